/*
 * Shows a dialog with no title that holds a SublimePicker limited to date and time, opening on the
 * time picker. Optional int arguments param_hour/param_minute and param_year/param_month/param_day
 * preset the picker. A pick is passed to a DateTimeListener found near the dialog, and both
 * picking and cancelling dismiss it.
 */
package app.ui.datetime

import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DateTimeDialogFragment : DialogFragment() {

    interface DateTimeListener {
        fun onDateTimeSet(year: Int, month: Int, day: Int, hour: Int, minute: Int)
    }

    private val dateFormat = SimpleDateFormat("yyyy. MM. dd", Locale.getDefault())

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    init {
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    private val pickerListener = PickerCallback()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The resource id is inflated and cast straight to SublimePicker, which initializePicker
        // configures below.
        val view = requireActivity().layoutInflater.inflate(
            2131493139,
            container
        ) as SublimePicker
        val args = arguments

        val options = SublimeOptions()
        // date and time pickers only, no recurrence picker
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER or SublimeOptions.ACTIVATE_TIME_PICKER)

        // No recurrence is offered, so the rule string stays empty.
        options.setRecurrenceParams(SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, "")
        options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER)
        // Both time keys must be present. A lone param_hour is ignored, and -1, -1 goes to the
        // picker instead.
        if (args != null
            && args.containsKey("param_hour")
            && args.containsKey("param_minute")
        ) {
            val hour = args.getInt("param_hour")
            val minute = args.getInt("param_minute")
            options.setTimeParams(hour, minute, true)
        } else {
            options.setTimeParams(-1, -1, true)
        }

        val listener = pickerListener

        // Set Date
        options.setDateParams(-1, -1, -1)
        if (args != null && args.containsKey("param_year")
            && args.containsKey("param_month")
            && args.containsKey("param_day")
        ) {
            val year = args.getInt("param_year")
            val month = args.getInt("param_month")
            val day = args.getInt("param_day")
            options.setDateParams(year, month, day)
        }

        // Initialize
        view.initializePicker(options, listener)

        return view
    }

    /**
     * Looks for the listener first in the parent fragment, then takes the first DateTimeListener
     * among the parent fragment manager's fragments. If neither exists, the pick is dropped.
     */
    private inner class PickerCallback : SublimeListenerAdapter() {
        /**
         * Hands the picked date and time to the screen that opened the dialog, which added it to
         * its child fragment manager (the planner) or to its own (the stop board), and closes the dialog.
         */
        override fun onDateTimeRecurrenceSet(
            sublimeMaterialPicker: SublimePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int,
            hourOfDay: Int,
            minute: Int,
            recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
            recurrenceRule: String?
        ) {
            (parentFragment as? DateTimeListener ?: parentFragmentManager.fragments.filterIsInstance<DateTimeListener>().firstOrNull())
                ?.onDateTimeSet(year, monthOfYear, dayOfMonth, hourOfDay, minute)
            // Runs whether or not a listener was found, so the dialog always closes after a pick.
            dismiss()
        }

        /**
         * Closes without calling any listener.
         */
        override fun onCancelled() {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Requested on the fresh dialog before the fragment's view is set as its content, which
        // window features require.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
