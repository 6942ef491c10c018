/*
 * Draws one dropdown entry by passing its label, icon and click callback to LabelRow, unless
 * changed masked with 0x11 equals 16 and composer.t() is true.
 */
package app.dropdown

import app.ads2.ItemInfo
import app.ui.LabelRow

class DropdownItemLabel(
    val label: String,
    val icon: ItemInfo,
    val onClick: () -> Unit,
) : (G.d_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val click = onClick
            LabelRow(null, label, icon, false, click, composer, 3072, 1)
        }
    }
}
