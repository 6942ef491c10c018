/*
 * Draws a screen that shows a loading or message item until the state is ready, then a list where
 * favorite routes can be picked one by one or all at once, with a purchase banner when a purchase
 * is required. PremiumContent keeps no selection state. It reads everything from WelroZoState and
 * forwards every tap to the caller's callbacks. One LazyListState is shared by the list and the
 * title bar, so scrolling the list drives the title bar's progress value. Status-bar styling is
 * pushed to the system bars controller after each composition, using colors read from the active
 * theme.
 */
package app.dalvinex

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.ads4.FlowRow
import app.ads4.TitleBar
import app.ads4.withLazyListScrollbar
import app.welrozo.RouteData
import androidx.compose.foundation.layout.systemBarsPadding
import app.systembars.SystemBarsProvider
import app.theme.AppTheme
import app.theme.localColors
import app.theme.appColors
import app.theme.statusBarColor
import app.theme.headerBackground
import app.theme.purchaseBackground
import androidx.compose.ui.graphics.Color
import hu.torsalor.menetrend.R

/**
 * Stateless entry point: the caller owns WelroZoState and decides what each callback does, and
 * this composable only renders the state and wires the clicks through.
 */
@Composable
fun PremiumContent(
    data: WelroZoState,
    onBackClick: () -> Unit,
    onPurchaseClick: () -> Unit,
    onTestNotificationClick: () -> Unit,
    onTroubleshootingClick: () -> Unit,
    onAllRoutesClick: () -> Unit,
    onRouteClick: (RouteData) -> Unit
) {
    val statusBarController = SystemBarsProvider.rememberSystemBarsController()

    AppTheme {
        Surface(color = MaterialTheme.colors.background) {
            // The state is created here, above both children, so the list writes the scroll
            // position and the title bar reads it. The list is emitted first, so the title bar is
            // drawn over it, and the list's 56dp top padding leaves room under the bar.
            val listState = rememberLazyListState()
            RouteDetailsSection(
                listState = listState,
                data = data,
                onPurchaseClick = onPurchaseClick,
                onTestNotificationClick = onTestNotificationClick,
                onTroubleshootingClick = onTroubleshootingClick,
                onAllRoutesClick = onAllRoutesClick,
                onRouteClick = onRouteClick
            )
            ProgressIndicator(
                listState = listState,
                onBack = onBackClick
            )
        }
        // Theme values are read here in composition because the SideEffect lambda is not
        // composable and cannot read composition locals or MaterialTheme itself.
        val statusBarColor = localColors.current.statusBarColor
        val isLight = MaterialTheme.colors.isLight
        // SideEffect runs after every successful recomposition, so the bar style follows theme or
        // color changes without extra bookkeeping.
        SideEffect {
            // The color goes to the controller as the Long form of its packed value, together with
            // the light-theme flag and the scrim transform.
            statusBarController.applyStyle(statusBarColor.value.toLong(), isLight, SystemBarsProvider.ScrimTransform)
        }
    }
}

