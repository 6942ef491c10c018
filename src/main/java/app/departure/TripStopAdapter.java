/*
 * Binds the stops of one trip leg to list rows, with times, markers, travel time relative to a
 * selected stop, service notes and transfer badges. The host fragment sets the shared fields
 * `route`, `selectedIndex`, `selectedStopId`, `showTransfers` and `transferStops` before binding,
 * and each row reads them. `createViewHolder` resolves three theme colors once and wraps the found
 * child views in a `TripStopHolder`. A tap opens the stop view. A long press opens the route's
 * schedule when the host's trip data is loaded.
 */
package app.departure;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import androidx.viewbinding.ViewBindings;
import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.api.DateFormatUtils;
import textspan.TagTextSpan;
import ui.binding.TripStopItemBinding;
import results.Result;
import analytics.Analytics;
import agency.details.TripFragment;
import transit.impl.vegas.model.NativeRouteLine;
import app.transit.data.RouteBadge;
import app.transit.data.RouteSegment;
import app.transit.data.RouteStep;
import app.transit.types.Direction;
import app.transit.types.PickupMode;
import app.feed.ids.StopId;

/**
 * Handles only `RouteStep` items, which are matched against `route.getLegs()` by identity.
 */
public final class TripStopAdapter extends ItemBinder {
    public final TripFragment host;

    /**
     * Position in `route.getLegs()` of the stop that travel times are measured from; it must be a
     * valid leg index.
     */
    public int selectedIndex;
    /**
     * When it matches a row's stop id, that row's name is bold.
     */
    public StopId selectedStopId;
    /**
     * Theme colors in order: line, stop, time.
     */
    public int[] colors;
    public boolean showTransfers;

    public RouteSegment.RouteLegSegment route;
    /**
     * Parallel to `route.getLegs()`: entry i holds the badges for leg i, and it is read only when
     * `showTransfers` is true.
     */
    public RouteBadge[][] transferStops;

    public TripStopAdapter(TripFragment host) {
        this.host = host;
    }

    @Override
    public boolean isForItem(@NonNull Object item) {
        return item instanceof RouteStep;
    }

