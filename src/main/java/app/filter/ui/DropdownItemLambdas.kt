package app.filter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

// Composable lambdas for the labels of the dropdown menu items.
object DropdownItemLambdas {
    /**
     * The group key passed to ComposableLambdaImpl is different for every label in this file and in
     * DropdownItemAltLambdas, even where the text is the same.
     */
    val firstItemLabel = ComposableLambdaImpl(683547350, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) == 16 && composer.t()) {
            // This path runs only when composer.t() is true and the change bits masked with 0x11
            // equal 16. For example, 0x10 takes it, while 0x11 or 0x01 always redraws the label.
            composer.x()
        } else {
            // The three labels here use the same string resources, in the same order, as
            // DropdownItemAltLambdas, and each is given 8f with the base modifier.
            Text(
                stringResource(2131886676, composer),
                padding(Modifier, 8f),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 48, 0, 131068
            )
        }
    }

    val secondItemLabel = ComposableLambdaImpl(-2058829423, false) { _: RowScope, composer: Composer, changed: Int ->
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

    val thirdItemLabel = ComposableLambdaImpl(891763066, false) { _: RowScope, composer: Composer, changed: Int ->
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
