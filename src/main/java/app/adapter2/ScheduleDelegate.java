/*
 * Binds a SchedulesItem to a ScheduleView. bindItem copies display settings onto the view, then
 * splits the departure list into hour groups, finds the next departure and notes whether any entry
 * carries extras, storing all of it in the view's fields before requesting layout. A bind whose
 * payloads contain the highlight marker only toggles highlighting. The view holder sets the view's
 * colours from theme attributes and registers the RouteSchedulesFragment as its departure click
 * listener.
 */
package app.adapter2;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.display.ScheduleItem;
import app.display.SchedulesItem;
import app.ui.schedules.RouteSchedulesFragment;
import app.util3.PointEquality;
import hu.torsalor.menetrend.R;

import com.google.android.gms.internal.ads.ds;

import hu.torsalor.menetrend.ui.main.schedules.detail.widget.ScheduleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ScheduleDelegate extends ItemBinder {

    public final RouteSchedulesFragment presenter;

    public ScheduleDelegate(RouteSchedulesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isForItem(Object item) {
        return item instanceof SchedulesItem;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(2131493114, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        ScheduleView scheduleView = (ScheduleView) view;
        ds binding = new ds(scheduleView, scheduleView);
        return new ScheduleDelegate.ScheduleViewHolder(binding, presenter);
    }

    @Override
    public void bindItem(
            BaseViewHolder holder,
            Object item,
            List payloads) {
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
        SchedulesItem schedulesItem = (SchedulesItem) item;
        ds binding = viewHolder.binding;

        // Partial rebind: with this payload the grouping and other settings from the last full
        // bind stay as they are, and only highlighting changes.
        if (payloads.contains("SCHEDULE_HIGHLIGHT_PAYLOAD")) {
            ((ScheduleView) binding.y).setHighlightEnabled(schedulesItem.highlightEnabled);
            return;
        }

        ((ScheduleView) binding.y).set12HourView(schedulesItem.use12Hour);
        ScheduleView scheduleView = (ScheduleView) binding.y;
        scheduleView.setHaveMultipleGroups(schedulesItem.multipleGroups);
        scheduleView.setCurrentTime(schedulesItem.currentTime);
        scheduleView.setHighlightEnabled(schedulesItem.highlightEnabled);

        // group departures by hour of day and DST offset
        Calendar calendar = Calendar.getInstance();
        List<ScheduleItem> schedules = schedulesItem.schedules;
        scheduleView.schedules = schedules;

        ScheduleView.HourGroup groupModel = null;
        List<ScheduleView.HourGroup> groups = new ArrayList<>();

        // reset groups
        for (ScheduleView.HourGroup grp : scheduleView.groups) {
            grp.offset = 0;
            grp.startIndex = 0;
            grp.count = 0;
        }
        scheduleView.nextDeparture = null;

        boolean hasExtra = false;
        int max = schedules.size();
        int i = 0;
        for (; i < max; i++) {
            ScheduleItem schedule = schedules.get(i);

            calendar.setTimeInMillis(schedule.stopTime.toEpochSeconds() * 1000L);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int dstOffset = calendar.get(Calendar.DST_OFFSET);

            // A new group starts when the hour or the DST offset changes, so on a night when
            // clocks fall back the repeated hour gets two groups. Example, a limited list at 8:05,
            // 8:40, 9:10, 10:00, 11:15: groups 8 (start 0), 9 (start 2) and 10 (start 3) form; at
            // index 4 the hour 11 would be a fourth group, so lastVisibleItem becomes the 10:00
            // entry and the loop stops.
            if (groupModel == null || hour != groupModel.hour || dstOffset != groupModel.dstOffset) {
                // a limited list shows at most three groups
                if (schedulesItem.limited && groups.size() >= 3) {
                    scheduleView.lastVisibleItem = schedules.get(i - 1);
                    break;
                }

                if (groupModel != null) {
                    // A group's count is only known once the next group starts: i minus its
                    // startIndex, e.g. 2 - 0 = 2 for the 8 o'clock group.
                    groupModel.count = i - groupModel.startIndex;
                }

                groupModel = new ScheduleView.HourGroup(hour, dstOffset);
                groups.add(groupModel);
                groupModel.startIndex = i;
            }

            // Latches to true once any scanned entry has a suffix or icon.
            if (!hasExtra) {
                hasExtra = schedule.suffix != null || schedule.icon != null;
            }

            if (scheduleView.nextDeparture == null) {
                // Picks the first entry at or after currentTime among the entries scanned before
                // any break; stays null if all of them are earlier.
                if (schedule.stopTime.toEpochSeconds() >= scheduleView.currentTime) {
                    scheduleView.nextDeparture = schedule;
                }
            }
        }

        // Closes the last group after a full pass or a break: in the example i is 4, so the 10
        // o'clock group gets count 1.
        if (groupModel != null) {
            groupModel.count = i - groupModel.startIndex;
        }

        scheduleView.groups = groups;
        scheduleView.hasExtras = hasExtra;

        scheduleView.requestLayout();
    }

    public static final class ScheduleViewHolder extends BaseViewHolder {

        public final ds binding;

        public ScheduleViewHolder(ds binding, RouteSchedulesFragment presenter) {
            super((ScheduleView) binding.x, 0);
            this.binding = binding;

            ScheduleView scheduleView = (ScheduleView) binding.y;
            int selectionColor = scheduleView
                    .getContext()
                    .getResources()
                    .getColor(R.color.schedule_item_highlight_color);

            int hourBg = PointEquality.getColorFromAttr(scheduleView.getContext(), R.attr.scheduleHourBgColor, 0x40999999);
            int hourText = PointEquality.getColorFromAttr(scheduleView.getContext(), R.attr.scheduleHourTextColor, 0xFF212121);
            int defText = PointEquality.getColorFromAttr(scheduleView.getContext(), R.attr.colorTextPrimarySecondary, 0xFF202020);
            int rtText = PointEquality.getColorFromAttr(scheduleView.getContext(), R.attr.colorFavorite, 0xFF3333C0);

            scheduleView.setSelectionBackgroundColor(selectionColor);
            scheduleView.setHourBackgroundColor(hourBg);
            scheduleView.setHourTextColor(hourText);
            scheduleView.setDefaultTextColor(defText);
            scheduleView.setRealTimeTextColor(rtText);

            // The fragment itself is the departure click listener, so taps on departures go
            // straight to it.
            scheduleView.setOnDepartureClickListener(presenter);
        }
    }
}
