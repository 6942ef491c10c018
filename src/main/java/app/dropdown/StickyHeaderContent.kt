package app.dropdown

import app.actions.CallbackAction
import app.actions.IndexAction
import app.events.TextAction
import app.theme.AppTheme
import app.theme.AppThemeValues
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.Applier
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Updater
import androidx.compose.material.TabRow
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.material.Tab

/**
 * Sticky header: a full-width background box holding the title row, followed by two tabs bound to
 * selectedIndex.
 */
class StickyHeaderContent(
    val selectedIndex: MutableIntState,
    val title: String,
    val onTitleChange: (String) -> Unit,
    val onHeaderClick: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val companion = Modifier
            // Fills width, paints the theme background, adds 16 top padding, then 12 horizontal
            // and 8 vertical padding.
            val modifier = padding(
                padding(
                    background(
                        fillMaxWidth(zIndex(companion, 1.0f), 1.0f),
                        AppTheme.current(composer).colors.background(),
                        RectangleShape,
                    ),
                    0.0f, 16f, 0.0f, 0.0f, 13,
                ),
                12f, 8f,
            )
            // Box layout node holding the header row
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val keyHash = composer.D()
            val localMap = composer.z()
            val materialized = materializeModifier(composer, modifier)
            val factory = ComposeUiNode.Constructor
            // The node can only be emitted by a composer whose applier is the expected type;
            // otherwise this fails early.
            if (composer.v() !is Applier<*>) {
                invalidApplier()
            }
            composer.s()
            // Inserting creates a fresh node; otherwise the existing node is reused.
            if (composer.n()) {
                composer.w(factory)
            } else {
                composer.A()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written only on insert or when it differs from the stored
            // value.
            if (composer.n() || composer.h() != keyHash) {
                composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            composer.K(-1767319677)
            val titleHandler = onTitleChange
            val titleChanged = composer.J(titleHandler)
            var onChange = composer.h()
            val empty = Composer.Empty
            // The title handler is rebuilt only when onTitleChange changes, keeping HeaderRow
            // input stable.
            if (titleChanged || onChange == empty) {
                onChange = TextAction(1, titleHandler)
                composer.C(onChange)
            }
            composer.B()
            composer.K(-1767316351)
            val headerHandler = onHeaderClick
            val headerChanged = composer.J(headerHandler)
            var onClick = composer.h()
            // Same caching for the header click handler.
            if (headerChanged || onClick == empty) {
                onClick = CallbackAction(headerHandler, 1)
                composer.C(onClick)
            }
            composer.B()
            HeaderRow(title, onChange as (String) -> Unit, onClick as () -> Unit, composer, 0)
            // Closes the box node opened above; the tabs below sit outside it.
            composer.H()
            val tabsModifier = padding(companion, 0.0f, 0.0f, 0.0f, 4f, 7)
            val index = selectedIndex
            // selectedIndex holds a Number; its int value picks the highlighted tab.
            val selected = (index.value as Number).toInt()
            val themeLocal = AppTheme.localValues
            TabRow(
                selected,
                tabsModifier,
                (composer.u(themeLocal) as AppThemeValues).colors.background(),
                (composer.u(themeLocal) as AppThemeValues).colors.content(),
                null,
                null,
                rememberComposableLambda(-1722657130, HeaderTabs(index), composer),
                composer,
                1572912,
            )
        }
    }
}

/**
 * Two tabs: index 0 and index 1; each tab's handler updates the shared index.
 */
class HeaderTabs(
    val selectedIndex: MutableIntState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Here the changed mask uses bits 3; value 2 means unchanged.
        if ((changed and 3) == 2 && composer.t()) {
            composer.x()
        } else {
            val index = selectedIndex
            val firstSelected = (index.value as Number).toInt() == 0
            composer.K(-1767298205)
            val firstChanged = composer.J(index)
            var firstClick = composer.h()
            val empty = Composer.Empty
            // Handler is rebuilt when the index state object changes, not when its value changes.
            if (firstChanged || firstClick == empty) {
                firstClick = IndexAction(1, index)
                composer.C(firstClick)
            }
            composer.B()
            Tab(firstSelected, firstClick as () -> Unit, null, false, MenuLambdas.firstTabText, null, null, 0L, 0L, composer, 24576)
            // Read again so the second tab reflects the same current value.
            val secondSelected = (index.value as Number).toInt() == 1
            composer.K(-1767289501)
            val secondChanged = composer.J(index)
            var secondClick = composer.h()
            if (secondChanged || secondClick == empty) {
                secondClick = SelectTabAction(0, index)
                composer.C(secondClick)
            }
            composer.B()
            Tab(secondSelected, secondClick as () -> Unit, null, false, MenuLambdas.secondTabText, null, null, 0L, 0L, composer, 24576)
        }
    }
}
