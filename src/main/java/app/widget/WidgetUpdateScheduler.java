/*
 * Keeps one state record per app widget (region, favorite folder and entry ids, next refresh time)
 * in a SparseArray loaded from and saved to the "widgets" preferences, and drives refreshes
 * through a single RTC alarm set for the earliest due time. markStale or markAllStale zero a
 * widget's time, and scheduleAlarm then sees a past time, cancels the alarm and runs
 * updateWidgets. That method renders each due widget's favorite into RemoteViews, stores its next
 * time, saves state and calls scheduleAlarm again to arm the alarm for the next due widget. The
 * map is guarded by this instance's monitor, which updateWidgets takes only when storing a
 * widget's new time.
 */
package app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.widget.RemoteViews;

import app.api.DateFormatUtils;
import app.favorites2.FavoriteMapper;
import app.favorites2.FavoritesStore;
import app.favorites3.Favorite;
import app.favorites3.FavoriteFolder;
import app.favorites3.NearbyFavorite;
import app.favorites3.RouteFavorite;
import app.favorites3.ShortcutFavorite;
import app.favorites3.StopFavorite;
import app.favorites3.TextFavorite;
import app.routing.TimeQuery;
import config.ConfigManager;

import colors.ColorUtils;
import favorites.FavoritesViewModel;
import android.text.TextUtils;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.gui.widgets.FavoritesAppWidgetProvider;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.helpers.transit.RouteDestinations;
import hu.torsalor.menetrend.helpers.transit.StopLoader;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;

import java.util.HashSet;
import java.util.Map;

import transit.impl.vegas.Database;
import transit.impl.vegas.Native;
import transit.impl.vegas.model.NativeRoute;
import transit.impl.vegas.model.NativeStop;
import transit.impl.vegas.model.NativeStopTime;

/**
 * A singleton class that manages widget updates.
 */
public final class WidgetUpdateScheduler {
    public final AlarmManager alarmManager;
    /**
     * Holds the widget list under the same keys that the constructor reads and saveState writes.
     */
    public final SharedPreferences prefs;

    /**
     * Keyed by app widget id; a nextUpdate of 0 means due now, and Long.MAX_VALUE means no timed
     * refresh.
     */
    public final SparseArray<WidgetState> widgets = new SparseArray<>();
    /**
     * Created lazily by scheduleAlarm and reused, so every set and cancel targets the same alarm.
     */
    public PendingIntent alarmIntent;

