/*
 * Sets the picker's F to REPEAT_OPTION_PICKER on each click, then calls a(), so a() sees the
 * updated value.
 */
package picker.attrs;

import android.view.View;

import com.appeaser.sublimepickerlibrary.SublimePicker;

public final class RepeatOptionPickerListener implements View.OnClickListener {
	public final SublimePicker picker;

	public RepeatOptionPickerListener(SublimePicker picker) {
		this.picker = picker;
	}

	@Override public void onClick(View v) {
		picker.F = L3.a_2.c_2.REPEAT_OPTION_PICKER;
		picker.a();
	}
}
