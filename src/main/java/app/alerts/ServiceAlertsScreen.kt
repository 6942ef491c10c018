@file:JvmName("ServiceAlertsScreen")

package app.alerts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import app.ads2.AlertSize
import app.ads4.ErrorWithRetry
import app.theme.localColors
import app.transit.data.ServiceAlert
import hu.torsalor.menetrend.R
import ui.compose.EventItemCard

/**
 * The service alerts list: failures with a retry, then the current and the upcoming alerts under
 * their headers (a placeholder row where a section is empty, one row where both are), the
 * favourite watcher promo and the ad banner after the current alerts, and the end-of-list row.
 * The callbacks are typed to any result, so the fragment's action objects can be passed as they
 * are. Keys are prefixed per section, so the same alert id never gives two equal keys.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showAlerts(
    listState: LazyListState,
    currentAlerts: List<ServiceAlert>,
    upcomingAlerts: List<ServiceAlert>,
    errors: List<Exception>,
    showFavoritePromo: Boolean,
    bannerSize: AlertSize?,
    bannerPlacement: String?,
    isRefreshing: Boolean,
    onReload: () -> Any?,
    onRefresh: () -> Any?,
    onAlertClick: (ServiceAlert) -> Any?,
    onFavoritePromoClick: () -> Any?,
    onPremiumClick: () -> Any?,
) {
    // The lambda adapts onRefresh, which may return anything, to the Unit action the refresh state
    // takes.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, { onRefresh() })
    Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        LazyColumn(Modifier.fillMaxSize(), listState) {
            // Keys come from the position rather than the exception, so two equal failures still
            // get distinct keys.
            itemsIndexed(errors, key = { index, _ -> "warning:$index" }) { _, _ ->
                ErrorWithRetry(stringResource(R.string.error_loading_data), onRetryClick = { onReload() })
            }
            if (currentAlerts.isEmpty() && upcomingAlerts.isEmpty()) {
                item("decor:empty", content = AlertsItems.textRowItem)
            } else {
                // The promo is added only when there are current alerts.
                if (currentAlerts.isNotEmpty() && showFavoritePromo) {
                    item("decor:favorite-watcher-promo", content = ActionBannerContent { onFavoritePromoClick() })
                }
                // Once either list has alerts, both headers are always shown, even over an empty
                // section.
                item("decor:current-header", content = AlertsItems.toggleRowItem)
                if (currentAlerts.isNotEmpty()) {
                    items(currentAlerts, key = { "current:" + it.id }) { alert ->
                        EventItemCard(Modifier.animateItem(), alert) { onAlertClick(alert) }
                    }
                } else {
                    item("decor:current-empty", content = AlertsItems.infoRowItem)
                }
                // The banner row is added only when there are current alerts and both the
                // placement and the size are known.
                if (currentAlerts.isNotEmpty() && bannerPlacement != null && bannerSize != null) {
                    item("decor:middle-banner", content = BannerContent(bannerPlacement, bannerSize) { onPremiumClick() })
                }
                item("decor:upcoming-header", content = AlertsItems.detailRowItem)
                if (upcomingAlerts.isNotEmpty()) {
                    items(upcomingAlerts, key = { "upcoming:" + it.id }) { alert ->
                        EventItemCard(Modifier.animateItem(), alert) { onAlertClick(alert) }
                    }
                } else {
                    item("decor:upcoming-empty", content = AlertsItems.hintRowItem)
                }
            }
            // The end-of-list row follows every state, including the empty one.
            item("decor:end-of-list", content = AlertsItems.footerItem)
        }
        // The zIndex keeps the indicator drawn above the list, which is the Box's earlier child.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter).zIndex(100f),
            contentColor = localColors.current.refreshIndicatorColor
        )
    }
}
