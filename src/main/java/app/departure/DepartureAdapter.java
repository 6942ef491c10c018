/*
 * Binds transit departures to list rows and turns each row's taps into navigation.
 * `createViewHolder` reads five theme colors once, inflates the row, finds every child view and
 * wraps them in a `DepartureHolder`. `bindItem` fills line, time, stop, headsign, icon and delay
 * views from a `Departure`. The countdown and fading depend on the adapter's shared
 * `referenceTime`, so an update-time payload can refresh just those parts. Listeners are attached
 * only when a host fragment exists, and clicks open a trip view or a schedule view through
 * `MainActivity`.
 */
package app.departure;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.api.DateFormatUtils;
import textspan.PulsingTextSpan;
import textspan.TagTextSpan;
import ui.binding.DepartureItemBinding;
import app.ui3.StopFragment;
import analytics.Analytics;
import transit.impl.vegas.Database;
import transit.impl.vegas.model.NativeRouteLine;
import transit.impl.vegas.model.NativeStopTime;
import transit.model.PathInfo;
import app.transit.data.Departure;
import app.transit.data.RouteSegment;
import app.transit.types.PickupMode;
import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.feed.ids.StopId;

/**
 * Handles only `Departure` items; the fields below are shared by every holder this binder creates
 * and are read again on each bind.
 */
public final class DepartureAdapter extends ItemBinder {
    /**
     * Passed to each holder at creation; when it is null, holders get no click listeners, so the
     * click handlers can assume it is set.
     */
    public StopFragment host;
    /**
     * When false the stop name row is hidden, and when true it shows pickup or drop-off wording.
     */
    public boolean showStopName;
    /**
     * Time in seconds, the same unit as `getActualTime`, that countdowns and fading are measured
     * against; changing it needs a rebind, for example with the update-time payload.
     */
    public long referenceTime;

    /**
     * Theme colors in fixed order: line, stop, time, delay, reference; `bindItem` indexes into
     * them, so it must not run before the first `createViewHolder`.
     */
    public int[] colors;

    @Override
    public boolean isForItem(@NonNull Object item) {
        return item instanceof Departure;
    }

