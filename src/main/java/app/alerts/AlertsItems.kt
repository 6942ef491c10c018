/*
 * Holds fixed lazy-list item contents for the alerts screen. Each one is a composable lambda that
 * animates with its item and shows a label, an error-styled text or a tinted icon. Because they
 * are vals in an object, each lambda is created once and the same instance is shared by every
 * caller.
 */
package app.alerts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.LabelText
import ui.compose.TintedIcon
import app.ads4.ErrorText
import androidx.compose.ui.text.style.TextAlign
import hu.torsalor.menetrend.R

/**
 * Composable item contents for the alerts list.
 */
object AlertsItems {
    /**
     * Passes true as a third argument to LabelText, unlike detailRowItem, which uses the
     * two-argument form.
     */
    val toggleRowItem: @Composable LazyItemScope.() -> Unit = {
        LabelText(Modifier.animateItem(),
            stringResource(R.string.app_alerts_toggle_row),
            true)
    }

    /**
     * fillMaxWidth with CenterStart alignment keeps the text at the start edge across the full row
     * width, matching TextAlign.Start.
     */
    val infoRowItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.animateItem().fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            ErrorText(stringResource(R.string.app_alerts_info_text),
                TextAlign.Start,
                24f.dp,
                12f.dp)
        }
    }

    val detailRowItem: @Composable LazyItemScope.() -> Unit = {
        LabelText(Modifier.animateItem(),
            stringResource(R.string.app_alerts_detail_text))
    }

    /**
     * Same layout and padding as infoRowItem; only the string resource differs.
     */
    val hintRowItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.animateItem().fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            ErrorText(stringResource(R.string.app_alerts_hint_text),
                TextAlign.Start,
                24f.dp,
                12f.dp)
        }
    }

    val textRowItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.animateItem().fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Centered, unlike the info and hint rows, and padded 24f.dp both ways instead of
            // 24f.dp and 12f.dp.
            ErrorText(stringResource(R.string.app_alerts_text),
                TextAlign.Center,
                24f.dp,
                24f.dp)
        }
    }

    /**
     * Draws TintedIcon with only the animation modifier and no extra padding.
     */
    val footerItem: @Composable LazyItemScope.() -> Unit = {
        TintedIcon(Modifier.animateItem())
    }
}
