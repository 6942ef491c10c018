/*
 * When clicked, sets the picker's F to REPEAT_OPTION_PICKER and then calls a(), so a() runs with
 * the new value.
 */
package picker.attrs;

import android.view.View;

import com.appeaser.sublimepickerlibrary.SublimePicker;

public final class RepeatOptionClickListener implements View.OnClickListener {
	public final SublimePicker picker;

	public RepeatOptionClickListener(SublimePicker picker) {
		this.picker = picker;
	}

	@Override public void onClick(View v) {
		picker.F = L3.a_2.c_2.REPEAT_OPTION_PICKER;
		picker.a();
	}
}
