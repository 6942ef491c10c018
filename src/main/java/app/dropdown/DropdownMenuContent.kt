/*
 * Fills a menu with two entries, each given its own click handler, and both handlers capture the
 * expanded state. The first entry's body is a CheckedItemContent built from enabled, and the
 * second's is the shared MenuLambdas.secondItemContent. Each entry goes to R.u_2.b with the same
 * fixed arguments.
 */
package app.dropdown

class DropdownMenuContent(
    val expanded: U.s0_2<Boolean>,
    val onDismiss: () -> Unit,
    val onOpen: () -> Unit,
    val enabled: Boolean?,
) : (F.u_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: F.u_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            composer.K(-90189384)
            val first = onDismiss
            val firstChanged = composer.J(first)
            var firstClick = composer.h()
            // Both stored handlers are compared against U.l_2.a_2.a. If the value read equals it,
            // a new handler is built even when onDismiss or onOpen is unchanged.
            val empty = U.l_2.a_2.a
            val state = expanded
            // Cached click handler, rebuilt only when the callback changes
            if (firstChanged || firstClick == empty) {
                firstClick = FirstItemClick(0, first, state)
                composer.C(firstClick)
            }
            composer.B()
            R.u_2.b(
                firstClick as () -> Unit, null, false, null, null,
                c0.b_2.c(-439512400, CheckedItemContent(enabled), composer),
                composer, 196608,
            )
            composer.K(-90177132)
            val second = onOpen
            val secondChanged = composer.J(second)
            var secondClick = composer.h()
            if (secondChanged || secondClick == empty) {
                // SecondItemClick takes onOpen first and 0 second, which is the reverse of the
                // FirstItemClick argument order.
                secondClick = SecondItemClick(second, 0, state)
                composer.C(secondClick)
            }
            composer.B()
            R.u_2.b(secondClick as () -> Unit, null, false, null, null, MenuLambdas.secondItemContent, composer, 196608)
        }
    }
}

/**
 * This is the first entry's body. R.N_2.a receives enabled as given, null included, then R.d3_2.b
 * receives D3.d_2.n's result for a fixed id and a modifier built from 8f.
 */
class CheckedItemContent(
    val enabled: Boolean?,
) : (F.Z_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: F.Z_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            R.N_2.a(enabled, null, false, null, null, composer, 48, 60)
            R.d3_2.b(
                D3.d_2.n(2131886680, composer),
                androidx.compose.foundation.layout.f_2.c(androidx.compose.ui.d_2.a_2.x, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068,
            )
        }
    }
}
