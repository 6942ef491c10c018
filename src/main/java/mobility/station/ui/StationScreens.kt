/*
 * Builds the Compose UI for a mobility station sheet. StationSheet picks one of three views from
 * the loading state: a pull-to-refresh scrolling column when loaded, a loading indicator while
 * loading, or otherwise an error with a retry or permission action. The loaded view stacks an
 * optional region warning row, the station warnings, and StationDetails. StationDetails shows the
 * station icon, name, brand and capacity text, then StationActionRow buttons, an optional ad
 * banner and a static map card. Every user action comes in as a callback and is passed on
 * unchanged, so the screens keep no state beyond scroll and pull-refresh state.
 */
package mobility.station.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.ads2.AlertSize
import app.ads4.AdBanner
import app.ads4.ErrorWithRetry
import app.ads4.LoadingIndicator
import app.ads4.StaticMapCard
import widgets.scrollShadow
import app.errors.errorMessage
import loading.LoadingState
import labels.displayNameRes
import app.staticmap.StaticMapData
import app.station.StationWarning
import app.theme.AppTheme
import app.theme.localColors
import app.warnings.ErrorText
import app.warnings.WarningText
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import maps.Attribution

// ---- Station action rows ----

@Composable
fun StationActionRow(
    iconRes: Int,
    @StringRes textRes: Int,
    backgroundColor: Color = localColors.current.itineraryLinkButtonBackgroundColor,
    contentColor: Color = MaterialTheme.colors.secondary,
    onClick: () -> Unit,
) {
    // Padding before clip acts as an outer margin. Clip, background and clickable share the
    // rounded shape, so the click ripple stays inside it. The last padding comes after clickable,
    // so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 4.dp, end = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons are decorative, with no content description, so the text alone names the
        // action for accessibility.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(3.dp),
            tint = contentColor,
        )
        // Weight 1 gives the text all the width the two icons leave, which pushes the trailing
        // icon to the end edge.
        Text(
            text = stringResource(textRes),
            modifier = Modifier.weight(1f).padding(start = 4.dp, end = 4.dp),
            color = contentColor,
            fontSize = 15.sp,
            lineHeight = 19.sp,
        )
        // The trailing icon is the same for every row and takes the row's content color.
        Icon(
            painter = painterResource(2131231235),
            contentDescription = null,
            tint = contentColor,
        )
    }
}

// ---- Station details (map + action rows) ----

