package app.filter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

// Composable lambdas for the labels of the alternative dropdown menu items.
object DropdownItemAltLambdas {
    /**
     * The same three strings as DropdownItemLambdas, under different group keys. Edit a label in
     * both objects or the two menus will drift apart.
     */
    val firstItemLabel = ComposableLambdaImpl(-1580662908, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            // The label is not emitted when composer.t() is true and the change bits masked with
            // 0x11 equal 16. For example, changed = 0x10 skips, and 0x11 always redraws.
            composer.x()
        } else {
            Text(
                stringResource(2131886676, composer),
                padding(Modifier, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val secondItemLabel = ComposableLambdaImpl(-99468353, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            Text(
                stringResource(2131886659, composer),
                padding(Modifier, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val thirdItemLabel = ComposableLambdaImpl(1219694632, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            Text(
                stringResource(2131886660, composer),
                padding(Modifier, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }
}
