// Stand-in for SublimePicker's recurrence picker (com.appeaser.sublimepickerlibrary), which no
// registry serves here: only its option type, which the picker's callback and options carry.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public final class SublimeRecurrencePicker {
    public enum RecurrenceOption {DOES_NOT_REPEAT, DAILY, WEEKLY, MONTHLY, YEARLY, CUSTOM}

    private SublimeRecurrencePicker() {
    }
}
