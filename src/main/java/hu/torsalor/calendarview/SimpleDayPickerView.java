/*
 * DayPickerView subclass that can be built from XML attributes; its only change is a final
 * createMonthAdapter that returns a plain MonthAdapter wired to the given day-selection listener.
 */
package hu.torsalor.calendarview;

import calendar.DayPickerView;
import calendar.MonthAdapter;
import calendar.OnDaySelectedListener;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleDayPickerView extends DayPickerView {
    public SimpleDayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final MonthAdapter createMonthAdapter(Context context, OnDaySelectedListener onDaySelectedListener) {
        return new MonthAdapter(context, onDaySelectedListener);
    }
}
