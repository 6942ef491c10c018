/*
 * Binds nearby-stop rows in a delegate-based list. Each Item row shows the stop name, its distance
 * and compass bearing, its loading and error states, and one reused child view per RouteDeparture
 * with the route tag, headsign and colored departure times. createViewHolder fills levelColors
 * once from the theme, builds the row binding and gives each RouteViewHolder the adapter's
 * listeners. Full binds read levelColors, so createViewHolder has to run first. Stop state comes
 * from the fragment passed second to the constructor, while the listeners navigate through the
 * fragment passed first and find their target in the tag that bindItem sets on the clicked view.
 */
package app.departure;

import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.api.DateFormatUtils;
import app.departure.model.RouteDeparture;
import app.feed.ids.StopId;
import kotlin.jvm.internal.Intrinsics;
import geo.PlaceUtils;
import app.transit.data.Departure;
import app.transit.data.Item;
import app.transit.simple.FloatHolder;
import app.transit.simple.GeoPoint;
import app.transit.simple.UnsetPlaceholder;
import app.ui2.NearbyFragment;
import app.ui2.RouteStopsState;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes.ScheduleArgs;
import hu.torsalor.menetrend.ui.main.MainRoutes.StopRouteArgs;
import hu.torsalor.menetrend.ui.main.stops.common.widget.CompassView;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import textspan.TagTextSpan;
import transit.impl.vegas.model.NativeRouteLine;
import ui.binding.RouteRowBinding;

