/*
 * Renders one itinerary as a scrolling Compose screen. drawItinerary themes and scrolls the
 * screen. drawCard stacks a summary header, an optional offline warning, one row per leg, an
 * optional membership banner, a divider and a static map. Each leg row writes its
 * LayoutCoordinates back into its Leg through onGloballyPositioned. The column's drawBehind then
 * passes the legs to drawTimeline, which reads those coordinates to paint ride lines, walk or
 * transfer dots and stop markers behind the rows. A leg whose coordinates are still null is
 * skipped there. All user actions leave through the callback parameters. Row expansion is kept
 * with rememberSaveable, and open dropdown menus only with remember.
 */
package app.steps

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import maps.Attribution
import app.api.DateFormatUtils
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import itinerary.ItineraryData
import itinerary.ItineraryExcerpt
import itinerary.Leg
import itinerary.StopInfo
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.floor
import kotlin.math.roundToLong
import app.transit.simple.FareInfo
import app.staticmap.StaticMapData
import app.staticmap.BoundingBox
import app.ads2.AlertSize
import app.theme.AppTheme
import app.theme.localColors
import transit.model.Stop
import app.transit.data.Co2Data
import app.ads4.StaticMapCard
import app.ads4.TextWithLinks
import app.ads4.AdBanner
import app.ads4.FlowRow
import widgets.scrollShadow
import hu.torsalor.menetrend.R

/**
 * Shows a leg's arrival and departure times, formatted with the time_format pattern in the first
 * locale of the current configuration. When the times differ, the start is drawn at 13sp before or
 * above the end at 15sp. Compact puts them side by side and is used by intermediate stop rows.
 * Otherwise they are stacked and right-aligned, as for the main stop rows drawn by drawLeg.
 */
@Composable
fun drawTimes(start: Date, end: Date, showStart: Boolean, showEnd: Boolean, compact: Boolean) {
    val locale = ConfigurationCompat.getLocales(LocalConfiguration.current)[0]
    // A new formatter is built on every recomposition; SimpleDateFormat formats in the JVM default
    // time zone.
    val timeFormat = SimpleDateFormat(stringResource(R.string.time_format), locale)
    // Start and end in the same minute: only the end time is shown.
    if (start.time / 60000L == end.time / 60000L) {
        Text(
            text = timeFormat.format(end),
            modifier = Modifier.wrapContentWidth(),
            color = MaterialTheme.colors.onBackground,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
    } else {
        // The two Text calls are declared once and placed by whichever scope invokes them below,
        // the Row or the Column.
        val times: @Composable () -> Unit = {
            Text(
                text = timeFormat.format(start),
                color = MaterialTheme.colors.onBackground,
                fontSize = 13.sp,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
            Text(
                text = timeFormat.format(end),
                color = MaterialTheme.colors.onBackground,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
        }
        if (compact) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                times()
            }
        } else {
            Column(
                modifier = Modifier.wrapContentWidth(),
                horizontalAlignment = Alignment.End
            ) {
                times()
            }
        }
    }
}

/**
 * Row for a bicycle leg: an icon and a formatted text. Directly below it, in the parent column, is
 * an AnimatedVisibility panel driven by the expanded flag. The panel's body comes from
 * AnimatedVisibilityContent, whose result is invoked with the visibility scope.
 */
@Composable
fun drawTransferRow(
    modifier: Modifier,
    transfer: Leg.MovingLeg.Bicycle,
    onShowOnMapClick: (BoundingBox) -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit
) {
    val text = stringResource(
        2131886545,
        pluralStringResource(2131755035, 0, 0L),
        DateFormatUtils.formatMinutesWithUnit(0L)
    )
    // rememberSaveable keeps the flag through activity recreation. Its key is the call's position
    // in composition, so each bicycle row drawn by the loop in drawCard has its own flag.
    var expanded by rememberSaveable { mutableStateOf(false) }
    val colors = localColors.current
    // The caller's modifier sits after fillMaxWidth and before padding. The coordinates it records
    // are therefore the full-width row from its outer top edge, which is where calculateOffset
    // measures its 24dp anchor from.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .clickable(enabled = false) { expanded = !expanded }
            .padding(start = 44.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(2131230979),
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp),
            tint = colors.primaryTextColor
        )
        Text(
            text = text,
            color = colors.primaryTextColor,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
    }
    // The panel is a sibling of the Row, not its child, so opening it leaves the row's recorded
    // coordinates and timeline anchor unchanged.
    AnimatedVisibility(visible = expanded, modifier = Modifier.fillMaxWidth()) {
        AnimatedVisibilityContent(transfer, onShowOnMapClick, onMapAttributionClick)(this)
    }
}

