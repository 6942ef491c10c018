// Stand-in for SublimePicker's listener (com.appeaser.sublimepickerlibrary), which no registry
// serves here: the two callbacks the picker makes.
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public abstract class SublimeListenerAdapter {
    /** The month is zero-based, as Calendar.MONTH. */
    public abstract void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, int year, int monthOfYear,
            int dayOfMonth, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
            String recurrenceRule);

    public abstract void onCancelled();
}
