// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary), which no registry serves here:
// the view the app inflates and initializes, built from the platform's DatePicker and TimePicker
// (in a scroll view, the picker to show first on top) with Cancel and OK buttons. OK hands the
// picked date and time to the listener, with the recurrence the options carry; Cancel reports
// onCancelled.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

public class SublimePicker extends FrameLayout {

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        removeAllViews();
        Context context = getContext();
        Calendar now = Calendar.getInstance();
        int[] date = options.getDateParams();
        int[] time = options.getTimeParams();

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        DatePicker datePicker = new DatePicker(context);
        if (date[0] != -1 && date[1] != -1 && date[2] != -1) {
            datePicker.updateDate(date[0], date[1], date[2]);
        }
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(options.is24HourView());
        timePicker.setHour(time[0] != -1 ? time[0] : now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time[1] != -1 ? time[1] : now.get(Calendar.MINUTE));

        boolean timeFirst = options.getPickerToShow() == SublimeOptions.Picker.TIME_PICKER;
        if (timeFirst && options.isTimePickerActive()) column.addView(timePicker);
        if (options.isDatePickerActive()) column.addView(datePicker);
        if (!timeFirst && options.isTimePickerActive()) column.addView(timePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> listener.onCancelled());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The recurrence goes back as the options set it: unlike the library, this stub has no
        // recurrence picker to change it.
        ok.setOnClickListener(v -> listener.onDateTimeRecurrenceSet(this, datePicker.getYear(),
                datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(),
                timePicker.getMinute(), options.getRecurrenceOption(), options.getRecurrenceRule()));
        buttons.addView(cancel);
        buttons.addView(ok);
        column.addView(buttons);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addView(scroll);
    }
}