/**
 * Clickable badge with an icon and an emission figure. It emits nothing at all when the rounded
 * figure is zero or less.
 */
@Composable
fun drawCo2Badge(
    modifier: Modifier,
    data: Co2Data,
    onClick: () -> Unit
) {
    // Divides by 1000 and keeps two decimals by rounding, not truncating. For example, 1234 →
    // 123.4 → 123 → 1.23. Also 5 → 0.5 → 1 → 0.01, because roundToLong rounds halves up, while 4 →
    // 0.4 → 0 → 0.0.
    val kg = (data.emitted / 10.0).roundToLong() / 100.0
    // The early return leaves no badge and no space in the layout; negative inputs end here as
    // well.
    if (kg <= 0.0) {
        return
    }
    val colors = localColors.current
    // offset moves the drawn badge 4dp right and 4dp up without changing the space it takes. clip
    // comes before clickable so the press ripple keeps the rounded corners.
    Row(
        modifier = Modifier
            .offset(4.dp, (-4).dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon size is 15sp converted to dp, so it scales with the user's font size the same
        // way the text beside it does.
        Icon(
            painter = painterResource(2131231126),
            contentDescription = stringResource(2131886273),
            modifier = Modifier.size(with(LocalDensity.current) { 15.sp.toDp() }),
            tint = colors.itineraryCO2IconColor
        )
        Text(
            text = stringResource(R.string.spread, kg),
            color = colors.itineraryCO2TextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.25.sp,
            lineHeight = 19.sp
        )
    }
}

/**
 * Row for an intermediate stop inside an expanded ride. A tap opens departures when the place is a
 * Stop and the map otherwise. A long press gives haptic feedback and opens a dropdown. The
 * dropdown has an uppercase name header, departures and schedule entries only for a Stop, and a
 * map entry only when the platform supports maps. Every entry closes the menu after calling its
 * callback.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun drawStopMenu(
    ride: Leg.MovingLeg.Transit,
    item: Leg.MovingLeg.Transit.IntermediateStop,
    color: Color,
    onDepartures: () -> Unit,
    onSchedule: () -> Unit,
    onShowMap: () -> Unit
) {
    // A plain remember, so an open menu is not restored after recreation.
    var expanded by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 28.dp)
            .combinedClickable(
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    expanded = true
                },
                onClick = if (item.place is Stop) onDepartures else onShowMap
            )
            .drawBehind { drawStopMarker(color) }
            .padding(start = 56.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // requiresBooking is compared with true, so null counts as no booking and shows no icon.
        if (item.requiresBooking == true) {
            Image(
                painter = painterResource(2131230966),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp)
            )
        }
        Text(
            text = item.name,
            modifier = Modifier.weight(1f).padding(end = 12.dp),
            color = MaterialTheme.colors.onBackground,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
        drawTimes(Date(item.arrivalTime), Date(item.departureTime), item.isArrivalRealtime, item.isDepartureRealtime, true)
    }
    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
        // The !! requires the configuration to list at least one locale; uppercase then applies
        // that locale's case rules to the stop name.
        val locale = ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!
        Text(
            text = item.name.uppercase(locale),
            modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 4.dp),
            color = localColors.current.primaryTextColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp,
            lineHeight = 14.sp
        )
        if (item.place is Stop) {
            DropdownMenuItem(onClick = {
                onDepartures()
                expanded = false
            }) {
                Text(text = stringResource(id = R.string.departures))
            }
            DropdownMenuItem(onClick = {
                onSchedule()
                expanded = false
            }) {
                // DropdownMenuItemContent returns the item body for the ride, which is invoked
                // here with the menu item's RowScope.
                DropdownMenuItemContent(ride)(this)
            }
        }
        // The map entry depends only on isMapsSupportedByPlatform, not on the place type.
        if (CompatibilityUtils.isMapsSupportedByPlatform()) {
            DropdownMenuItem(onClick = {
                onShowMap()
                expanded = false
            }) {
                Text(text = stringResource(id = R.string.map))
            }
        }
    }
}

/**
 * Builds the full itinerary body. It is a ColumnScope extension because the Spacer below needs
 * weight from an enclosing Column. The order is header surface, offline warning, leg rows with the
 * timeline behind them, spacer, banner, divider and map card.
 */
@Composable
fun ColumnScope.drawCard(
    excerpt: ItineraryExcerpt,
    itinerary: ItineraryData,
    membershipPromo: AlertSize?,
    membershipText: String?,
    onOfflineWarningClick: () -> Unit,
    onStopDeparturesClick: (StopInfo) -> Unit,
    onStopScheduleClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onTripDetailsClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onBookingLinkClick: (FareInfo) -> Unit,
    onStopMapClick: (StopInfo) -> Unit,
    onSimpleLinkClick: (FareInfo) -> Unit,
    onShowOnMapClick: (BoundingBox) -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
    onAddToCalendarClick: () -> Unit,
    onIcsExportClick: () -> Unit,
    onShareClick: () -> Unit,
    onCO2DetailsClick: (Co2Data) -> Unit,
    onMembershipClick: () -> Unit,
) {
    // The header surface is given the calendar, ICS export and share action buttons as its
    // content.
    drawExcerptSurface(Modifier, excerpt, onCO2DetailsClick) {
        ActionButtonsContent(onAddToCalendarClick, onIcsExportClick, onShareClick)()
    }
    if (itinerary.isOffline) {
        drawWarningCard(onOfflineWarningClick)
    }
    val colors = localColors.current
    // These feed drawTimeline's parameters in order. itineraryBikeDotsColor becomes its
    // transferColor, itineraryWalkDotsColor its walkColor and itineraryStopColor its stopColor,
    // despite the local names.
    val dotColor = colors.itineraryStopColor
    val lineColor = colors.itineraryBikeDotsColor
    val dotBorderColor = colors.itineraryWalkDotsColor
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(Modifier.drawBehind { drawTimeline(itinerary, lineColor, dotBorderColor, dotColor) })
    ) {
        // Each branch hands the row a modifier that stores the row's coordinates on the leg object
        // itself. drawTimeline later reads that shared state. Row types not matched here draw
        // nothing and record nothing.
        for (item in itinerary.rows) {
            when (item) {
                is Leg.Stop -> drawLeg(
                    Modifier.onGloballyPositioned { item.layoutCoordinates = it },
                    item,
                    { onStopDeparturesClick(item) },
                    { onStopMapClick(item) },
                    { item.usefulLink?.let(onSimpleLinkClick) }
                )
                is Leg.MovingLeg.Walk -> drawWalkRow(
                    Modifier.onGloballyPositioned { item.layoutCoordinates = it },
                    item,
                    onShowOnMapClick,
                    onMapAttributionClick
                )
                is Leg.MovingLeg.Bicycle -> drawTransferRow(
                    Modifier.onGloballyPositioned { item.layoutCoordinates = it },
                    item,
                    onShowOnMapClick,
                    onMapAttributionClick
                )
                is Leg.MovingLeg.Transit -> drawTripRow(
                    Modifier.onGloballyPositioned { item.layoutCoordinates = it },
                    item,
                    onStopDeparturesClick,
                    onStopScheduleClick,
                    onTripDetailsClick,
                    onBookingLinkClick,
                    onStopMapClick
                )
            }
        }
    }
    Spacer(Modifier.weight(1f))
    // The banner needs both a text and a promo size; if either is null it is left out entirely.
    if (membershipText != null && membershipPromo != null) {
        AdBanner(
            Modifier.padding(top = 20.dp, bottom = 24.dp),
            membershipText,
            membershipPromo,
            false,
            onMembershipClick
        )
    }
    Divider(modifier = Modifier.fillMaxWidth(), color = colors.dividerColor)
    StaticMapCard(
        Modifier.fillMaxWidth().height(180.dp),
        itinerary.mapData,
        { onShowOnMapClick(itinerary.mapData.computeBounds()) },
        onMapAttributionClick,
        false
    )
}

