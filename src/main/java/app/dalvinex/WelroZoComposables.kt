/*
 * Supplies ready-made lazy-list item contents for the route screen, from full-height centered
 * placeholders to padded text labels and a spacer. Each value is a composable LazyItemScope
 * extension, so it has to be invoked inside a lazy list item, where fillParentMaxHeight sizes it
 * against the list viewport.
 */
package app.dalvinex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads4.LoadingIndicator
import app.ads4.secondaryBackgroundBottomPadding
import hu.torsalor.menetrend.R

internal object WelroZoComposables {

    /**
     * Spans the full width and the viewport height with the loading indicator centered, so a
     * single item covers the whole list area.
     */
    val boxItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillParentMaxHeight()
                .secondaryBackgroundBottomPadding(40.dp),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    }

    val textItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillParentMaxHeight()
                .secondaryBackgroundBottomPadding(40.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 24dp inset keeps the centered, wrapped message clear of the box edges.
            Text(
                text = stringResource(R.string.label_favorite_watcher_bus_info),
                modifier = Modifier.padding(24.dp),
                textAlign = TextAlign.Center
            )
        }
    }

    val topLabelItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.label_favorite_watcher_notification_for_routes),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp
            )
        )
    }

    /**
     * Padded like the top label except for a larger 20dp bottom gap.
     */
    val bottomLabelItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.label_favorite_watcher_select_routes),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 20.dp
            )
        )
    }

    /**
     * Applies only the shared bottom-padding modifier, with the same 40dp used by the full-height
     * items.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.secondaryBackgroundBottomPadding(40.dp))
    }
}