@Composable
fun ColumnScope.StationDetails(
    station: MobilityStation,
    mapData: StaticMapData,
    adListener: AlertSize?,
    adUnitId: String?,
    onShowOnMapClick: () -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
    onPlanFromHereClick: () -> Unit,
    onPlanToHereClick: () -> Unit,
    onRentalClick: () -> Unit,
    onMembershipClick: () -> Unit,
) {
    val name = station.displayName
    val brandId = station.brand
    // The brand text is looked up through the brand id's resource mapping, so it shows a localized
    // string rather than the raw id.
    val brand = stringResource(brandId.displayNameRes())
    val available = station.vehiclesAvailable
    // The capacity line is chosen in order. A closed station always shows the closed text whatever
    // its counts; otherwise the counts decide, and a null result means no capacity line is drawn.
    val capacity = if (station.status == "closed") {
        stringResource(2131886169)
    } else {
        val total = station.capacity
        // Example: available 3 with total 10 gives the two-number text with 3 and 10. Available 3
        // with total 1200 or null gives the available-only text with 3. Both null gives no line.
        when {
            total == null && available == null -> null
            // This branch is reached only when total is non-null, so its fallback to 0 is never
            // used; total 12 with unknown available gives the total-only text with 12.
            available == null -> stringResource(2131886168, total ?: 0)
            // A total of 999 or more is not shown
            total == null || total >= 999 -> stringResource(2131886172, available ?: 0)
            else -> stringResource(2131886170, available ?: 0, total ?: 0)
        }
    }
    val colors = localColors.current
    // Weights 1, 2 and 3 on the three spacers split any spare height of the parent column, so the
    // most room goes above the ad and map and the least above the header.
    Spacer(Modifier.weight(1f))
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only an explicit count of 0 selects the empty icon; an unknown (null) count uses the
        // normal one.
        val isEmpty = available == 0
        // Brand-specific station icon, with a separate variant for an empty station
        val iconRes = when (brandId) {
            "gyorbike" -> if (isEmpty) 2131230999 else 2131230997
            "mvbike" -> if (isEmpty) 2131231019 else 2131231017
            "pecsike" -> if (isEmpty) 2131231023 else 2131231021
            "unibike" -> if (isEmpty) 2131231031 else 2131231029
            "hebi" -> if (isEmpty) 2131231003 else 2131231001
            "tbike" -> if (isEmpty) 2131231027 else 2131231025
            "vbike" -> if (isEmpty) 2131231035 else 2131231033
            "donkeybike" -> if (isEmpty) 2131230987 else 2131230985
            "kombibike" -> if (isEmpty) 2131231011 else 2131231009
            "kaposvar" -> if (isEmpty) 2131231007 else 2131231005
            "egerbringa" -> if (isEmpty) 2131230991 else 2131230989
            "molbubi" -> if (isEmpty) 2131231015 else 2131231013
            "crossbike" -> if (isEmpty) 2131230983 else 2131230981
            else -> if (isEmpty) 2131230995 else 2131230993
        }
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(72.dp))
        Text(text = name, modifier = Modifier.padding(top = 12.dp), color = colors.primaryTextColor, fontSize = 17.sp, letterSpacing = 0.sp, lineHeight = 21.sp)
        Text(text = brand, modifier = Modifier.padding(top = 4.dp), color = colors.secondaryTextColor, fontSize = 15.sp, letterSpacing = 0.sp, lineHeight = 19.sp)
        // This line is skipped when capacity resolved to null, which means both counts are unknown
        // and the station is not closed.
        capacity?.let { Text(text = it, modifier = Modifier.padding(top = 4.dp), color = colors.secondaryTextColor, fontSize = 15.sp, letterSpacing = 0.sp, lineHeight = 19.sp) }
        // Virtual stations and stations whose code is BIKE each get an extra centered notice, and
        // both notices can show together.
        if (station.virtual) Text(text = stringResource(2131886700), modifier = Modifier.padding(top = 4.dp), color = colors.primaryTextColor, fontSize = 15.sp, letterSpacing = 0.sp, textAlign = TextAlign.Center, lineHeight = 19.sp)
        if (station.code == "BIKE") Text(text = stringResource(2131886699), modifier = Modifier.padding(top = 4.dp), color = colors.primaryTextColor, fontSize = 15.sp, letterSpacing = 0.sp, textAlign = TextAlign.Center, lineHeight = 19.sp)
    }
    Spacer(Modifier.weight(2f))
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The rental row comes first and appears only when the Android rental URI is present and
        // not blank. It uses the accent background with white content, unlike the other rows.
        val rentalUri = station.rentalUris?.android
        if (rentalUri != null && rentalUri.isNotBlank()) {
            StationActionRow(
                iconRes = 2131231088,
                textRes = 2131886653,
                backgroundColor = colors.legacyAccentColor,
                contentColor = Color.White,
                onClick = onRentalClick,
            )
        }
        // The remaining three rows always show and use StationActionRow's default colors.
        StationActionRow(
            iconRes = 2131231180,
            textRes = 2131886659,
            onClick = onPlanFromHereClick,
        )
        StationActionRow(
            iconRes = 2131231182,
            textRes = 2131886660,
            onClick = onPlanToHereClick,
        )
        StationActionRow(
            iconRes = 2131231185,
            textRes = 2131886676,
            onClick = onShowOnMapClick,
        )
    }
    Spacer(Modifier.weight(3f))
    // The banner needs both an ad unit id and a listener; if either is null it is left out
    // entirely.
    if (adUnitId != null && adListener != null) {
        AdBanner(
            Modifier.padding(top = 20.dp, bottom = 24.dp),
            adUnitId,
            adListener,
            false,
            onMembershipClick,
        )
    }
    Divider(color = colors.dividerColor)
    // The map card's tap reuses onShowOnMapClick, so it does the same as the show-on-map row.
    StaticMapCard(
        Modifier.fillMaxWidth().height(200.dp),
        mapData,
        onShowOnMapClick,
        onMapAttributionClick,
        false,
    )
}

