/*
 * Draws a sticky header in two parts. The first is a box with the theme background that holds a
 * HeaderRow for the title and its edit and click callbacks. The second is a row of two tabs whose
 * selection comes from selectedIndex. The title and header handlers are stored through composer.C
 * and rebuilt only when their callbacks change. HeaderTabs builds one click handler per tab from
 * the same selectedIndex holder, and both the tab container and the tabs read its value on each
 * run.
 */
package app.dropdown

import app.actions.CallbackAction
import app.actions.IndexAction
import app.events.TextAction
import app.theme.AppTheme
import app.theme.AppThemeValues

class StickyHeaderContent(
    val selectedIndex: U.p0_2,
    val title: String,
    val onTitleChange: (String) -> Unit,
    val onHeaderClick: () -> Unit,
) : (G.d_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val companion = androidx.compose.ui.d_2.a_2.x
            // The background colour comes from AppTheme.current(composer) on each run, while the
            // tabs below read their colours through composer.u(AppTheme.localValues).
            val modifier = androidx.compose.foundation.layout.f_2.d(
                androidx.compose.foundation.layout.f_2.g(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.g_2.c(E0.k0_2.o(companion, 1.0f), 1.0f),
                        AppTheme.current(composer).colors.background(),
                        o0.b0_2.a,
                    ),
                    0.0f, 16f, 0.0f, 0.0f, 13,
                ),
                12f, 8f,
            )
            // Box layout node holding the header row
            val measurePolicy = F.h_2.e(h0.b_2.a_2.a, false)
            val keyHash = composer.D()
            val localMap = composer.z()
            val materialized = androidx.compose.ui.c_2.c(composer, modifier)
            val factory = G0.e_2.a_2.b_4
            // U.A1_2.b() is called only when composer.v() is not a U.e_2. Either way, execution
            // continues to composer.s().
            if (composer.v() !is U.e_2<*>) {
                U.A1_2.b()
            }
            composer.s()
            // composer.n() chooses between composer.w(factory) and composer.A(). The same call
            // also forces the key-hash step below.
            if (composer.n()) {
                composer.w(factory)
            } else {
                composer.A()
            }
            // measurePolicy, localMap and materialized each go to U.B1_2.a with their own
            // G0.e_2.a_2 member. materialized is set after the key-hash step.
            U.B1_2.a(composer, G0.e_2.a_2.e, measurePolicy)
            U.B1_2.a(composer, G0.e_2.a_2.d_4, localMap)
            val setKeyHash = G0.e_2.a_2.f
            // t6.o_2.b runs when composer.n() is true or when the value read differs from keyHash.
            // An unchanged hash therefore does not repeat it.
            if (composer.n() || composer.h() != keyHash) {
                t6.o_2.b(keyHash, composer, keyHash, setKeyHash)
            }
            U.B1_2.a(composer, G0.e_2.a_2.c_4, materialized)
            composer.K(-1767319677)
            val titleHandler = onTitleChange
            val titleChanged = composer.J(titleHandler)
            var onChange = composer.h()
            val empty = U.l_2.a_2.a
            if (titleChanged || onChange == empty) {
                // TextAction receives 1 and the title callback. It is replaced only when
                // composer.J reports that onTitleChange changed or the value read equals
                // U.l_2.a_2.a.
                onChange = TextAction(1, titleHandler)
                composer.C(onChange)
            }
            composer.B()
            composer.K(-1767316351)
            val headerHandler = onHeaderClick
            val headerChanged = composer.J(headerHandler)
            var onClick = composer.h()
            if (headerChanged || onClick == empty) {
                onClick = CallbackAction(headerHandler, 1)
                composer.C(onClick)
            }
            composer.B()
            HeaderRow(title, onChange as (String) -> Unit, onClick as () -> Unit, composer, 0)
            // This call sits after HeaderRow and before the tabs and matches the composer.s() call
            // above. As a result, the tabs are not inside the box holding the header row.
            composer.H()
            val tabsModifier = androidx.compose.foundation.layout.f_2.g(companion, 0.0f, 0.0f, 0.0f, 4f, 7)
            val index = selectedIndex
            // index.value is cast to Number, so the holder must contain a numeric value. Any other
            // value throws ClassCastException.
            val selected = (index.value as Number).toInt()
            val themeLocal = AppTheme.localValues
            // The tab container receives selected, the modifier built from 4f, and the background
            // and content colours. Its body is a HeaderTabs that reads selectedIndex again itself.
            R.b3_2.a(
                selected,
                tabsModifier,
                (composer.u(themeLocal) as AppThemeValues).colors.background(),
                (composer.u(themeLocal) as AppThemeValues).colors.content(),
                null,
                null,
                c0.b_2.c(-1722657130, HeaderTabs(index), composer),
                composer,
                1572912,
            )
        }
    }
}

/**
 * Body for the two tabs: tab one is selected when selectedIndex is 0 and tab two when it is 1. Any
 * other value, such as 2, selects neither. Each tab's handler is stored via composer.C and keyed
 * only on the selectedIndex holder.
 */
class HeaderTabs(
    val selectedIndex: U.p0_2,
) : (U.l_2, Int) -> Unit {
    override fun invoke(composer: U.l_2, changed: Int) {
        // Here changed is masked with 3 and compared with 2. changed = 2 matches, while 3 or 0 do
        // not, and only a match lets composer.t() decide.
        if ((changed and 3) == 2 && composer.t()) {
            composer.x()
        } else {
            val index = selectedIndex
            val firstSelected = (index.value as Number).toInt() == 0
            composer.K(-1767298205)
            val firstChanged = composer.J(index)
            var firstClick = composer.h()
            val empty = U.l_2.a_2.a
            if (firstChanged || firstClick == empty) {
                // The first tab uses IndexAction(1, index) and the second uses SelectTabAction(0,
                // index). Which value each one sets is decided inside those classes.
                firstClick = IndexAction(1, index)
                composer.C(firstClick)
            }
            composer.B()
            // The first tab's label comes from MenuLambdas.firstTabText. firstSelected was read
            // before the handler was built, so it reflects the value at this run.
            R.P2_2.a(firstSelected, firstClick as () -> Unit, null, false, MenuLambdas.firstTabText, null, null, 0L, 0L, composer, 24576)
            val secondSelected = (index.value as Number).toInt() == 1
            composer.K(-1767289501)
            val secondChanged = composer.J(index)
            var secondClick = composer.h()
            if (secondChanged || secondClick == empty) {
                secondClick = SelectTabAction(0, index)
                composer.C(secondClick)
            }
            composer.B()
            R.P2_2.a(secondSelected, secondClick as () -> Unit, null, false, MenuLambdas.secondTabText, null, null, 0L, 0L, composer, 24576)
        }
    }
}