@Composable
private fun ProgressIndicator(
    listState: LazyListState,
    onBack: () -> Unit
) {
    val density = LocalDensity.current
    val itemHeight = 36.dp
    // Scroll distance in dp, assuming every item above the first visible one is one item high
    val scrolled = listState.firstVisibleItemIndex * itemHeight
    // Progress reaches 1 after the first 36dp of scrolling and stays there. For example, at index
    // 0 with an offset of 18dp it is (18 + 0) / 36 = 0.5. At index 1, scrolled alone is already
    // 36dp, so the result clamps to 1. The Dp-by-Dp division yields a plain Float.
    val progress = ((with(density) { listState.firstVisibleItemScrollOffset.toDp() } + scrolled) / itemHeight)
        .coerceIn(0f, 1f)

    // The clamped 0..1 progress is handed to TitleBar as winch, so the bar changes with scrolling
    // only near the top of the list.
    TitleBar(
        title = stringResource(R.string.menuWelroZo),
        winch = progress,
        onBack = onBack
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RouteDetailsSection(
    listState: LazyListState,
    data: WelroZoState,
    onPurchaseClick: () -> Unit,
    onTestNotificationClick: () -> Unit,
    onTroubleshootingClick: () -> Unit,
    onAllRoutesClick: () -> Unit,
    onRouteClick: (RouteData) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .withLazyListScrollbar(listState)
            .systemBarsPadding()
            .padding(top = 56.dp),
        state = listState
    ) {
        // While loading and after a failed load the list holds one full-height item, as
        // ListContentBuilder lays these states out; the items below are for a ReadyState.
        if (data !is WelroZoState.ReadyState) {
            // Only an exact LoadingState gets boxItem, and every other non-ready state gets
            // textItem. The early return ends the builder, so none of the ready-state items are
            // added.
            item(content = if (data == WelroZoState.LoadingState) WelroZoComposables.boxItem else WelroZoComposables.textItem)
            return@LazyColumn
        }
        item {
            // The outer padding sits outside the click area as spacing. The inner vertical padding
            // lies inside it, so the touch target is taller than the text.
            Text(
                text = stringResource(R.string.restorePurchases),
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 20.dp)
                    .clickable { onTroubleshootingClick() }
                    .padding(vertical = 4.dp),
                color = localColors.current.informationTextColor
            )
        }
        item {
            Text(
                text = stringResource(R.string.testFavoriteNotification),
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 20.dp)
                    .clickable { onTestNotificationClick() }
                    .padding(vertical = 4.dp),
                color = localColors.current.informationTextColor
            )
        }
        // The item is emitted in both cases, but it draws nothing when no purchase is required.
        item {
            // data is a ReadyState here and in every cast below: the other states returned above.
            if ((data as WelroZoState.ReadyState).purchaseRequired) {
                // Clip comes before background and clickable, so the 8dp rounded shape bounds both
                // the fill and the click ripple. The trailing padding lies inside the clickable
                // area.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                        .heightIn(min = 64.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(appColors.purchaseBackground)
                        .clickable(onClick = onPurchaseClick)
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icMarkRouteSelected),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(4.dp)
                            .align(Alignment.CenterVertically)
                    )
                    Text(
                        text = stringResource(R.string.premiumServices),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 6.dp, top = 2.dp, end = 6.dp)
                    )
                }
            }
        }
        // This block stays pinned at the top while the rows below scroll under it.
        stickyHeader {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColors.headerBackground)
                    .clickable(enabled = false) {}
            ) {
                SectionTitle(stringResource(R.string.favoriteRoutes))
                val state = data as WelroZoState.ReadyState
                // Branch order matters: allRoutesChecked wins over the selection list. With all
                // routes checked and three routes selected, the full-selection text shows, not
                // three badges. The no-selection text appears only when not all routes are checked
                // and the list is empty.
                when {
                    state.allRoutesChecked -> Text(
                        text = stringResource(R.string.routeFullSelection),
                        modifier = Modifier
                            .heightIn(min = 54.dp)
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        lineHeight = 17.sp
                    )
                    state.selectedRoutes.isEmpty() -> Text(
                        text = stringResource(R.string.routeNoSelection),
                        modifier = Modifier
                            .heightIn(min = 54.dp)
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        lineHeight = 17.sp
                    )
                    else -> FlowRow(
                        modifier = Modifier
                            .heightIn(min = 54.dp)
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                        horizontalSpacing = 4.dp,
                        verticalSpacing = 4.dp
                    ) {
                        (data as WelroZoState.ReadyState).selectedRoutes.forEach { route ->
                            RouteBadge(route) { onRouteClick(route) }
                        }
                    }
                }
                // A non-null regionName is resolved against the current Context and formatted into
                // the region title. A null one falls back to the generic favorite-regions title.
                state.regionName?.let { regionName ->
                    SectionTitle(
                        stringResource(R.string.locationRegions, regionName.resolve(LocalContext.current))
                    )
                } ?: SectionTitle(stringResource(R.string.favoriteRegions))
            }
            // Fades the list out below the sticky header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                localColors.current.headerBackground,
                                localColors.current.headerBackground.copy(alpha = 0f)
                            )
                        )
                    )
            )
        }
        // The all-routes row is disabled while a purchase is required. Its check mark still shows
        // the current allRoutesChecked value.
        item {
            val state = data as WelroZoState.ReadyState
            element(
                isEnabled = !state.purchaseRequired,
                isAllRoutesChecked = state.allRoutesChecked,
                onAllRoutesClick = onAllRoutesClick
            )
        }
        // Each ready route becomes one row, and clicks pass that route to the caller.
        items((data as WelroZoState.ReadyState).routes) { route ->
            val state = data as WelroZoState.ReadyState
            // Individual rows are locked both before purchase and while all routes are checked,
            // since choosing all routes overrides single picks.
            val isEnabled = !state.purchaseRequired && !state.allRoutesChecked
            // Selection is matched by id, not equality, so a selected entry counts even if its
            // other fields differ from the listed route. This scans selectedRoutes once per row.
            val isSelected = state.selectedRoutes.any { it.id == route.id }
            RouteItem(
                route = route,
                isEnabled = isEnabled,
                isSelected = isSelected,
                onClick = { onRouteClick(route) }
            )
        }
    }
}

/**
 * Renders the choose-all row. Passing null to onCheckedChange makes the Checkbox display-only, so
 * a tap anywhere in the row goes to the row's clickable and calls onAllRoutesClick. When disabled,
 * both the row click and the checkbox appearance are turned off.
 */
@Composable
private fun element(
    isEnabled: Boolean,
    isAllRoutesChecked: Boolean,
    onAllRoutesClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp)
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = isEnabled, onClick = onAllRoutesClick)
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isAllRoutesChecked,
            onCheckedChange = null,
            modifier = Modifier.padding(end = 8.dp),
            enabled = isEnabled
        )
        Text(
            text = stringResource(R.string.favoriteAll),
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}

/**
 * Shared heading style for the favorite-routes and region titles, so both sections look the same.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 19.sp
    )
}

/**
 * Draws a route name on a rounded chip in the route's own badge and text colors. A null onClick
 * leaves the chip non-clickable, which RouteItem relies on so that taps reach its row instead.
 */
@Composable
private fun RouteBadge(
    route: RouteData,
    onClick: (() -> Unit)?
) {
    val background = Modifier
        .clip(RoundedCornerShape(5.dp))
        .background(Color(route.badgeColor))
    // The click modifier is added after the clip and background, so the ripple stays inside the
    // rounded 5dp shape.
    Box(
        modifier = if (onClick != null) background.clickable(onClick = onClick) else background
    ) {
        Text(
            text = route.name,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            color = Color(route.textColor),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp
        )
    }
}

/**
 * Mirrors the choose-all row: the display-only checkbox, the enabled flag and the click all belong
 * to the row. The badge and the name share one tap target.
 */
@Composable
fun RouteItem(
    route: RouteData,
    isEnabled: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp)
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = isEnabled, onClick = onClick)
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isSelected,
            onCheckedChange = null,
            modifier = Modifier.padding(end = 8.dp),
            enabled = isEnabled
        )
        // The fixed 48dp slot keeps the names in the following Text aligned across rows, whatever
        // the badge width.
        Box(modifier = Modifier.width(48.dp)) {
            RouteBadge(route, null)
        }
        // The weight takes the remaining row width, so long names wrap there instead of pushing
        // the badge or checkbox out.
        Text(
            text = route.name ?: "",
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}