    /**
     * Rebuilds the map from the comma-separated "widget_ids" list: for example, "3,7" gives
     * widgets 3 and 7, each read from its own per-id keys. When keys are missing, the widget is
     * never due, its region is the app flavor, and its folder and entry are 0.
     */
    public WidgetUpdateScheduler() {
        prefs = App.getInstance().getSharedPreferences("widgets", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);

        synchronized (this) {
            widgets.clear();
            String widgetIds = prefs.getString("widget_ids", "");
            // With no stored ids there is nothing to split or parse.
            if (widgetIds.length() != 0) {
                for (String widgetId : widgetIds.split(",")) {
                    try {
                        int id = Integer.parseInt(widgetId);
                        long nextUpdate = prefs.getLong("widget_" + id + "_nextupdate", Long.MAX_VALUE);
                        String regionId = prefs.getString("widget_" + id + "_region_id",
                                App.getInstance().getFlavor());
                        long groupId = prefs.getLong("widget_" + id + "_favorite_group_id", 0);
                        long entryId = prefs.getLong("widget_" + id + "_favorite_entry_id", 0);
                        widgets.put(id, new WidgetState(id, regionId, groupId, entryId, nextUpdate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Class-initialization holder: the JVM builds INSTANCE once, on first access to Holder.
     */
    public static final class Holder {
        public static final WidgetUpdateScheduler INSTANCE = new WidgetUpdateScheduler();
    }

    /**
     * Earliest due time across all widgets, or Long.MAX_VALUE when there are none or none has a
     * timed refresh.
     */
    public synchronized long getNextUpdateTime() {
        long t = Long.MAX_VALUE;
        for (int i = 0; i < widgets.size(); ++i) {
            WidgetState widget = widgets.valueAt(i);
            if (widget.nextUpdate < t) {
                t = widget.nextUpdate;
            }
        }
        return t;
    }

    public synchronized boolean hasWidget(int id) {
        return widgets.get(id) != null;
    }

    /**
     * Only marks widgets due; nothing is redrawn until scheduleAlarm or updateWidgets runs.
     */
    public synchronized void markAllStale() {
        for (int i = 0; i < widgets.size(); ++i) {
            widgets.valueAt(i).nextUpdate = 0L;
        }
    }

    /**
     * Unknown ids are ignored.
     */
    public synchronized void markStale(int id) {
        WidgetState widget = widgets.get(id);
        if (widget == null) {
            return;
        }

        widget.nextUpdate = 0L;
    }

    /**
     * Arms an RTC alarm, which does not wake the device, for the earliest due time; setting it
     * again with the same PendingIntent replaces the earlier alarm. A time already passed cancels
     * the alarm and refreshes inline, and having no due time just cancels it.
     */
    public synchronized void scheduleAlarm() {
        if (alarmIntent == null) {
            alarmIntent = AlarmIntentFactory.create(App.getInstance());
        }

        long nextUpdateTime = getNextUpdateTime();
        if (nextUpdateTime < Long.MAX_VALUE) {
            if (nextUpdateTime > System.currentTimeMillis()) {
                alarmManager.set(AlarmManager.RTC, nextUpdateTime, alarmIntent);
            }
            else {
                alarmManager.cancel(alarmIntent);
                // updateWidgets ends by calling this method again; by then each refreshed widget's
                // time was set at least two seconds ahead, so that call normally arms the alarm.
                updateWidgets();
            }
        }
        else {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Scans the map without the lock and takes it only to store each widget's new time. Unless the
     * native state is 1, it returns without rendering, saving or rescheduling.
     */
    public void updateWidgets() {
        if (Native.INSTANCE.getState() != 1) {
            return;
        }

        // Date formats are set up before any time is formatted below.
        DateFormatUtils.initFormats(App.getInstance());

        for (int i = 0; i < widgets.size(); ++i) {
            WidgetState widget = widgets.valueAt(i);

            // Only due widgets are redrawn; the others keep their stored time.
            if (widget.nextUpdate > System.currentTimeMillis()) {
                continue;
            }

            final int id = widget.id;
            final String regionId = widget.regionId;
            final long groupId = widget.groupId;
            final long entryId = widget.entryId;
            // Stays Long.MAX_VALUE when the database or favorite can't be loaded, so such a widget
            // is not retried until it is marked stale again.
            long nextUpdate = Long.MAX_VALUE;

            if (DatabaseProvider.tryLoadDatabase(regionId)) {
                final FavoriteFolder favs = FavoritesStore.regionStore(regionId).getFolder(groupId, null);
                Favorite fav = favs.getItemById(entryId);
                if (fav != null) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(App.getInstance());
                    RemoteViews widgetView = new RemoteViews(App.getInstance().getPackageName(), 
                            R.layout.widget_layout);

                    final App ctx = App.getInstance();

                    // The data URI differs per widget and favorite. PendingIntent matching
                    // compares data but not extras, so each widget keeps its own intent even
                    // though every widget uses request code 0, and FLAG_UPDATE_CURRENT refreshes
                    // its extras.
                    final Uri intentData = new Uri.Builder()
                        .scheme("data")
                        .appendQueryParameter("app-widget-action", "click")
                        .appendQueryParameter("app-widget-id", String.valueOf(id))
                        .appendQueryParameter("region-id", regionId)
                        .appendQueryParameter("favorite-group-id", String.valueOf(favs.id))
                        .appendQueryParameter("favorite-entry-id", String.valueOf(fav.getCommonProperties().id))
                        .build();

                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName(App.getInstance(),
                            "hu.torsalor.menetrend.gui.BootstrapActivity"));
                    intent.setData(intentData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainRoutes data = FavoriteMapper.toListItem(regionId, fav);
                    // A favorite type the mapper can't handle throws, ending the whole pass before
                    // state is saved or the alarm is rescheduled.
                    if (data == null) {
                        throw new AssertionError("Unhandled favorite class in click listener: " + fav);
                    }
                    // Extras carry the mapped screen kind, its state bundle with the folder and
                    // favorite ids added, and the widget id for the started activity to read.
                    intent.putExtra("kind", data.screen.kind.key);
                    intent.putExtra("replace_current", false);
                    intent.putExtra("launched_from_app_widget", id);
                    intent.putExtra("suggested_region_id", regionId);
                    Bundle args = ScreenStateBundleKt.toBundle(data);
                    args.putLong("favorite_group", favs.id);
                    args.putLong("favorite_id", fav.getCommonProperties().id);
                    intent.putExtra("arguments", args);

                    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                    // FLAG_IMMUTABLE exists from API 23, so it is added only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        flags |= PendingIntent.FLAG_IMMUTABLE;
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, flags);
                    widgetView.setOnClickPendingIntent(R.id.root, pendingIntent);

                    {
                        flags = PendingIntent.FLAG_UPDATE_CURRENT;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            flags |= PendingIntent.FLAG_IMMUTABLE;
                        }

                        // The refresh button gets its own per-widget data URI, for the same
                        // matching reason as the click intent.
                        Uri data2 = new Uri.Builder()
                            .scheme("data")
                            .appendQueryParameter("app-widget-action", "update-click")
                            .appendQueryParameter("app-widget-id", String.valueOf(id))
                            .build();

                        // Sends a standard widget-update broadcast to the provider for just this
                        // widget, flagged as a manual click.
                        Intent updateIntent = new Intent(ctx, FavoritesAppWidgetProvider.class);
                        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        updateIntent.setData(data2);
                        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
                        updateIntent.putExtra("manual_update_click", true);

                        pendingIntent = PendingIntent.getBroadcast(ctx, 0, updateIntent, flags);

                        widgetView.setOnClickPendingIntent(R.id.update_button, pendingIntent);
                    }

                    // An invalid favorite gets no text, only the click handlers, and keeps no
                    // timed refresh. Valid ones start from a five-minute refresh that each branch
                    // may replace.
                    if (fav.isValid()) {
                        nextUpdate = System.currentTimeMillis() + 5 * 60 * 1000;

                        // Text favorites show origin and destination around an arrow and do not
                        // change over time, so they drop the timed refresh.
                        if (fav instanceof TextFavorite) {
                            String endpoint1 = DateFormatUtils.getPlaceName(ctx, 
                                    ((TextFavorite) fav).origin, R.string.app_widget_label_origin);
                            String endpoint2 = DateFormatUtils.getPlaceName(ctx,
                                    ((TextFavorite) fav).destination, R.string.app_widget_label_destination);
                            String statusMsg = "->";
    
                            widgetView.setTextViewText(R.id.urg_departure_1, "");
                            widgetView.setTextViewText(R.id.urg_departure_2, "");
                            widgetView.setTextViewText(R.id.route_short_names, statusMsg);
                            widgetView.setTextViewText(R.id.route_stops_left, endpoint1);
                            widgetView.setTextViewText(R.id.route_stops_right, endpoint2);
                            widgetView.setFloat(R.id.route_short_names, "setTextSize",
                                    WidgetTextHelper.fitTextSize(statusMsg));
                            nextUpdate = Long.MAX_VALUE;
                        }
                        else if (fav instanceof RouteFavorite) {
                            Database db = DatabaseProvider.getDatabase(regionId);

                            RouteFavorite rf = (RouteFavorite) fav;
                            NativeRoute[] routes = db.getRoutesByIds(rf.getNativeRouteIds());
                            // Route names are joined with ", ", and each is colored by its route.
                            // The span starts at the length before the name, so "12, 7" colors
                            // characters 0–2 and 4–5.
                            SpannableStringBuilder routesText = new SpannableStringBuilder();
                            for (int j = 0; j < routes.length; ++j) {
                                NativeRoute nativeRoute = routes[j];
                                routesText.append(nativeRoute.getName());
                                routesText.setSpan(new ForegroundColorSpan(
                                        ColorUtils.getRouteColor(nativeRoute, 180)), 
                                        routesText.length() - nativeRoute.getName().length(),
                                        routesText.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (j < routes.length - 1) {
                                    routesText.append(", ");
                                }
                            }

                            NativeStop s = db.getStop(rf.getNativeStopId());

                            String stopName;
                            if (s != null) {
                                stopName = ctx.getString(R.string.route_stop_name, s.getName());
                            }
                            else {
                                stopName = ctx.getString(R.string.load_error);
                            }

                            // Line names come from the lines of these routes active at the current
                            // time, summarized for the stop; when the summary excludes marked
                            // lines, marked ones are skipped. If no name is left, the not-running
                            // text is shown.
                            RouteDestinations.Result summary = RouteDestinations.collect(
                                    db, db.getActiveLinesOnDays(rf.getNativeRouteIds(),
                                            (int) (System.currentTimeMillis() / 1000l)), s);
                            StringBuilder nativeLineNames = new StringBuilder();
                            for (Map.Entry<String, RouteDestinations.Destination> lineInfo : summary.getDestinations().entrySet()) {
                                String lineName = lineInfo.getKey();
                                if (summary.getExcludeMarked() && lineInfo.getValue().getMarked()) {
                                    continue;
                                }

                                if (nativeLineNames.length() > 0) {
                                    nativeLineNames.append(", ");
                                }

                                nativeLineNames.append(lineName);
                            }
                            String routeName;
                            if (nativeLineNames.length() != 0) {
                                routeName = ctx.getString(R.string.route_name, nativeLineNames);
                            }
                            else {
                                routeName = ctx.getString(R.string.line_not_running);
                            }

                            TimeQuery query = new TimeQuery((int) (System.currentTimeMillis() / 1000l), 
                                    75600,
                                    12, 10800, 1, true);
                            NativeStopTime[] departures = db.getDeparturesForOptions(new int[] { rf.getNativeStopId() }, 
                                    rf.getNativeRouteIds(), query, false, false).departures;

                            // The next refresh is 1.5 s after the first departure strictly in the
                            // future, and if every listed departure has passed, no timed refresh
                            // is kept. For example, with departures at A (past) and B (ahead), the
                            // widget refreshes just after B.
                            if (departures.length > 0) {
                                SpannableStringBuilder departureTextFirstRow = new SpannableStringBuilder();
                                SpannableStringBuilder departureTextSecondRow = new SpannableStringBuilder();
                                nextUpdate = Long.MAX_VALUE;
                                for (NativeStopTime departure : departures) {
                                    if (departure.timestamp * 1000l > System.currentTimeMillis()) {
                                        nextUpdate = departure.timestamp * 1000l + 1500;

                                        break;
                                    }
                                }

                                // The first upcoming departure ends the first row highlighted; the rest go to the second row
                                boolean first = true;
                                SpannableStringBuilder sb = departureTextFirstRow;
                                // With departures A (past), B and C (ahead), the first row becomes
                                // "A  B " with B bold and white, and the second row becomes " C
                                // ". Any departure after the highlighted one lands in the second
                                // row.
                                for (NativeStopTime departure : departures) {
                                    if (first && departure.timestamp * 1000l >= System.currentTimeMillis()) {
                                        String formattedTimestamp = WidgetTextHelper.formatTime(departure.timestamp);
                                        sb.append(formattedTimestamp);
                                        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 
                                                sb.length() - formattedTimestamp.length(), sb.length(), 
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        sb.setSpan(new StyleSpan(Typeface.BOLD),
                                                sb.length() - formattedTimestamp.length(), sb.length(), 
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        sb.append(" ");
                                        departureTextSecondRow.append(" ");

                                        first = false;
                                        sb = departureTextSecondRow;
                                    }
                                    else {
                                        sb.append(WidgetTextHelper.formatTime(departure.timestamp));
                                        sb.append("  ");
                                    }
                                }

                                widgetView.setTextViewText(R.id.urg_departure_1, departureTextFirstRow);
                                widgetView.setTextViewText(R.id.urg_departure_2, departureTextSecondRow);
                            }
                            else {
                                // With no departures, the second row shows the departures plural
                                // string for a count of one, and the timed refresh is dropped.
                                String departureText = ctx.getResources().getQuantityString(R.plurals.departures, 1);

                                widgetView.setTextViewText(R.id.urg_departure_1, "");
                                widgetView.setTextViewText(R.id.urg_departure_2, departureText);
                                nextUpdate = Long.MAX_VALUE;
                            }

                            widgetView.setTextViewText(R.id.route_short_names, routesText);
                            widgetView.setTextViewText(R.id.route_stops_left, routeName);
                            widgetView.setTextViewText(R.id.route_stops_right, stopName);
                            // The label's text size is fitted to the joined route names.
                            widgetView.setFloat(R.id.route_short_names, "setTextSize", 
                                    WidgetTextHelper.fitTextSize(routesText));
                        }
                        else if (fav instanceof StopFavorite) {
                            Database db = DatabaseProvider.getDatabase(regionId);

                            StopFavorite sf = (StopFavorite) fav;
                            NativeStop[] stops = db.getStopsByIds(sf.getNativeStopIds());

                            String stopNameShort;
                            String stopNameRegular;
                            String stopKeyVal;
                            // Names pass through the loaded config's stop-name translation into a
                            // set, so stops sharing a translated name count once. HashSet order is
                            // unspecified, so the order of initials and joined names may vary.
                            HashSet<String> folded = new HashSet<String>();
                            for (NativeStop s : stops) {
                                folded.add(db.getLoadConfig().getStopNames().translate(s.getName()));
                            }
                            // Several stops show initials, the joined names and a count label, and
                            // a single stop shows its untranslated name and combined description.
                            // With no stops, all three places show "?".
                            if (stops.length > 1) {
                                stopNameShort = StopLoader.joinInitials(folded);
                                stopNameRegular = TextUtils.join(", ", folded);
                                stopKeyVal = ctx.getResources().getQuantityString(R.plurals.stop_names, 
                                        stops.length, stops.length);
                            }
                            else if (stops.length == 1) {
                                stopNameShort = StopLoader.joinInitials(folded);
                                stopNameRegular = stops[0].getName();
                                stopKeyVal = stops[0].getCombinedDescription();
                            }
                            else {
                                stopNameShort = "?";
                                stopNameRegular = "?";
                                stopKeyVal = "?";
                            }

                            TimeQuery query = new TimeQuery((int) (System.currentTimeMillis() / 1000l),
                                    75600, 
                                    12, 10800, 1, true);
                            // The region's realtime feature flag and its negation are passed as
                            // the two query options.
                            boolean dataDepartures = ConfigManager.INSTANCE.getDataConfig()
                                .findRegion(regionId).getFeatures().getHasRealtimeData();
                            NativeStopTime[] departures = db.getDeparturesForOptions(sf.getNativeStopIds(), 
                                    null, query, dataDepartures, !dataDepartures).departures;

                            if (departures.length > 0) {
                                SpannableStringBuilder departureTextFirstRow = new SpannableStringBuilder();
                                SpannableStringBuilder departureTextSecondRow = new SpannableStringBuilder();
                                nextUpdate = Long.MAX_VALUE;
                                for (NativeStopTime departure : departures) {
                                    if (departure.timestamp * 1000l > System.currentTimeMillis()) {
                                        nextUpdate = departure.timestamp * 1000l + 1500;

                                        break;
                                    }
                                }

                                boolean first = true;
                                SpannableStringBuilder sb = departureTextFirstRow;
                                // Uses the same row split as the route branch, but each entry is
                                // the line name in its route color, a colon and the time.
                                for (NativeStopTime departure : departures) {
                                    String ln = departure.getLine().getName();
                                    sb.append(ln);
                                    sb.setSpan(new ForegroundColorSpan(
                                            ColorUtils.getRouteColor(departure.getLine().getRoute(), 255)), 
                                            sb.length() - departure.getLine().getName().length(), sb.length(), 
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sb.append(":");
                                    long timestamp = departure.timestamp;
                                    if (first && timestamp * 1000l >= System.currentTimeMillis()) {
                                        String formattedTimestamp = WidgetTextHelper.formatTime(timestamp);
                                        sb.append(formattedTimestamp);
                                        sb.setSpan(new ForegroundColorSpan(Color.WHITE),
                                                sb.length() - formattedTimestamp.length(), sb.length(), 
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        sb.setSpan(new StyleSpan(Typeface.BOLD),
                                                sb.length() - formattedTimestamp.length(), sb.length(), 
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        sb.append(" ");
                                        departureTextSecondRow.append(" ");

                                        first = false;
                                        sb = departureTextSecondRow;
                                    }
                                    else {
                                        sb.append(WidgetTextHelper.formatTime(timestamp));
                                        sb.append("  ");
                                    }
                                }

                                widgetView.setTextViewText(R.id.urg_departure_1, departureTextFirstRow);
                                widgetView.setTextViewText(R.id.urg_departure_2, departureTextSecondRow);
                            }
                            else {
                                // With no departures, the unserved-today text is shown and the
                                // timed refresh is dropped.
                                widgetView.setTextViewText(R.id.urg_departure_1, "");
                                widgetView.setTextViewText(R.id.urg_departure_2, 
                                        ctx.getString(R.string.stop_unserved_today));
                                nextUpdate = Long.MAX_VALUE;
                            }

                            widgetView.setTextViewText(R.id.route_short_names, stopNameShort);
                            widgetView.setTextViewText(R.id.route_stops_left, stopNameRegular);
                            widgetView.setTextViewText(R.id.route_stops_right, stopKeyVal);
                            widgetView.setFloat(R.id.route_short_names, "setTextSize", 
                                    WidgetTextHelper.fitTextSize(stopNameShort));
                        }
                        else if (fav instanceof NearbyFavorite) {
                            NearbyFavorite nearbyStops = (NearbyFavorite) fav;

                            HashSet<String> folded = new HashSet<>();
                            String cat;
                            // A null mode, or any value other than "nearby", is treated as the
                            // favorites list.
                            if (nearbyStops.mode != null && nearbyStops.mode.equals("nearby")) {
                                cat = ctx.getString(R.string.stop_filter_nearby);
                                folded.add(ctx.getString(R.string.stop_filter_nearby));
                            }
                            else {
                                cat = ctx.getString(R.string.stop_filter_favorites);
                                folded.add(ctx.getString(R.string.stop_filter_favorites));
                            }
                            // The short label is the initials of the single category name in the
                            // set.
                            String category = StopLoader.joinInitials(folded);
                            String filter = "*";
                            // A non-empty filter is wrapped with "*" on both sides; otherwise "*"
                            // alone is shown.
                            if (nearbyStops.filter != null && nearbyStops.filter.length() > 0) {
                                filter = FavoritesViewModel.wrapWithWildcards("*", nearbyStops.filter, "*");
                            }

                            widgetView.setTextViewText(R.id.urg_departure_1, "");
                            widgetView.setTextViewText(R.id.urg_departure_2, "");
                            widgetView.setTextViewText(R.id.route_short_names, category);
                            widgetView.setTextViewText(R.id.route_stops_left, cat);
                            widgetView.setTextViewText(R.id.route_stops_right, filter);
                            widgetView.setFloat(R.id.route_short_names, "setTextSize",
                                    WidgetTextHelper.fitTextSize(category));
                            nextUpdate = Long.MAX_VALUE;
                        }
                        else if (fav instanceof ShortcutFavorite) {
                            // Shortcuts always show the all-transport category, with the same
                            // filter display as nearby favorites, and need no timed refresh.
                            ShortcutFavorite shortcutFav = (ShortcutFavorite) fav;

                            HashSet<String> folded = new HashSet<>();
                            String cat;
                            cat = ctx.getString(R.string.transport_type_all);
                            folded.add(ctx.getString(R.string.transport_type_all));
                            String category = StopLoader.joinInitials(folded);
                            String filter = "*";
                            if (shortcutFav.filter != null && shortcutFav.filter.length() > 0) {
                                filter = FavoritesViewModel.wrapWithWildcards("*", shortcutFav.filter, "*");
                            }

                            widgetView.setTextViewText(R.id.urg_departure_1, "");
                            widgetView.setTextViewText(R.id.urg_departure_2, "");
                            widgetView.setTextViewText(R.id.urg_departure_1, "");
                            widgetView.setTextViewText(R.id.urg_departure_2, "");
                            widgetView.setTextViewText(R.id.route_short_names, category);
                            widgetView.setTextViewText(R.id.route_stops_left, cat);
                            widgetView.setTextViewText(R.id.route_stops_right, filter);
                            widgetView.setFloat(R.id.route_short_names, "setTextSize",
                                    WidgetTextHelper.fitTextSize(category));
                            nextUpdate = Long.MAX_VALUE;
                        }
                        else {
                            // A valid favorite of another type shows "?" and keeps the five-minute
                            // refresh.
                            widgetView.setTextViewText(R.id.route_short_names, "?");
                            widgetView.setTextViewText(R.id.route_stops_left, "?");
                            widgetView.setTextViewText(R.id.route_stops_right, "?");
                            widgetView.setFloat(R.id.route_short_names, "setTextSize", 
                                    WidgetTextHelper.fitTextSize("?"));
                        }
                    }

                    // Pushes the views even when the favorite was invalid, so the click and
                    // refresh handlers stay current.
                    appWidgetManager.updateAppWidget(id, widgetView);
                }
            }

            // Keeps each refresh at least two seconds out: a departure 300 ms ahead gives now +
            // 1800 ms, which is raised to now + 2000 ms. Long.MAX_VALUE is left unchanged.
            if (nextUpdate < (System.currentTimeMillis() + 2000)) {
                nextUpdate = System.currentTimeMillis() + 2000;
            }

            // The entry is looked up again under the lock and written only if it is still present.
            synchronized(this) {
                WidgetState w = widgets.get(id);
                if (w != null) {
                    w.nextUpdate = nextUpdate;
                }
            }
        }

        // Stores every time before rescheduling, so the constructor can restore them in a new
        // process.
        saveState();
        scheduleAlarm();
    }

    /**
     * Writes the ids joined by commas without a trailing one, for example "3,7", plus the four
     * per-widget keys the constructor reads. apply commits asynchronously.
     */
    public synchronized void saveState() {
        SharedPreferences.Editor e = prefs.edit();

        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < widgets.size(); ++i) {
            ids.append(widgets.keyAt(i)).append(",");
        }
        if (ids.length() > 0) {
            ids = new StringBuilder(ids.substring(0, ids.length() - 1));
        }
        e.putString("widget_ids", ids.toString());

        for (int i = 0; i < widgets.size(); ++i) {
            WidgetState widget = widgets.valueAt(i);

            e.putLong("widget_" + widget.id + "_nextupdate", widget.nextUpdate);
            e.putString("widget_" + widget.id + "_region_id", widget.regionId);
            e.putLong("widget_" + widget.id + "_favorite_group_id", widget.groupId);
            e.putLong("widget_" + widget.id + "_favorite_entry_id", widget.entryId);
        }

        e.apply();
    }
}