/**
 * Elevated, rounded surface in the header background colour, inset 12dp at the sides, 16dp at the
 * top and 12dp at the bottom. Its body comes from TravelTimeContent, which receives the content
 * slot, the excerpt and the callback; its result is invoked inside the surface.
 */
@Composable
fun drawExcerptSurface(
    modifier: Modifier,
    excerpt: ItineraryExcerpt,
    onCO2DetailsClick: (Co2Data) -> Unit,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp),
        shape = RoundedCornerShape(8.dp),
        color = localColors.current.itineraryHeaderBackgroundColor,
        elevation = 4.dp
    ) {
        TravelTimeContent(content, excerpt, onCO2DetailsClick)()
    }
}

/**
 * Lays out RouteTimesContent for the excerpt in a FlowRow, so its pieces wrap onto new lines with
 * 4dp between them when the width runs out.
 */
@Composable
fun drawExcerpt(
    modifier: Modifier,
    excerpt: ItineraryExcerpt
) {
    FlowRow(modifier = modifier.fillMaxWidth(), horizontalSpacing = 4.dp) {
        RouteTimesContent(excerpt)
    }
}

/**
 * Screen entry point. It applies AppTheme and fills the available space with a Box. The Box holds
 * a vertically scrolling Column with the card and, over it, an 11dp strip with the scrollShadow
 * modifier.
 */
