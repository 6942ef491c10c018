/*
 * Draws a dropdown entry the way DropdownItemLabel does, but emits the 12f gap through B.i_2.c
 * before LabelRow gets the label, icon and click callback. For example, changed = 0x11 masks to
 * 17, not 16, so both steps run.
 */
package app.dropdown

import app.ads2.ItemInfo
import app.ui.LabelRow

class DropdownItemWithIcon(
    val label: String,
    val icon: ItemInfo,
    val onClick: () -> Unit,
) : (G.d_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            // Vertical gap above the row
            B.i_2.c(composer, androidx.compose.foundation.layout.g_2.d(androidx.compose.ui.d_2.a_2.x, 12f))
            LabelRow(null, label, icon, false, onClick, composer, 3072, 1)
        }
    }
}
