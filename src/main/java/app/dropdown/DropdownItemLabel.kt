package app.dropdown

import app.ads2.ItemInfo
import app.ui.LabelRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class DropdownItemLabel(
    val label: String,
    val icon: ItemInfo,
    val onClick: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Renders a label row with icon; skipped when the composer reports no changes needed.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val click = onClick
            LabelRow(null, label, icon, false, click, composer, 3072, 1)
        }
    }
}