@Composable
fun drawItinerary(
    excerpt: ItineraryExcerpt,
    itinerary: ItineraryData,
    membershipPromo: AlertSize?,
    membershipText: String?,
    onOfflineWarningClick: () -> Unit,
    onStopDeparturesClick: (StopInfo) -> Unit,
    onStopScheduleClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onTripDetailsClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onBookingLinkClick: (FareInfo) -> Unit,
    onStopMapClick: (StopInfo) -> Unit,
    onSimpleLinkClick: (FareInfo) -> Unit,
    onShowOnMapClick: (BoundingBox) -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit,
    onAddToCalendarClick: () -> Unit,
    onIcsExportClick: () -> Unit,
    onShareClick: () -> Unit,
    onCO2DetailsClick: (Co2Data) -> Unit,
    onMembershipClick: () -> Unit,
) {
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // The scroll state is remembered here, outside the Column, so the scroll position
            // persists across recompositions of the card.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier.matchParentSize().verticalScroll(scrollState)
            ) {
                drawCard(
                    excerpt,
                    itinerary,
                    membershipPromo,
                    membershipText,
                    onOfflineWarningClick,
                    onStopDeparturesClick,
                    onStopScheduleClick,
                    onTripDetailsClick,
                    onBookingLinkClick,
                    onStopMapClick,
                    onSimpleLinkClick,
                    onShowOnMapClick,
                    onMapAttributionClick,
                    onAddToCalendarClick,
                    onIcsExportClick,
                    onShareClick,
                    onCO2DetailsClick,
                    onMembershipClick
                )
            }
            // Declared after the Column in the same Box, so it is drawn on top of the scrolling
            // content at the Box's top edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(11.dp)
                    .scrollShadow()
            )
        }
    }
}

/**
 * Rounded button, at least 44dp high, with an optional icon and optional text in the tint colour.
 * contentDescription is used as the click label for accessibility services, and the icon itself is
 * left undescribed. The default background and tint are read from composition locals at the call
 * site.
 */
