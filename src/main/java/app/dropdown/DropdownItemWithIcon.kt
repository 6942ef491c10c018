package app.dropdown

import app.ads2.ItemInfo
import app.ui.LabelRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier

class DropdownItemWithIcon(
    val label: String,
    val icon: ItemInfo,
    val onClick: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Same row as the label item but preceded by a 12-unit spacer.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            // Vertical gap above the row
            Spacer(composer, height(Modifier, 12f))
            LabelRow(null, label, icon, false, onClick, composer, 3072, 1)
        }
    }
}
