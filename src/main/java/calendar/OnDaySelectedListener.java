package calendar;

/**
 * Told of the day the user picks in a {@link DayPickerView}; the month is zero-based, as in
 * {@link java.util.Calendar}.
 */
public interface OnDaySelectedListener {
    /**
     * day is the day of the month, starting at 1, unlike month.
     */
    void onDaySelected(int year, int month, int day);
}
