package app.dropdown
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

/**
 * Dropdown body with two items; the first dismisses and the second opens, both sharing the
 * expanded state.
 */
class DropdownMenuContent(
    val expanded: MutableState<Boolean>,
    val onDismiss: () -> Unit,
    val onOpen: () -> Unit,
    val enabled: Boolean?,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Bits 0x11 equal 16 means no inputs changed, so rendering is skipped when the composer
        // allows it.
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            composer.K(-90189384)
            val first = onDismiss
            val firstChanged = composer.J(first)
            var firstClick = composer.h()
            val empty = Composer.Empty
            val state = expanded
            // Cached click handler, rebuilt only when the callback changes
            if (firstChanged || firstClick == empty) {
                firstClick = FirstItemClick(0, first, state)
                composer.C(firstClick)
            }
            composer.B()
            DropdownMenuItem(
                firstClick as () -> Unit, null, false, null, null,
                rememberComposableLambda(-439512400, CheckedItemContent(enabled), composer),
                composer, 196608,
            )
            composer.K(-90177132)
            val second = onOpen
            val secondChanged = composer.J(second)
            var secondClick = composer.h()
            // Same caching rule as the first item, keyed on the open callback.
            if (secondChanged || secondClick == empty) {
                secondClick = SecondItemClick(second, 0, state)
                composer.C(secondClick)
            }
            composer.B()
            DropdownMenuItem(secondClick as () -> Unit, null, false, null, null, MenuLambdas.secondItemContent, composer, 196608)
        }
    }
}

/**
 * Content for the first item: a checkbox-like control driven by enabled, then a text label padded
 * by 8.
 */
class CheckedItemContent(
    val enabled: Boolean?,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            Checkbox(enabled, null, false, null, null, composer, 48, 60)
            Text(
                stringResource(2131886680, composer),
                padding(Modifier, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068,
            )
        }
    }
}
