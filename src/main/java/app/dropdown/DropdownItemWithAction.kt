package app.dropdown
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class DropdownItemWithAction(
    val state: MenuEntry,
    val onClick: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Renders an action row for the given entry, passing the click through unchanged.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val click = onClick
            ActionItem(state, click, composer, 0)
        }
    }
}