// ---- Station sheet (loading + details + warnings) ----

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StationSheet(
    loadingState: LoadingState,
    station: MobilityStation?,
    mapData: StaticMapData?,
    warnings: List<StationWarning>,
    isLoggedIn: Boolean,
    isEnabled: Boolean,
    adListener: AlertSize?,
    adUnitId: String?,
    onRetryClick: () -> Unit,
    onFixPermissionClick: () -> Unit,
    onRefresh: () -> Unit,
    onRegionSpecificWarningClick: () -> Unit,
    onShowOnMapClick: () -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
    onPlanFromHereClick: () -> Unit,
    onPlanToHereClick: () -> Unit,
    onRentalClick: () -> Unit,
    onMembershipClick: () -> Unit,
) {
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // This is remembered before the branches, so the scroll position is kept while the
            // sheet switches between the loading, error and loaded views.
            val scrollState = rememberScrollState()
            if (loadingState.isLoaded) {
                // The pull-refresh state is created only in the loaded branch, so it is dropped
                // and rebuilt whenever the loading or error view replaces the content.
                val pullRefreshState = rememberPullRefreshState(isLoggedIn, onRefresh)
                Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState, enabled = true)) {
                    // The indicator is declared before the column but has zIndex 100, so it draws
                    // above the scrolling content.
                    PullRefreshIndicator(
                        isLoggedIn,
                        pullRefreshState,
                        Modifier.align(Alignment.TopCenter).zIndex(100f),
                        contentColor = localColors.current.refreshIndicatorColor,
                    )
                    // matchParentSize sizes the column to the pull-refresh box without changing
                    // that box's own size, and verticalScroll then lets the stacked content grow
                    // taller than it.
                    Column(modifier = Modifier.matchParentSize().verticalScroll(scrollState)) {
                        // When enabled, a tappable region warning row sits above all station
                        // warnings.
                        if (isEnabled) {
                            Row(
                                modifier = Modifier
                                    .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
                                    .heightIn(min = 56.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(localColors.current.warningBackgroundColor)
                                    .clickable(onClick = onRegionSpecificWarningClick)
                                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    painter = painterResource(2131231120),
                                    contentDescription = null,
                                    modifier = Modifier.padding(4.dp).align(Alignment.CenterVertically),
                                    tint = localColors.current.primaryTextColor,
                                )
                                Text(
                                    text = stringResource(2131886206),
                                    modifier = Modifier.weight(1f).padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
                                    color = localColors.current.primaryTextColor,
                                    fontSize = 15.sp,
                                    lineHeight = 19.sp,
                                )
                            }
                        }
                        // Warnings render in list order. A failure becomes warning text built from
                        // its error; a missing permission becomes error text whose action opens
                        // the permission fix.
                        warnings.forEach { warning ->
                            when (warning) {
                                is StationWarning.Failure -> WarningText(null, errorMessage(warning.error))
                                StationWarning.MissingPermission -> ErrorText(null, stringResource(2131886698), onFixPermissionClick)
                            }
                        }
                        // The loaded state requires non-null station and map data, because the
                        // not-null assertions throw otherwise.
                        StationDetails(
                            station = station!!,
                            mapData = mapData!!,
                            adListener = adListener,
                            adUnitId = adUnitId,
                            onShowOnMapClick = onShowOnMapClick,
                            onMapAttributionClick = onMapAttributionClick,
                            onPlanFromHereClick = onPlanFromHereClick,
                            onPlanToHereClick = onPlanToHereClick,
                            onRentalClick = onRentalClick,
                            onMembershipClick = onMembershipClick,
                        )
                    }
                }
            } else if (loadingState.isLoading) {
                LoadingIndicator()
            } else {
                // When the state is neither loaded nor loading, the error value decides the view.
                // A null error leaves the area empty apart from the top shadow.
                val error = loadingState.error.value
                if (error != null) {
                    when (error) {
                        is StationWarning.Failure -> ErrorWithRetry(errorMessage(error.error), onRetryClick)
                        // A permission error swaps the retry action for the permission-fix
                        // callback, so the button leads to fixing access rather than reloading.
                        StationWarning.MissingPermission -> ErrorWithRetry(stringResource(2131886698), onFixPermissionClick)
                    }
                }
            }
            // This strip is drawn last inside the Box, so the 11 dp band lies over the top of
            // whichever view is shown.
            Box(modifier = Modifier.fillMaxWidth().height(11.dp).scrollShadow())
        }
    }
}
