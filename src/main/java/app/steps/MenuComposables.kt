/*
 * Holds reusable menu labels and an inline edit icon as lambda values, so callers such as
 * MenuItemContent can pass them straight in as DropdownMenuItem content without writing new
 * lambdas. Each label object reads a string resource and draws it in a padded Text. The icon is
 * sized from a text size, so it lines up with 14sp text around it.
 */
package app.steps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentColors
import hu.torsalor.menetrend.R

object MenuComposables {
    /**
     * Object properties are initialized once, so every caller shares the same lambda instance for
     * each label.
     */
    val itemLabelOne: @Composable RowScope.() -> Unit = { MenuTextItemOne(this) }
    val itemLabelTwo: @Composable RowScope.() -> Unit = { MenuTextItemTwo(this) }
    val itemLabelThree: @Composable RowScope.() -> Unit = { MenuTextItemThree(this) }
    /**
     * itemLabelFour maps to the share label in MenuTextItemPadded, not to MenuTextItemFour;
     * itemLabelFive and itemLabelSix map to MenuTextItemFour and MenuTextItemFive.
     */
    val itemLabelFour: @Composable RowScope.() -> Unit = { MenuTextItemPadded(this) }
    /**
     * Its (String) -> Unit shape matches the content signature of Compose's InlineTextContent,
     * which passes in the placeholder id.
     */
    val itemIconLambda: @Composable (String) -> Unit = { MenuIconItem(it) }
    val itemLabelFive: @Composable RowScope.() -> Unit = { MenuTextItemFour(this) }
    val itemLabelSix: @Composable RowScope.() -> Unit = { MenuTextItemFive(this) }
}

object MenuTextItemOne {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.delete),
            modifier = Modifier.padding(8.dp)
        )
    }
}

object MenuTextItemTwo {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.copy),
            modifier = Modifier.padding(8.dp)
        )

    }
}

object MenuTextItemThree {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.close),
            modifier = Modifier.padding(8.dp)

        )
    }
}

object MenuTextItemPadded {
    @Composable
    operator fun invoke(scope: RowScope) {
        val dismissLabel =  stringResource(R.string.share)
        // The start padding is 6dp, while every other padding on the labels is 8dp.
        Text(
            text = dismissLabel,
            modifier = Modifier
                .padding(start = 6.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)

        )
    }
}

object MenuIconItem {
    @Composable
    operator fun invoke(inlineContentId: String) {
        // Icon sized to match 14sp text
        val modifier = Modifier.size(with(LocalDensity.current) { 14.sp.toDp() })
        // Converting sp to dp applies the current font scale, so the icon grows with the text; at
        // a scale of 1.0 it is 14dp square.
        Icon(
            modifier = modifier,
            painter = painterResource(id = R.drawable.edit),
            contentDescription = null,
            tint = currentColors().itineraryLinkColor
        )
    }
}
object MenuTextItemFour {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.delete),
            modifier = Modifier.padding(8.dp)

        )
    }
}
object MenuTextItemFive {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text =  stringResource(R.string.copy),
            modifier = Modifier.padding(8.dp)
        )
    }
}