@Composable
fun drawIconText(
    painter: Painter?,
    text: String? = null,
    contentDescription: String? = null,
    background: Color = localColors.current.itineraryLinkButtonBackgroundColor,
    tint: Color = MaterialTheme.colors.onSurface,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = Modifier
            .heightIn(min = 44.dp)
            .clip(shape)
            .background(background)
            .clickable(onClickLabel = contentDescription, role = Role.Button, onClick = onClick)
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (painter != null) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.padding(3.dp),
                tint = tint
            )
        }
        // Text that is empty or only whitespace is not shown, so such a call renders an icon-only
        // button.
        if (text != null && !text.isBlank()) {
            Text(
                text = text,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = tint,
                fontSize = 15.sp,
                lineHeight = 19.sp
            )
        }
    }
}

/**
 * Full-width offline notice that calls onClick when tapped.
 */
@Composable
fun drawWarningCard(onClick: () -> Unit) {
    val colors = localColors.current
    // Modifier order matters here. The first padding is margin outside the coloured area, clip and
    // background shape that area, clickable confines the ripple to it, and the last padding insets
    // the icon and text inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp)
            .heightIn(min = 40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colors.warningBackgroundColor)
            .clickable(onClick = onClick)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(2131231120),
            contentDescription = null,
            modifier = Modifier.padding(4.dp).align(Alignment.CenterVertically),
            tint = colors.secondaryTextColor
        )
        Text(
            text = stringResource(R.string.offline_warning),
            modifier = Modifier.weight(1f).padding(start = 4.dp, top = 2.dp, bottom = 2.dp),
            color = colors.secondaryTextColor,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
    }
}

