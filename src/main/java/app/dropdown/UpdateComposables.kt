/*
 * Keeps fixed composable lambdas as properties of a singleton, so callers can pass the same icons
 * and texts as slot content without rebuilding them. Each lambda reads its string or drawable
 * resource and any theme or local color only when it is composed. Some have a receiver type
 * (RowScope, LazyItemScope, AnnotatedString.Builder), so they fit only slots that supply that
 * scope.
 */
package app.dropdown

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.R
import app.ads4.withBottomPadding
import app.places.PlaceHelpers

object UpdateComposables {
    val iconLambda = @Composable { Icon(painterResource(R.drawable.ads_24__map_pin), null) }
    /**
     * The four padding values run start, top, end, bottom, so the text sits 32dp in from the start
     * and 8dp from each other edge.
     */
    val dropdownItemLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.region_juedwestfalen),
            Modifier.padding(
                32.dp,
                8.dp,
                8.dp,
                8.dp
            )
        )
    }
    val secondaryTextLambda = @Composable {
        Text(
            stringResource(
                R.string.max_size_text_v2
            )
        )
    }
    val spacerItemLambda = @Composable {
        Text(stringResource(R.string.hint_regional_maps_v2))
    }

    /**
     * Passes MapNode a plain Modifier that withBottomPadding has given a bottom padding of 40f.
     */
    val dividerIconLambda: @Composable LazyItemScope.() -> Unit = {
        PlaceHelpers.MapNode(
            withBottomPadding(
                modifier = Modifier, bottomPadding = 40f
            )
        )
    }
    /**
     * Ignores its String argument and appends the resource text to the builder it extends.
     */
    val linkTextLambda: @Composable AnnotatedString.Builder.(String) -> Unit = {
        append(
            stringResource(R.string.open_extern_text)
        )
    }

    /**
     * Draws the icon at half the alpha of the color that c() returns from the current color
     * scheme.
     */
    val labeledIconLambda = @Composable {
        Icon(
            painterResource(R.drawable.ads_06__download),
            null,
            tint = MaterialTheme.colorScheme.c().copy(
                alpha = 0.5f,
            )
        )
    }
    /**
     * Unlike the icons above, this one has a content description, so accessibility services can
     * announce it, and it takes its tint from the surrounding content color.
     */
    val iconWithTextLambda = @Composable {
        Icon(
            painterResource(R.drawable.ads_sym_bolt_24),
            stringResource(R.string.hint_regional_maps),
            tint = LocalContentColor.current,
        )
    }
    /**
     * Uses the same content description and tint pattern as iconWithTextLambda, with a different
     * drawable and text.
     */
    val statusTextLambda = @Composable {
        Icon(
            painterResource(R.drawable.ads_sym_emoticon_happy_24),
            stringResource(R.string.hint_maps_up_to_date),
            tint = LocalContentColor.current,
        )
    }
}