    @NonNull
    @Override
    public BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Resolved once from the first parent's theme and then reused for all later rows.
        if (colors == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{
                    R.attr.timetableLine,
                    R.attr.timetableStop,
                    R.attr.timetableTime,
                    R.attr.timetableDelay,
                    R.attr.timetableReference
            });
            // The fallback colors apply when the theme lacks an attribute; array positions match
            // the attribute order above.
            colors = new int[]{
                    a.getColor(0, 0xFF999999),
                    a.getColor(1, 0xFFCCCCCC),
                    a.getColor(2, 0xFF80A0FF),
                    a.getColor(3, 0xFF43A047),
                    a.getColor(4, 0xFFE53935)
            };
            // `TypedArray` must be recycled after its values are copied out.
            a.recycle();
        }

        View view = inflater.inflate(2131493123, parent, false);
        // each lookup records its id first, so a missing view can be reported by name
        int missingId = 2131296531;
        // Each nested lookup runs only when the previous one succeeded, so `missingId` always
        // names the first view that could not be found.
        RelativeLayout content = (RelativeLayout) ViewBindings.findChildViewById(view, 2131296531);
        if (content != null) {
            missingId = 2131296572;
            TextView countdown = (TextView) ViewBindings.findChildViewById(view, 2131296572);
            if (countdown != null) {
                missingId = 2131296573;
                TextView stopName = (TextView) ViewBindings.findChildViewById(view, 2131296573);
                if (stopName != null) {
                    missingId = 2131296574;
                    TextView departureTime = (TextView) ViewBindings.findChildViewById(view, 2131296574);
                    if (departureTime != null) {
                        missingId = 2131296575;
                        TextView delay = (TextView) ViewBindings.findChildViewById(view, 2131296575);
                        if (delay != null) {
                            missingId = 2131296962;
                            TextView lineName = (TextView) ViewBindings.findChildViewById(view, 2131296962);
                            if (lineName != null) {
                                missingId = 2131297142;
                                ImageView accessibilityIcon = (ImageView) ViewBindings.findChildViewById(view, 2131297142);
                                if (accessibilityIcon != null) {
                                    missingId = 2131297145;
                                    ImageView firstFlagIcon = (ImageView) ViewBindings.findChildViewById(view, 2131297145);
                                    if (firstFlagIcon != null) {
                                        missingId = 2131297146;
                                        TextView headsign = (TextView) ViewBindings.findChildViewById(view, 2131297146);
                                        if (headsign != null) {
                                            missingId = 2131297147;
                                            ImageView secondFlagIcon = (ImageView) ViewBindings.findChildViewById(view, 2131297147);
                                            if (secondFlagIcon != null) {
                                                // The root is assumed to be a `FrameLayout`; any
                                                // other root type fails here with a
                                                // `ClassCastException`.
                                                FrameLayout rootView = (FrameLayout) view;
                                                DepartureItemBinding binding = new DepartureItemBinding(rootView, content,
                                                        countdown, stopName, departureTime, delay, lineName,
                                                        accessibilityIcon, firstFlagIcon, headsign, secondFlagIcon);
                                                // The holder captures the current `host`, so a host
                                                // set later does not reach holders that were already
                                                // created.
                                                return new DepartureHolder(binding, host);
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
        // Reached only when a lookup returned null; the message uses the resource name of that
        // missing view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, @NonNull Object item, @NonNull List<Object> payloads) {
        DepartureHolder h = (DepartureHolder) holder;
        Departure departure = (Departure) item;

        // A partial bind refreshes only the countdown and alpha, and relies on `h.departure` still
        // holding the item from an earlier full bind.
        if (payloads.contains("PAYLOAD_UPDATE_TIME")) {
            h.updateTimeText();
            h.updateAlpha();
            return;
        }

        // Stored so the countdown, alpha and click handlers can read it later without the adapter.
        h.departure = departure;

        // A row counts as pickup only when it has a headsign and pickup is not disabled; every
        // other row is styled as drop-off only.
        boolean isPickup = (departure.getHeadsign() != null) && (departure.getPickup() != PickupMode.NO_PICKUP);

        SpannableStringBuilder lineNameSpan = new SpannableStringBuilder();
        lineNameSpan.append(departure.getLine().getName());
        // The tag span covers exactly the name, because the builder was empty before the name was
        // appended; its last argument is 1f for pickup rows and 0.5f otherwise.
        lineNameSpan.setSpan(new TagTextSpan(h.itemView.getContext(), departure.getLine().getRoute(), isPickup ? 1f : 0.5f), lineNameSpan.length() - departure.getLine().getName().length(), lineNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lineNameSpan.append(" ");
        h.binding.lineName.setText(lineNameSpan);

        if (departure.isRealtime()) {
            // Actual time is in seconds, so it is scaled to milliseconds for `Date`.
            String actualTimeText = DateFormatUtils.formatTime(new Date(departure.getActualTime() * 1000L));
            CharSequence formattedText = actualTimeText;
            if (actualTimeText.indexOf(':') >= 0) {
                // realtime times get a span on the colon
                SpannableStringBuilder sb = new SpannableStringBuilder(formattedText);
                PulsingTextSpan span = new PulsingTextSpan();
                // A weak reference lets the span reach the time view without keeping it strongly
                // reachable after the row is recycled.
                span.viewRef = new WeakReference<>(h.binding.departureTime);
                sb.setSpan(span, actualTimeText.indexOf(':'), actualTimeText.indexOf(':') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                formattedText = sb;
            }
            h.binding.departureTime.setText(formattedText);
        } else {
            // Scheduled-only rows get plain text with no span.
            h.binding.departureTime.setText(DateFormatUtils.formatTime(new Date(departure.getActualTime() * 1000L)));
        }

        if (showStopName) {
            // The stop name is inserted into a format string chosen by the pickup state.
            h.binding.stopName.setText(h.itemView.getContext().getString(isPickup ? R.string.s_stop_name : R.string.s_stop_drop_off, departure.getStop().getName()));
            h.binding.stopName.setVisibility(View.VISIBLE);
        } else {
            h.binding.stopName.setVisibility(View.GONE);
        }

        // Pickup rows use the line color, except that realtime times use the time color.
        if (isPickup) {
            h.binding.headsign.setText("\u25B6 " + departure.getHeadsign());

            h.binding.lineName.setTextColor(colors[0]);

            if (departure.isRealtime()) {
                h.binding.departureTime.setTextColor(colors[2]);
            } else {
                h.binding.departureTime.setTextColor(colors[0]);
            }

            h.binding.headsign.setTextColor(colors[0]);
        } else {
            h.binding.headsign.setText(R.string.s_drop_off_only);

            // Drop-off-only rows use the line color at alpha 96 out of 255 for all three texts,
            // which mutes them.
            h.binding.lineName.setTextColor(Color.argb(96, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0])));
            h.binding.departureTime.setTextColor(Color.argb(96, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0])));
            h.binding.headsign.setTextColor(Color.argb(96, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0])));
        }

        // The wheelchair icon wins; the second icon shows only for realtime departures whose
        // schedule feed id starts with "DKV".
        if (departure.isWheelchairAccessible()) {
            h.binding.accessibilityIcon.setVisibility(View.VISIBLE);
            h.binding.accessibilityIcon.setImageResource(R.drawable.ic_timetable_wheelchair);
        } else if (departure.isRealtime() && departure.getSchedule() != null && departure.getSchedule().getFeedId().startsWith("DKV")) {
            h.binding.accessibilityIcon.setVisibility(View.VISIBLE);
            h.binding.accessibilityIcon.setImageResource(R.drawable.ic_timetable_dkv);
        } else {
            h.binding.accessibilityIcon.setVisibility(View.GONE);
        }

        // The flags are nullable `Boolean`, and null is treated as false.
        if (departure.getFirstFlag() != null && departure.getFirstFlag()) {
            h.binding.firstFlagIcon.setVisibility(View.VISIBLE);
        } else {
            h.binding.firstFlagIcon.setVisibility(View.GONE);
        }

        if (departure.getSecondFlag() != null && departure.getSecondFlag()) {
            h.binding.secondFlagIcon.setVisibility(View.VISIBLE);
        } else {
            h.binding.secondFlagIcon.setVisibility(View.GONE);
        }

        // Differences under 35 s show nothing. For example, actual minus scheduled of 100 s gives
        // round(1.67) = 2 delayed minutes in the reference color. -40 s gives round(0.67) = 1
        // early minute in the delay color.
        if (Math.abs(departure.getActualTime() - departure.getScheduledTime()) >= 35) {
            int delay = (int) (departure.getActualTime() - departure.getScheduledTime());
            int delayMinutes = Math.round(Math.abs(delay) / 60f);

            if (delay > 0) {
                h.binding.delay.setText(h.binding.delay.getResources().getQuantityString(R.plurals.s_delayed_min, delayMinutes, delayMinutes));
                h.binding.delay.setTextColor(colors[4]);
            } else {
                h.binding.delay.setText(h.binding.delay.getResources().getQuantityString(R.plurals.s_early_min, delayMinutes, delayMinutes));
                h.binding.delay.setTextColor(colors[3]);
            }
        } else {
            h.binding.delay.setText("");
        }

        // Copies the time colors chosen above, so it must run after the departure time color has
        // been set.
        h.binding.countdown.setTextColor(h.binding.departureTime.getTextColors());

        // A full bind ends with the same two calls the payload path uses, so both paths show the
        // same countdown and alpha.
        h.updateTimeText();
        h.updateAlpha();
    }

    // region DepartureHolder

    public final class DepartureHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final DepartureItemBinding binding;
        public final StopFragment host;
        /**
         * Both labels are loaded once per holder and reused on every countdown refresh.
         */
        public final String accessibilityTextNow;
        public final String accessibilityTextMinutes;
        /**
         * Set by `bindItem` before any countdown, alpha or click code reads it.
         */
        public Departure departure;

        public DepartureHolder(@NonNull DepartureItemBinding binding, @Nullable StopFragment host) {
            super(binding.rootView);
            this.binding = binding;
            this.host = host;

            this.accessibilityTextNow = binding.rootView.getContext().getString(R.string.s_now);
            this.accessibilityTextMinutes = binding.rootView.getContext().getString(R.string.s_minutes);

            // Without a host, rows stay inert because there is nowhere to navigate from.
            if (host != null) {
                binding.rootView.setOnClickListener(this);
                binding.rootView.setOnLongClickListener(this);
            }
        }

        /**
         * Countdown from referenceTime in seconds. At 3 minutes or more it shows whole rounded
         * minutes. From 1 to 3 minutes it shows half minutes: seconds 15 to 44 add a ½, for
         * example 100 s gives 1½, and from 45 s it rounds up. Between -59 and 59 s it shows the
         * raw value with the now label. Further back it shows rounded negative minutes.
         */
        public void updateTimeText() {
            // Seconds until departure, which are negative once it has passed.
            int diff = (int) (departure.getActualTime() - referenceTime);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String postfix;

            if (diff >= 3 * 60) {
                sb.append(String.valueOf(Math.round(diff / 60f)));
                postfix = accessibilityTextMinutes;
            } else if (diff >= 60) {
                int minutes = diff / 60;
                int second = diff % 60;
                // Example: 170 s gives minutes 2 and second 50, which is above 44, so it rounds up
                // to 3.
                if (second > 14 && second <= 44) {
                    // show [n]½
                    sb.append(String.valueOf(minutes));
                    sb.append("½");
                    sb.setSpan(new RelativeSizeSpan(.75f), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new SuperscriptSpan(), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // round
                    if (second > 44) {
                        minutes += 1;
                    }
                    sb.append(String.valueOf(minutes));
                }
                postfix = accessibilityTextMinutes;
            } else if (diff > -60) {
                sb.append(String.valueOf(diff));
                if (diff < 0) {
                    sb.append(" ");
                }
                postfix = accessibilityTextNow;
            } else {
                // Example: -90 s gives Math.round(-1.5f) = -1, because halves round toward
                // positive infinity.
                sb.append(String.valueOf(Math.round(diff / 60f)));
                postfix = accessibilityTextMinutes;
            }

            // The label goes on a second line at half size; the span range is counted back from
            // the end by the label's length.
            sb.append("\n");
            sb.append(postfix);
            sb.setSpan(new RelativeSizeSpan(.5f), sb.length() - postfix.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.countdown.setText(sb);
        }

        public void updateAlpha() {
            int diff = (int) (departure.getActualTime() - referenceTime);
            // Past departures, where diff is below zero, are faded to 0.45 alpha.
            binding.content.setAlpha(diff >= 0 ? 1f : 0.45f);
        }

        @Override
        public void onClick(View v) {
            Departure departure = this.departure;
            StopFragment host = this.host;
            Analytics.INSTANCE.onListItemClick("stop_departure");
            // Stop times from the native database carry a path and stop index, so the trip view
            // can be opened at that exact stop.
            if (departure instanceof NativeStopTime) {
                Database database = DatabaseProvider.getDatabase(host.getScreenArgs().getRegionId());
                NativeStopTime stopTime = (NativeStopTime) departure;
                PathInfo path = database.getPathForTrip(stopTime.pathId);
                // Throws if the database has no path for the trip, which stops the navigation.
                Intrinsics.checkNotNull(path, "path");
                String regionId = host.getScreenArgs().getRegionId();
                RouteId routeId = stopTime.getLine().getRoute().getId();
                Integer stopIndex = stopTime.stopIndex;
                // The first segment is assumed to be a leg segment; any other type throws
                // `ClassCastException`.
                RouteSegment.RouteLegSegment segment = (RouteSegment.RouteLegSegment) path.getSegments()[0];
                StopId stopId = stopTime.getStop().getId();
                Schedule tripId = stopTime.getSchedule();
                MainRoutes.TripRouteArgs route = new MainRoutes.TripRouteArgs(regionId, routeId, tripId, stopId, stopIndex, segment, null);
                MainActivity.switchToView(host.getActivity(), route, null, false);
            } else if (departure.getSchedule() != null) {
                String regionId = host.getScreenArgs().getRegionId();
                RouteId routeId = departure.getLine().getRoute().getId();
                Schedule tripId = departure.getSchedule();
                StopId stopId = departure.getStop().getId();
                MainRoutes.TripRouteArgs route = new MainRoutes.TripRouteArgs(regionId, routeId, tripId, stopId, null, null, null);
                MainActivity.switchToView(host.getActivity(), route, null, false);
            } else {
                // Without a schedule there is no trip to open, so only a short toast is shown.
                Toast.makeText(host.getActivity(), host.getString(2131886971), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            Departure departure = this.departure;
            StopFragment host = this.host;
            Analytics.INSTANCE.onListItemLongClick("stop_departure");
            // Only native route lines have the numeric ids the schedule view needs.
            if (departure.getLine() instanceof NativeRouteLine) {
                String regionId = host.getScreenArgs().getRegionId();
                int routeNativeId = departure.getLine().getRoute().getNativeId();
                int stopNativeId = departure.getStop().getNativeId();
                int direction = departure.getLine().getDirection();
                // Converted from seconds to milliseconds for the schedule arguments.
                Long time = departure.getActualTime() * 1000L;
                MainRoutes.ScheduleArgs route = new MainRoutes.ScheduleArgs(regionId, new int[]{routeNativeId}, null,
                        Integer.valueOf(stopNativeId), Integer.valueOf(direction), time, null, null);
                MainActivity.switchToView(host.getActivity(), route, null, false);
            } else {
                Toast.makeText(host.requireContext(), 2131886443, Toast.LENGTH_LONG).show();
            }
            // Always consumes the long press, whether it navigated or showed a toast.
            return true;
        }
    }

    // endregion
}