    @NonNull
    @Override
    public BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Resolved from the first parent's theme and then reused for all rows.
        if (colors == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{
                    R.attr.timetableLine,
                    R.attr.timetableStop,
                    R.attr.timetableTime
            });
            colors = new int[]{
                    a.getColor(0, 0xFF999999),
                    a.getColor(1, 0xFFCCCCCC),
                    a.getColor(2, 0xFF80A0FF)
            };
            a.recycle();
        }

        View view = inflater.inflate(2131493124, parent, false);
        // each lookup records its id first, so a missing view can be reported by name
        int missingId = 2131296270;
        TextView timeText = (TextView) ViewBindings.findChildViewById(view, 2131296270);
        if (timeText != null) {
            missingId = 2131296871;
            TextView serviceInfo = (TextView) ViewBindings.findChildViewById(view, 2131296871);
            if (serviceInfo != null) {
                missingId = 2131296935;
                ImageView cancelledIcon = (ImageView) ViewBindings.findChildViewById(view, 2131296935);
                if (cancelledIcon != null) {
                    missingId = 2131296942;
                    TextView travelTime = (TextView) ViewBindings.findChildViewById(view, 2131296942);
                    if (travelTime != null) {
                        missingId = 2131296950;
                        ImageView phoneIcon = (ImageView) ViewBindings.findChildViewById(view, 2131296950);
                        if (phoneIcon != null) {
                            missingId = 2131296964;
                            TextView transfers = (TextView) ViewBindings.findChildViewById(view, 2131296964);
                            if (transfers != null) {
                                missingId = 2131297050;
                                TextView stopName = (TextView) ViewBindings.findChildViewById(view, 2131297050);
                                if (stopName != null) {
                                    missingId = 2131297051;
                                    View stopMarker = ViewBindings.findChildViewById(view, 2131297051);
                                    if (stopMarker != null) {
                                        // The root is assumed to be a `LinearLayout`.
                                        LinearLayout rootView = (LinearLayout) view;
                                        TripStopItemBinding binding = new TripStopItemBinding(rootView, timeText,
                                                serviceInfo, cancelledIcon, travelTime, phoneIcon, transfers, stopName,
                                                stopMarker);
                                        return new TripStopHolder(binding, host);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message uses that view's resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, @NonNull Object item, @NonNull List<Object> payloads) {
        TripStopHolder h = (TripStopHolder) holder;

        RouteStep tripStop = (RouteStep) item;

        // The shared fields are copied into locals once, so the whole bind reads one consistent
        // set.
        final RouteSegment.RouteLegSegment route = this.route;
        final boolean showTransfers = this.showTransfers;
        final StopId selectedStopId = this.selectedStopId;
        final int selectedIndex = this.selectedIndex;
        final int[] colors = this.colors;

        h.tripStop = tripStop;

        h.binding.stopName.setText(tripStop.getPlace().getName());

        // The marker is hidden on the first and last legs, compared by identity.
        if (tripStop == route.getFirstLeg() || tripStop == route.getLastLeg()) {
            h.binding.stopMarker.setVisibility(View.GONE);
        } else {
            h.binding.stopMarker.setVisibility(View.VISIBLE);
        }

        if ((selectedStopId != null) && (tripStop.getStop() != null) && selectedStopId.equals(tripStop.getStop().getId())) {
            h.binding.stopName.setTypeface(null, Typeface.BOLD);
        } else {
            h.binding.stopName.setTypeface(null, Typeface.NORMAL);
        }

        // Step times are in milliseconds here, unlike the seconds used by departures.
        Date arrivalTime = new Date(tripStop.getArrivalTime());
        Date departureTime = new Date(tripStop.getDepartureTime());
        CharSequence time;

        // same minute: show a single time
        if (arrivalTime.getTime() / 60000L == departureTime.getTime() / 60000L) {
            time = DateFormatUtils.formatTime(arrivalTime);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(DateFormatUtils.formatTime(arrivalTime));
            // The 0.8 size applies only to the arrival part, because the span is set before the
            // space and departure time are appended.
            sb.setSpan(new RelativeSizeSpan(.8f), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ");
            sb.append(DateFormatUtils.formatTime(departureTime));
            time = sb;
        }

        h.binding.timeText.setText(time);

        // Skipped or cancelled stops take the time color; every other stop uses the line color.
        if (tripStop.isSkipped() || tripStop.isCancelled()) {
            h.binding.timeText.setTextColor(colors[2]);
        } else {
            h.binding.timeText.setTextColor(colors[0]);
        }

        // Stays -1 if the step is not one of the route's legs.
        int index = -1;
        for (int i = 0; i < route.getLegs().length; i++) {
            if (tripStop == route.getLegs()[i]) {
                index = i;
                break;
            }
        }

        int delay = 0;

        // Stops before the selected one measure from their departure to the selected stop's
        // arrival. Later stops measure from the selected stop's departure to their own arrival.
        // The selected stop keeps 0, which shows nothing.
        if (index < selectedIndex) {
            // this is before
            delay = (int) (route.getLegs()[selectedIndex].getArrivalTime() - tripStop.getDepartureTime());
        } else if (index > selectedIndex) {
            // this is after
            delay = (int) (tripStop.getArrivalTime() - route.getLegs()[selectedIndex].getDepartureTime());
        }

        if (delay != 0) {
            h.binding.travelTime.setText(DateFormatUtils.formatMinutes(delay));
        } else {
            h.binding.travelTime.setText("");
        }

        h.binding.cancelledIcon.setVisibility(tripStop.isSkipped() || tripStop.isCancelled() ? View.VISIBLE : View.GONE);
        // The phone icon shows when either pickup or drop-off must be arranged by phone.
        h.binding.phoneIcon.setVisibility(tripStop.getMode() == PickupMode.ARRANGE_BY_PHONE || tripStop.getArrangement() == Direction.ARRANGE_BY_PHONE ? View.VISIBLE : View.GONE);

        // The combined case is checked first, so a stop with neither pickup nor drop-off gets the
        // not-serviced text and its own drawable instead of either single note.
        if (tripStop.getArrangement() == Direction.NO_DROP_OFF && tripStop.getMode() == PickupMode.NO_PICKUP) {
            h.binding.serviceInfo.setText(R.string.s_not_serviced);
            h.binding.serviceInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_marker_timepoint, 0, 0, 0);
            h.binding.serviceInfo.setVisibility(View.VISIBLE);
        } else if (tripStop.getArrangement() == Direction.NO_DROP_OFF) {
            h.binding.serviceInfo.setText(R.string.s_no_drop_off);
            h.binding.serviceInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_stop_timepoint, 0, 0, 0);
            h.binding.serviceInfo.setVisibility(View.VISIBLE);
        } else if (tripStop.getMode() == PickupMode.NO_PICKUP) {
            h.binding.serviceInfo.setText(R.string.s_no_pickup);
            h.binding.serviceInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_stop_timepoint, 0, 0, 0);
            h.binding.serviceInfo.setVisibility(View.VISIBLE);
        } else {
            h.binding.serviceInfo.setVisibility(View.GONE);
        }

        if (showTransfers) {
            int stopIndex = -1;
            for (int i = 0; i < route.getLegs().length; i++) {
                if (route.getLegs()[i] == tripStop) {
                    stopIndex = i;
                    break;
                }
            }
            // Badges come from the entry at the step's leg position; a step not found among the
            // legs gets no badges.
            RouteBadge[] badges = (stopIndex != -1)
                    ? transferStops[stopIndex]
                    : null;
            if ((badges != null) && (badges.length > 0)) {
                SpannableStringBuilder transfersSpan = new SpannableStringBuilder();
                for (RouteBadge routeBadge : badges) {
                    transfersSpan.append(routeBadge.getName());
                    // Each badge name is appended and then covered by its own tag span, counted
                    // back from the end; the space that follows stays outside the span.
                    transfersSpan.setSpan(new TagTextSpan(h.binding.transfers.getContext(), routeBadge), transfersSpan.length() - routeBadge.getName().length(), transfersSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    transfersSpan.append(" ");
                }
                h.binding.transfers.setText(transfersSpan);
                h.binding.transfers.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so a recycled row keeps no badges from an
                // earlier stop.
                h.binding.transfers.setText("");
                h.binding.transfers.setVisibility(View.GONE);
            }
        } else {
            h.binding.transfers.setText("");
            h.binding.transfers.setVisibility(View.GONE);
        }

        // The bound step is stored as the root view's tag.
        h.binding.rootView.setTag(tripStop);
    }

    // region TripStopHolder

    public final class TripStopHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TripStopItemBinding binding;
        public final TripFragment host;
        /**
         * Set by `bindItem` before any click handler reads it.
         */
        public RouteStep tripStop;

        public TripStopHolder(@NonNull TripStopItemBinding binding, @Nullable TripFragment host) {
            super(binding.rootView);
            this.binding = binding;
            this.host = host;

            // Listeners are attached only with a host, so the handlers below can dereference it.
            if (host != null) {
                binding.rootView.setOnClickListener(this);
                binding.rootView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            RouteStep tripStop = this.tripStop;
            TripFragment host = this.host;
            Analytics.INSTANCE.onListItemClick("trip_stop");
            // Steps without a stop do nothing on tap; otherwise the stop view opens at this step's
            // arrival time.
            if (tripStop.getStop() != null) {
                MainRoutes.StopRouteArgs route = new MainRoutes.StopRouteArgs(host.state.regionId, Collections.singletonList(tripStop.getStop().getId()),
                        Long.valueOf(tripStop.getArrivalTime()));
                MainActivity.switchToView(host.getActivity(), route, null, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            RouteStep tripStop = this.tripStop;
            TripFragment host = this.host;
            Analytics.INSTANCE.onListItemLongClick("trip_stop");
            Result result = host.tripData;
            boolean handled = false;
            // A long press acts only when the host's trip data has loaded without error and the
            // step has a stop.
            if (result != null && !result.isError()) {
                RouteSegment.RouteLegSegment segment = host.tripData.segment;
                if (tripStop.getStop() != null) {
                    // Only native route lines provide the numeric ids the schedule view needs;
                    // other lines show a toast instead.
                    if (segment.getRouteLine() instanceof NativeRouteLine) {
                        String regionId = host.state.regionId;
                        int routeNativeId = segment.getRouteLine().getRoute().getNativeId();
                        int stopNativeId = tripStop.getStop().getNativeId();
                        int direction = segment.getRouteLine().getDirection();
                        Long time = tripStop.getArrivalTime();
                        MainRoutes.ScheduleArgs route = new MainRoutes.ScheduleArgs(regionId,
                                new int[]{routeNativeId}, null, Integer.valueOf(stopNativeId),
                                Integer.valueOf(direction), time, null, null);
                        MainActivity.switchToView(host.getActivity(), route, null, false);
                    } else {
                        Toast.makeText(host.requireContext(), 2131886443, Toast.LENGTH_LONG).show();
                    }
                    handled = true;
                }
            }
            // Returns false when nothing was done, which leaves the press unconsumed.
            return handled;
        }
    }

    // endregion
}
