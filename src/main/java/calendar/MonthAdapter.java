package calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The months of a {@link DayPickerView}, one row each: the month's name over its weeks, a cell a
 * day. Inactive days (days without service) are greyed out and can't be picked; a tap on any other
 * day goes to the listener.
 */
public class MonthAdapter extends BaseAdapter {
    private final Context context;
    private final OnDaySelectedListener onDaySelectedListener;
    /**
     * Only its year and month are used; setMonths fixes the day at 1 after clearing every other
     * field.
     */
    private final Calendar firstMonth = Calendar.getInstance();
    private int monthCount;
    private final Set<Integer> inactiveDays = new HashSet<>();

    public MonthAdapter(Context context, OnDaySelectedListener onDaySelectedListener) {
        this.context = context;
        this.onDaySelectedListener = onDaySelectedListener;
    }

    /** Lists {@code count} months from the given one (zero-based, as in {@link Calendar}). */
    public void setMonths(int year, int month, int count) {
        // clear() first, so no time of day from getInstance() remains in the copies or the
        // formatted titles.
        firstMonth.clear();
        firstMonth.set(year, month, 1);
        monthCount = count;
        notifyDataSetChanged();
    }

    /** The days that can't be picked, as yyyyMMdd numbers (as the timetable database gives them). */
    public void setInactiveDays(int[] days) {
        inactiveDays.clear();
        for (int day : days) {
            inactiveDays.add(day);
        }
        notifyDataSetChanged();
    }

    private boolean isInactive(int year, int month, int day) {
        // Calendar's month is zero-based, and yyyyMMdd wants 1..12. For example, year 2024, month
        // 2 and day 5 give 20240305.
        return inactiveDays.contains(year * 10000 + (month + 1) * 100 + day);
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    /** The first day of the month at the position. */
    @Override
    public Calendar getItem(int position) {
        // Cloned so that neither the caller nor the month arithmetic moves firstMonth. add rolls
        // the year over: December plus 1 is January of the next year.
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The rows hold day cells of their own: a row as a whole is not picked. */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Calendar month = getItem(position);
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 8);
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        column.addView(title);

        // Blank cells before the first day, from the locale's first day of the week.
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // A new week row starts every 7 cells. With Monday first and a Wednesday 1st, blanks = (4
        // - 2 + 7) % 7 = 2, so day 1 is the third cell.
        for (int cell = 0; cell < blanks + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                column.addView(week);
            }
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 16, 0, 16);
            // Equal weights give the seven cells of a week equal widths.
            week.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // A blank cell stays in the row as empty text to hold its column.
            if (cell < blanks) {
                continue;
            }
            int day = cell - blanks + 1;
            dayView.setText(String.valueOf(day));
            if (isInactive(year, monthOfYear, day)) {
                // Disabled and without a listener, an inactive day can't be picked.
                dayView.setEnabled(false);
                dayView.setAlpha(0.38f);
            } else {
                // The listener gets the month zero-based, as shown, and the day 1-based.
                dayView.setOnClickListener(v -> onDaySelectedListener.onDaySelected(year, monthOfYear, day));
            }
        }
        // The last week's cells after the month's end keep the columns in line.
        while (week.getChildCount() < 7) {
            // Zero-height fillers take up width only.
            week.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
        }
        return column;
    }
}
