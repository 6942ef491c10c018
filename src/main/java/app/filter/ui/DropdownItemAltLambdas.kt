/*
 * Holds three label lambdas for the alternative dropdown items, each built by c0.a_2 with its own
 * integer key and false. When invoked, a lambda either calls composer.x() or passes the string
 * from D3.d_2.n, a modifier from f_2.c with 8f and the composer to d3_2.b.
 */
package app.filter.ui

import F.Z_2
import R.d3_2

// Composable lambdas for the labels of the alternative dropdown menu items.
object DropdownItemAltLambdas {
    val firstItemLabel = c0.a_2(-1580662908, false) { _: Z_2, composer: U.l_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            // Reached only when changed masked by 0x11 equals 16 and composer.t() is true. For
            // example, changed = 16 gives 16 and 0x11 = 16, so this branch runs; changed = 17
            // gives 17, so the label is emitted instead.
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

    val secondItemLabel = c0.a_2(-99468353, false) { _: Z_2, composer: U.l_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            // Passes the same integer to D3.d_2.n as DropdownItemLambdas.secondItemLabel does. The
            // three items here differ from that object's items only in the keys given to c0.a_2.
            d3_2.b(
                D3.d_2.n(2131886659, composer),
                androidx.compose.foundation.layout.f_2.c(androidx.compose.ui.d_2.a_2.x, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val thirdItemLabel = c0.a_2(1219694632, false) { _: Z_2, composer: U.l_2, changed: Int ->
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