public final class RouteAdapter extends ItemBinder {
    /**
     * Filled lazily by createViewHolder from colorPass, colorHeadline and colorRoundTrip, in that
     * index order; bindItem uses index 1 for past scheduled times and index 2 for realtime times.
     */
    public int[] levelColors;
    /**
     * Given to every RouteViewHolder as its host, so the stop state lookups in bindItem go through
     * this fragment.
     */
    public final NearbyFragment detailHost;
    /**
     * Supplies the region id and the activity for navigation in all three listeners; when it is
     * null, clicks do nothing and long clicks return false.
     */
    public final NearbyFragment host;
    public final UnsetPlaceholder compassSensor;
    public final GeoPoint timeRepository;
    /**
     * The tag is the Item that bindItem set on the stop row, and all of its stop ids are passed
     * on, so the stop route screen covers every stop the row groups.
     */
    public final View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            RouteAdapter routeAdapter = RouteAdapter.this;
            if (routeAdapter.host != null) {
                Object tag = view.getTag();
                if (tag instanceof Item) {
                    NearbyFragment nearbyFragment = routeAdapter.host;
                    Item item = (Item) tag;
                    nearbyFragment.getClass();
                    List<StopId> stopIds = item.getStopIds();
                    StopRouteArgs stopRouteArgs = new StopRouteArgs(nearbyFragment.mainState.getRegionId(), stopIds, null);
                    MainActivity.switchToView(nearbyFragment.getActivity(), stopRouteArgs, null, false);
                }
            }
        }
    };
    /**
     * Opens the stop route screen for just the one stop of the tapped RouteDeparture.
     */
    public final View.OnClickListener routeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            RouteAdapter routeAdapter = RouteAdapter.this;
            if (routeAdapter.host != null) {
                Object tag = view.getTag();
                if (tag instanceof RouteDeparture) {
                    NearbyFragment nearbyFragment = routeAdapter.host;
                    RouteDeparture routeDeparture = (RouteDeparture) tag;
                    StopRouteArgs stopRouteArgs = new StopRouteArgs(nearbyFragment.mainState.getRegionId(), Collections.singletonList(routeDeparture.getStop().getId()), null);
                    MainActivity.switchToView(nearbyFragment.getActivity(), stopRouteArgs, null, false);
                }
            }
        }
    };
    /**
     * Returns true, consuming the long press, whenever the tag is a RouteDeparture, even when only
     * the unsupported-routes toast is shown; otherwise it returns false so normal handling
     * continues.
     */
    public final View.OnLongClickListener routeLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            RouteAdapter routeAdapter = RouteAdapter.this;
            if (routeAdapter.host != null) {
                Object tag = view.getTag();
                if (tag instanceof RouteDeparture) {
                    NearbyFragment nearbyFragment = routeAdapter.host;
                    RouteDeparture routeDeparture = (RouteDeparture) tag;
                    nearbyFragment.getClass();
                    if (routeDeparture.getRouteLine() instanceof NativeRouteLine) {
                        String str = nearbyFragment.mainState.getRegionId();
                        int i = routeDeparture.getRouteLine().getRoute().getNativeId();
                        int nativeId = routeDeparture.getStop().getNativeId();
                        int direction = routeDeparture.getRouteLine().getDirection();
                        // Throws if the fragment reports no region id, before any navigation
                        // arguments are built.
                        Intrinsics.checkNotNullParameter(str, "regionId");
                        // The route goes in as a one-element array of native ids, next to the
                        // boxed native stop id and direction; the other arguments are null.
                        ScheduleArgs routeDetailArgs = new ScheduleArgs(str, new int[]{i}, null, Integer.valueOf(nativeId), Integer.valueOf(direction), null, null, null);
                        MainActivity.switchToView(nearbyFragment.getActivity(), routeDetailArgs, null, false);
                    } else {
                        Toast.makeText(nearbyFragment.requireContext(), R.string.error_unsupported_routes, 1).show();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The point and placeholder are handed unchanged to each view holder for distance and compass.
     */
    public RouteAdapter(NearbyFragment nearbyFragment, NearbyFragment nearbyFragment2, GeoPoint geoPoint, UnsetPlaceholder unsetPlaceholder) {
        this.host = nearbyFragment;
        this.detailHost = nearbyFragment2;
        this.timeRepository = geoPoint;
        this.compassSensor = unsetPlaceholder;
    }

    @Override
    public final void bindItem(BaseViewHolder baseViewHolder, Object obj, List list) {
        RouteViewHolder routeViewHolder = (RouteViewHolder) baseViewHolder;
        Item item = (Item) obj;
        // A bind carrying this payload refreshes only the progress bar and leaves the text, the
        // children and boundItem as they were.
        boolean contains = list.contains("PAYLOAD_UPDATE_LOADING");
        RouteRowBinding routeRowBinding = routeViewHolder.binding;
        NearbyFragment nearbyFragment = routeViewHolder.host;
        if (contains) {
            // Uses boundItem from the last full bind, not the item argument.
            RouteStopsState stopState = nearbyFragment.getStopState(routeViewHolder.boundItem);
            // The progress bar marks a refresh of data loaded before: it shows only while loading
            // with a non-zero updateTime.
            routeRowBinding.progressBar.setVisibility(stopState.loading && stopState.updateTime != 0L ? View.VISIBLE : View.GONE);
        } else {
            int[] iArr = this.levelColors;
            // Must be set before updateDistanceAndCompass, which measures to boundItem.
            routeViewHolder.boundItem = item;
            routeRowBinding.nameText.setText(item.getName());
            routeViewHolder.updateDistanceAndCompass();
            RouteStopsState stopState2 = nearbyFragment.getStopState(item);
            // On the first load, loading with updateTime 0 shows emptyView, and the next line
            // hides the progress bar; once updateTime is non-zero the two swap.
            routeRowBinding.emptyView.setVisibility(stopState2.loading && stopState2.updateTime == 0L ? View.VISIBLE : View.GONE);
            routeRowBinding.progressBar.setVisibility(stopState2.loading && stopState2.updateTime != 0L ? View.VISIBLE : View.GONE);
            View view = routeRowBinding.headerIcon;
            TextView textView2 = routeRowBinding.noRoutesText;
            View view2 = routeRowBinding.stopRow;
            LinearLayout linearLayout = routeRowBinding.routesContainer;
            textView2.setText(R.string.nearby_no_vehicles);
            // Reuses the existing child at each index and inflates one only when the container has
            // fewer children than departures. Listeners are therefore attached once, when a child
            // is inflated, and stay on it across rebinds.
            for (int i = 0; i < stopState2.routeDepartures.size(); i++) {
                RouteDeparture routeDeparture = (RouteDeparture) stopState2.routeDepartures.get(i);
                View childAt = linearLayout.getChildAt(i);
                if (childAt == null) {
                    childAt = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_nearby_route, linearLayout, false);
                    linearLayout.addView(childAt);
                    childAt.setOnClickListener(routeViewHolder.routeClickListener);
                    childAt.setOnLongClickListener(routeViewHolder.routeLongClickListener);
                }
                // routeClickListener and routeLongClickListener read this tag back.
                childAt.setTag(routeDeparture);
                TextView textView3 = (TextView) childAt.findViewById(R.id.name);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(routeDeparture.getRouteLine().getRoute().getName());
                int length = spannableStringBuilder.length();
                // The span covers only the route name, from 0 to its length, and not the space and
                // headsign added after it.
                spannableStringBuilder.setSpan(new TagTextSpan(linearLayout.getContext(), routeDeparture.getRouteLine().getRoute()), 0, length, 33);
                spannableStringBuilder.append(" ");
                // With a headsign the text is the name, a space, a right-pointing triangle, the
                // headsign and a trailing space; without one it is the name and a space.
                if (routeDeparture.getHeadsign() != null) {
                    spannableStringBuilder.append("\u25b6 ");
                    spannableStringBuilder.append(routeDeparture.getHeadsign());
                    spannableStringBuilder.append(" ");
                }
                textView3.setText(spannableStringBuilder);
                TextView textView4 = (TextView) childAt.findViewById(R.id.times);
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
                for (int i2 = 0; i2 < routeDeparture.getDepartures().size(); i2++) {
                    Departure departure = (Departure) routeDeparture.getDepartures().get(i2);
                    // Converts actualTime from seconds to milliseconds with a long multiply; for
                    // example 1,000,000 seconds becomes 1,000,000,000 ms.
                    long j = departure.getActualTime() * 1000L;
                    String formatTime = DateFormatUtils.formatTime(new Date(j));
                    spannableStringBuilder2.append(formatTime);
                    // A realtime time always gets levelColors[2], even when it lies in the past. A
                    // scheduled time earlier than now gets levelColors[1], and a future scheduled
                    // time keeps the default color. Each span starts at the length minus the
                    // formatted time's length, so it covers only that time.
                    if (departure.isRealtime()) {
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(iArr[2]), spannableStringBuilder2.length() - formatTime.length(), spannableStringBuilder2.length(), 33);
                    } else if (j < System.currentTimeMillis()) {
                        spannableStringBuilder2.setSpan(new ForegroundColorSpan(iArr[1]), spannableStringBuilder2.length() - formatTime.length(), spannableStringBuilder2.length(), 33);
                    }
                    // Four spaces follow every time, the last one included.
                    spannableStringBuilder2.append("    ");
                }
                textView4.setText(spannableStringBuilder2);
                childAt.setVisibility(View.VISIBLE);
            }
            // Hides children left over from earlier binds; with five children and three
            // departures, indexes 3 and 4 become GONE and stay available for reuse.
            for (int size = stopState2.routeDepartures.size(); size < linearLayout.getChildCount(); size++) {
                linearLayout.getChildAt(size).setVisibility(View.GONE);
            }
            // The stop row shows only after at least one update that returned no departures.
            view2.setVisibility(stopState2.updateTime == 0L || !stopState2.routeDepartures.isEmpty() ? View.GONE : View.VISIBLE);
            view2.setTag(item);
            // A failed load shows headerIcon and hides the no-vehicles text; a load that did not
            // fail does the reverse.
            textView2.setVisibility(stopState2.failed ? View.GONE : View.VISIBLE);
            view.setVisibility(stopState2.failed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds one row's binding and what is needed to rebind it; boundItem stays null until the
     * first full bind.
     */
    public static final class RouteViewHolder extends BaseViewHolder {
        public Item boundItem;

        public final RouteRowBinding binding;
        public final NearbyFragment host;
        public final View.OnClickListener routeClickListener;
        public final View.OnLongClickListener routeLongClickListener;
        public final UnsetPlaceholder compassOffset;
        public final GeoPoint timeRepository;

        /**
         * Attaches the stop click listener to stopRow once here; the route listeners are only
         * kept, for bindItem to attach to departure children as it inflates them.
         */
        public RouteViewHolder(RouteRowBinding routeRowBinding, NearbyFragment nearbyFragment, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnLongClickListener onLongClickListener, GeoPoint geoPoint, UnsetPlaceholder unsetPlaceholder) {
            super(routeRowBinding.root);
            this.binding = routeRowBinding;
            this.host = nearbyFragment;
            this.routeClickListener = onClickListener2;
            this.routeLongClickListener = onLongClickListener;
            this.timeRepository = geoPoint;
            this.compassOffset = unsetPlaceholder;
            routeRowBinding.stopRow.setOnClickListener(onClickListener);
        }

        /**
         * Shows the distance only when the point passes PlaceUtils.isValid, and the compass only
         * when the offset value is also not NaN. The angle is the bearing plus the offset: a
         * bearing of 90 with an offset of -30 gives 60. It measures to boundItem, so a full bind
         * must come first.
         */
        public final void updateDistanceAndCompass() {
            GeoPoint geoPoint = this.timeRepository;
            RouteRowBinding routeRowBinding = this.binding;
            if (PlaceUtils.isValid(geoPoint)) {
                routeRowBinding.distanceText.setText(DateFormatUtils.formatDistance(PlaceUtils.distance(geoPoint, this.boundItem)));
                routeRowBinding.distanceText.setVisibility(View.VISIBLE);
                FloatHolder floatHolder = this.compassOffset;
                if (!Float.isNaN(floatHolder.value)) {
                    routeRowBinding.compassView.setAngle(PlaceUtils.bearingTo(geoPoint, this.boundItem) + floatHolder.value);
                    routeRowBinding.compassView.setVisibility(View.VISIBLE);
                    return;
                }
                routeRowBinding.compassView.setVisibility(View.GONE);
                return;
            }
            routeRowBinding.distanceText.setVisibility(View.GONE);
            routeRowBinding.compassView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isForItem(Object obj) {
        // Claims every Item; any other object is left to other binders.
        return obj instanceof Item;
    }

    @Override
    public final BaseViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Resolved only on the first call and shared by all later holders. Each getColor falls
        // back to its literal default when the attribute is missing, and the TypedArray is
        // recycled afterwards.
        if (this.levelColors == null) {
            TypedArray obtainStyledAttributes = viewGroup.getContext().obtainStyledAttributes(new int[]{R.attr.colorPass, R.attr.colorHeadline, R.attr.colorRoundTrip});
            int[] iArr = new int[3];
            this.levelColors = iArr;
            iArr[0] = obtainStyledAttributes.getColor(0, -6710887);
            this.levelColors[1] = obtainStyledAttributes.getColor(1, -3355444);
            this.levelColors[2] = obtainStyledAttributes.getColor(2, -8347393);
            obtainStyledAttributes.recycle();
        }
        View inflate = layoutInflater.inflate(R.layout.item_nearby_route_header, viewGroup, false);
        // Checks each required child in turn, with i holding the id being checked, so a missing
        // view can be reported by name. card and header_row are checked but not kept in the
        // binding.
        int i = R.id.card;
        if (((CardView) ViewBindings.findChildViewById(inflate, R.id.card)) != null) {
            i = R.id.header_row;
            if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.header_row)) != null) {
                i = R.id.routes;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.routes);
                if (linearLayout2 != null) {
                    i = R.id.stop_row;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.stop_row);
                    if (frameLayout != null) {
                        i = R.id.view_empty;
                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.view_empty);
                        if (frameLayout2 != null) {
                            i = R.id.view_progress;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.view_progress);
                            if (progressBar != null) {
                                i = R.id.view_stop_row;
                                View view = ViewBindings.findChildViewById(inflate, R.id.view_stop_row);
                                if (view != null) {
                                    i = R.id.view_stop_row_compass;
                                    CompassView compassView2 = (CompassView) ViewBindings.findChildViewById(inflate, R.id.view_stop_row_compass);
                                    if (compassView2 != null) {
                                        i = R.id.view_stop_row_distance;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.view_stop_row_distance);
                                        if (textView != null) {
                                            i = R.id.view_stop_row_name;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.view_stop_row_name);
                                            if (textView2 != null) {
                                                i = R.id.view_stop_row_no_vehicles;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.view_stop_row_no_vehicles);
                                                if (textView3 != null) {
                                                    i = R.id.view_stop_row_warning;
                                                    TextView view2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.view_stop_row_warning);
                                                    if (view2 != null) {
                                                        // Casts the root to LinearLayout, so the layout's
                                                        // root must be one.
                                                        RouteRowBinding routeRowBinding = new RouteRowBinding((LinearLayout) inflate, linearLayout2, frameLayout, frameLayout2, progressBar, view, compassView2, textView, textView2, textView3, view2);
                                                        View.OnClickListener onClickListener = this.stopClickListener;
                                                        View.OnClickListener onClickListener2 = this.routeClickListener;
                                                        View.OnLongClickListener onLongClickListener = this.routeLongClickListener;
                                                        NearbyFragment nearbyFragment = this.detailHost;
                                                        GeoPoint geoPoint = this.timeRepository;
                                                        UnsetPlaceholder unsetPlaceholder = this.compassSensor;
                                                        // Passes detailHost, not host, as the holder's host.
                                                        RouteViewHolder routeViewHolder = new RouteViewHolder(routeRowBinding, nearbyFragment, onClickListener, onClickListener2, onLongClickListener, geoPoint, unsetPlaceholder);
                                                        return routeViewHolder;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; the message names the resource of the id held in
        // i at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
