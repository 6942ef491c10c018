package calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A scrolling list of months to pick a day from. The months come from the adapter that
 * {@link #createMonthAdapter} makes when the listener is set: a subclass decides which adapter
 * draws them.
 */
public abstract class DayPickerView extends ListView {
    private MonthAdapter monthAdapter;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without dividers the month rows read as one continuous calendar.
        setDivider(null);
    }

    public abstract MonthAdapter createMonthAdapter(Context context, OnDaySelectedListener onDaySelectedListener);

    /** Makes the month adapter, which reports a picked day to the listener, and shows its months. */
    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        // Each call makes a fresh adapter, so months and inactive days set on the old one are
        // lost. Set them again after this.
        monthAdapter = createMonthAdapter(getContext(), onDaySelectedListener);
        setAdapter(monthAdapter);
    }

    /** The adapter made by {@link #setOnDaySelectedListener}, null before it. */
    public MonthAdapter getMonthAdapter() {
        return monthAdapter;
    }
}