/**
 * Row for a boarding, alighting or transfer stop. A tap behaves as in drawStopMenu: departures for
 * a Stop, the map otherwise. A long press opens a dropdown anchored to this row, whose entries
 * come from StopMenuContent.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun drawLeg(
    modifier: Modifier,
    place: Leg.Stop,
    onDepartures: () -> Unit,
    onMap: () -> Unit,
    onLink: () -> Unit
) {
    // The MutableState object itself is kept so it can be handed to StopMenuContent, which can
    // then close the menu by writing to it; the delegate is for local reads and writes.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    val haptic = LocalHapticFeedback.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .heightIn(min = 48.dp)
            .combinedClickable(
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    expanded = true
                },
                onClick = if (place.place is Stop) onDepartures else onMap
            )
            .padding(start = 44.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the header whatever width the spacer and times leave. The times stay
        // right-aligned and a long header wraps inside the FlowRow instead.
        FlowRow(modifier = Modifier.weight(1f), horizontalSpacing = 4.dp) {
            StopHeaderContent(place, onLink)
        }
        Spacer(Modifier.width(8.dp))
        drawTimes(Date(place.arrivalTime), Date(place.departureTime), place.isArrivalRealtime, place.isDepartureRealtime, false)
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            StopMenuContent(place, onDepartures, onMap, expandedState, onLink)
        }
    }
}

/**
 * Block for one ride, in a Column. It holds a long-pressable header with the route badge, arrow,
 * headsign and optional accessibility icons. Below that come an optional booking notice, optional
 * car position info, and a summary row that toggles the list of intermediate stops. The stop
 * list's expansion is saved across recreation; the header menu's open state is not.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun drawTripRow(
    modifier: Modifier,
    ride: Leg.MovingLeg.Transit,
    onStopDeparturesClick: (StopInfo) -> Unit,
    onStopScheduleClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onTripDetailsClick: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    onBookingLinkClick: (FareInfo) -> Unit,
    onStopMapClick: (StopInfo) -> Unit
) {
    var stopsExpanded by rememberSaveable { mutableStateOf(false) }
    val menuState = remember { mutableStateOf(false) }
    var menuExpanded by menuState
    val haptic = LocalHapticFeedback.current
    val colors = localColors.current
    // The caller's modifier goes on the outer Column, so the coordinates recorded for a ride cover
    // the whole block, including any expanded stop list.
    Column(modifier = Modifier.fillMaxWidth().then(modifier)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        menuExpanded = true
                    },
                    onClick = { onTripDetailsClick(ride, ride.firstStop) }
                )
                .padding(start = 44.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val route = ride.routeBadge
            Text(
                text = route.name,
                modifier = Modifier
                    .background(Color(route.color), RoundedCornerShape(4.dp))
                    .padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 3.dp),
                color = Color(route.textColor),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 13.sp
            )
            // A right-pointing triangle character, shifted up 1.5dp to line up with the
            // surrounding text.
            Text(
                text = "\u25b6",
                modifier = Modifier
                    .padding(start = 5.dp, end = 1.dp)
                    .offset(y = (-1.5).dp),
                color = MaterialTheme.colors.onSurface,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
            // A null headsign shows "??".
            Text(
                text = ride.headsign ?: "??",
                modifier = Modifier.padding(start = 2.dp, end = 2.dp),
                color = colors.secondaryTextColor,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
            // Both flags are nullable and compared with true, so null hides the icon.
            if (ride.wheelchairAccessible == true) {
                Image(
                    painter = painterResource(2131230963),
                    contentDescription = stringResource(2131886552),
                    modifier = Modifier.align(Alignment.CenterVertically).padding(start = 4.dp)
                )
            }
            if (ride.firstDoorBoarding == true) {
                Image(
                    painter = painterResource(2131230969),
                    contentDescription = stringResource(2131887007),
                    modifier = Modifier.align(Alignment.CenterVertically).padding(start = 4.dp)
                )
            }
            // menuState is passed as the state object so MenuItemContent can close the menu
            // itself.
            DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                MenuItemContent(ride, onStopScheduleClick, onTripDetailsClick, menuState)(this)
            }
        }
        val booking = ride.bookingDetails
        if (booking != null) {
            val shape = RoundedCornerShape(8.dp)
            // border is applied before clip and uses the same shape. The outline follows the
            // rounded corners, and the background is clipped to them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 44.dp, top = 8.dp, end = 8.dp, bottom = 6.dp)
                    .border(1.dp, colors.informationAccentColor, shape)
                    .clip(shape)
                    .background(colors.informationBackgroundColor)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(
                    text = stringResource(2131886546),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 15.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 19.sp
                )
                val link = booking.position
                // The link line is shown only when position is present; the same object is given
                // to onBookingLinkClick.
                if (link != null) {
                    Text(
                        text = stringResource(2131886547),
                        modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 15.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp
                    )
                    val linkColor = colors.itineraryLinkColor
                    // A 14sp square inline slot, vertically centred on the text line, filled by
                    // MenuIconItem. Its map key "icon" is the name used in the template text.
                    val icon = InlineTextContent(
                        Placeholder(14.sp, 14.sp, PlaceholderVerticalAlign.Center)
                    ) {
                        MenuIconItem(it)
                    }
                    TextWithLinks(
                        text = "{link} {icon}",
                        modifier = Modifier,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 15.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp,
                        inlineContent = mapOf("icon" to icon),
                        linkColor = linkColor,
                        onBuildLink = { LinkTextContent(link, it) },
                        onLinkClick = { onBookingLinkClick(link) }
                    )
                }
            }
        }
        val vehicleInfo = ride.alightingDoor
        if (vehicleInfo != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 44.dp, top = 8.dp, end = 8.dp, bottom = 6.dp)
            ) {
                // The diagram is drawn whenever alightingDoor is present, even when no position
                // text can be built below.
                VehiclePositionDiagram(Modifier, ride.vehicleLayout, vehicleInfo)
                // Chooses the most specific wording available. A car number with a count uses the
                // two-argument string, and a car number alone the one-argument string. Otherwise
                // carPosition "front", "back" or "middle" maps to its own string, and any other
                // value, including null, gives no text. For example, carNumber 3 with carCount
                // null takes the second branch. The !! calls rely on the null checks in the same
                // condition.
                val position = if (vehicleInfo.carNumber != null && vehicleInfo.carCount != null) {
                    stringResource(2131887132, vehicleInfo.carNumber!!, vehicleInfo.carCount!!)
                } else if (vehicleInfo.carNumber != null) {
                    stringResource(2131887133, vehicleInfo.carNumber!!)
                } else {
                    when (vehicleInfo.carPosition) {
                        "front" -> stringResource(2131887135)
                        "back" -> stringResource(2131887134)
                        "middle" -> stringResource(2131887136)
                        else -> null
                    }
                }
                val positionText = if (position != null) {
                    // The position phrase is wrapped in one of two sentences: the first when type
                    // is exactly "transfer", the second for every other value.
                    if (vehicleInfo.type == "transfer") {
                        stringResource(2131886166, position)
                    } else {
                        stringResource(2131886165, position)
                    }
                } else {
                    null
                }
                if (positionText != null) {
                    Text(
                        text = positionText,
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.secondaryTextColor,
                        fontSize = 15.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp
                    )
                }
            }
        }
        // The summary row toggles the stop list only when there are intermediate stops. With none
        // it is not clickable and shows no chevron.
        val stops = ride.intermediateStops
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp)
                .clickable(enabled = !stops.isEmpty()) { stopsExpanded = !stopsExpanded }
                .padding(start = 44.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${pluralStringResource(2131755039, stops.size + 1, stops.size + 1)}, " +
                    DateFormatUtils.formatMinutesWithUnit(ride.duration),
                color = colors.secondaryTextColor,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
            if (!stops.isEmpty()) {
                Icon(
                    painter = painterResource(if (stopsExpanded) 2131231050 else 2131231048),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp),
                    tint = colors.secondaryTextColor
                )
            }
        }
        AnimatedVisibility(visible = stopsExpanded, modifier = Modifier.fillMaxWidth()) {
            Column {
                for (stop in ride.intermediateStops) {
                    // Each intermediate stop's marker uses the ride's route colour, and each
                    // callback captures that stop.
                    drawStopMenu(
                        ride,
                        stop,
                        Color(ride.routeBadge.color),
                        { onStopDeparturesClick(stop) },
                        { onStopScheduleClick(ride, stop) },
                        { onStopMapClick(stop) }
                    )
                }
            }
        }
    }
}

/**
 * Row for a walking leg with an icon, a distance and duration text, and a chevron. A tap toggles
 * an animated panel below the row, whose body comes from AnimatedPanel invoked with the visibility
 * scope.
 */
