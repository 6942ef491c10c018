package app.dropdown
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class DropdownItemSection(
    val onClick: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Renders one section row; skipped when nothing changed and skipping is allowed.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            SectionItem(onClick, composer, 0)
        }
    }
}
