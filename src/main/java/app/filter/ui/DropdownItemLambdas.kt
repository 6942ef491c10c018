/*
 * Holds three label lambdas for the dropdown items, each made by c0.a_2 with a distinct key and
 * false. A lambda either calls composer.x() or emits, through d3_2.b, the string D3.d_2.n returns,
 * using an f_2.c modifier built with 8f.
 */
package app.filter.ui

import F.Z_2
import R.d3_2

// Composable lambdas for the labels of the dropdown menu items.
object DropdownItemLambdas {
    val firstItemLabel = c0.a_2(683547350, false) { _: Z_2, composer: U.l_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            // Taken only if changed and 0x11 is exactly 16 and composer.t() holds. For example,
            // changed = 16 lands here, while changed = 0 or 17 falls through to d3_2.b.
            composer.x()
        } else {
            d3_2.b(
                D3.d_2.n(2131886676, composer),
                androidx.compose.foundation.layout.f_2.c(androidx.compose.ui.d_2.a_2.x, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val secondItemLabel = c0.a_2(-2058829423, false) { _: Z_2, composer: U.l_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            // The three integers given to D3.d_2.n match those in DropdownItemAltLambdas item for
            // item, so both objects show the same texts.
            d3_2.b(
                D3.d_2.n(2131886659, composer),
                androidx.compose.foundation.layout.f_2.c(androidx.compose.ui.d_2.a_2.x, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val thirdItemLabel = c0.a_2(891763066, false) { _: Z_2, composer: U.l_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            d3_2.b(
                D3.d_2.n(2131886660, composer),
                androidx.compose.foundation.layout.f_2.c(androidx.compose.ui.d_2.a_2.x, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }
}