@Composable
fun drawWalkRow(
    modifier: Modifier,
    walk: Leg.MovingLeg.Walk,
    onShowOnMapClick: (BoundingBox) -> Unit,
    onMapAttributionClick: (StaticMapData, List<Attribution>) -> Unit
) {
    val distance = walk.distance
    val text = stringResource(
        2131886548,
        pluralStringResource(2131755035, distance.toInt(), distance),
        DateFormatUtils.formatMinutesWithUnit(walk.duration)
    )
    // Saved across recreation, like the other row expansions; each walk row in the loop keeps its
    // own flag.
    var expanded by rememberSaveable { mutableStateOf(false) }
    val colors = localColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .clickable(enabled = true) { expanded = !expanded }
            .padding(start = 44.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(2131231272),
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp),
            tint = colors.primaryTextColor
        )
        Text(
            text = text,
            color = colors.primaryTextColor,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
        Icon(
            painter = painterResource(if (expanded) 2131231050 else 2131231048),
            contentDescription = null,
            modifier = Modifier.padding(start = 4.dp),
            tint = colors.secondaryTextColor
        )
    }
    AnimatedVisibility(visible = expanded, modifier = Modifier.fillMaxWidth()) {
        AnimatedPanel(walk, onShowOnMapClick, onMapAttributionClick)(this)
    }
}

// Anchor of an item on the timeline: 24dp from the left, 24dp below the item's top in its parent.
fun DrawScope.calculateOffset(coordinates: LayoutCoordinates): Offset {
    // localPositionOf maps the item's origin into its parent's space. With no parent the y offset
    // is zero, putting the anchor 24dp below the top of the drawing area. Only y depends on the
    // item, so every anchor shares one vertical axis.
    val position = coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero
    return Offset(24.dp.toPx(), 24.dp.toPx() + position.y)
}

/**
 * Draws the itinerary's timeline behind its rows: between two neighbouring rows a ride is a thick
 * line in its route colour with white dots at both ends, a walk or transfer a column of dots; then
 * the stop markers over them. Each row's anchor comes from the coordinates it recorded when it was
 * laid out, so a row not yet laid out is skipped.
 */
fun DrawScope.drawTimeline(itinerary: ItineraryData, transferColor: Color, walkColor: Color, stopColor: Color) {
    val rows = itinerary.rows
    // Only rows with a neighbour on both sides are visited, and the first and last rows never are.
    // With two rows or fewer the range is empty and only stop markers are drawn.
    for (i in 1 until rows.size - 1) {
        val current = rows[i] as? Leg.MovingLeg ?: continue
        // Neighbours are cast to Leg without a check. A neighbour that has not recorded
        // coordinates yet skips this segment.
        val start = (rows[i - 1] as Leg).layoutCoordinates ?: continue
        val end = (rows[i + 1] as Leg).layoutCoordinates ?: continue
        val from = calculateOffset(start)
        val to = calculateOffset(end)
        if (current is Leg.MovingLeg.Transit) {
            // The ride line is 10dp wide and ends under 8dp white discs. The stop marker drawn
            // later is a 2dp ring at radius 8dp over a 5dp disc, spanning 7–9dp, so a white band
            // from 5dp to 7dp stays visible between them.
            drawLine(Color(current.routeBadge.color), from, to, 10.dp.toPx())
            drawCircle(Color.White, 8.dp.toPx(), from)
            drawCircle(Color.White, 8.dp.toPx(), to)
        } else {
            val color = if (current is Leg.MovingLeg.Bicycle) transferColor else walkColor
            // The dots fill the gap between the anchors less 18dp, spaced 15dp apart, and what is
            // left over is split between both ends.
            val space = to.y - from.y - 18.dp.toPx()
            // At density 1, anchors at y 24 and 120 give space 78 and count floor(78/15) = 5. The
            // first dot is at 15 + (78 − 75)/2 = 16.5, so dots fall at 40.5, 55.5, 70.5, 85.5 and
            // 100.5. A gap under 18dp makes space negative, and then no dots are drawn.
            val count = floor(space / 15.dp.toPx())
            val first = 15.dp.toPx() + (space - 15.dp.toPx() * count) / 2
            for (dot in 0 until count.toInt()) {
                drawCircle(color, 3.dp.toPx(), Offset(24.dp.toPx(), from.y + first + 15.dp.toPx() * dot))
            }
        }
    }
    // Second pass, so the stop markers are painted over the lines. A stop takes the colour of the
    // ride beside it; between two rides only when both share one.
    for (i in rows.indices) {
        val stop = rows[i] as? Leg.Stop ?: continue
        val anchor = stop.layoutCoordinates ?: continue
        // getOrNull returns null at index −1 and at rows.size, so the first and last stops are
        // coloured from their one existing neighbour or fall back to stopColor.
        val before = (rows.getOrNull(i - 1) as? Leg.MovingLeg.Transit)?.routeBadge?.color
        val after = (rows.getOrNull(i + 1) as? Leg.MovingLeg.Transit)?.routeBadge?.color
        val color = when {
            before != null && after != null -> if (before == after) Color(before) else stopColor
            before != null -> Color(before)
            after != null -> Color(after)
            else -> stopColor
        }
        val center = calculateOffset(anchor)
        // The outlined ring with its 2dp stroke and the 5dp filled disc share the anchor as their
        // centre.
        drawCircle(color, 8.dp.toPx(), center, style = Stroke(2.dp.toPx()))
        drawCircle(color, 5.dp.toPx(), center)
    }
}

/**
 * The small dot of an intermediate stop on its ride's line: at x 24dp, centred in the row, so it
 * lines up with the walk and transfer dots.
 */
fun DrawScope.drawStopMarker(color: Color) {
    // size is the full row from drawBehind, padding included. A row at its 28dp minimum puts the
    // dot at y 14dp. The 3dp radius matches the walk and transfer dots drawn by drawTimeline.
    drawCircle(color, 3.dp.toPx(), Offset(24.dp.toPx(), size.height / 2))
}
