package app.ui.datetime

import E7.k
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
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
        // Times are formatted in UTC, so HH:mm is not shifted by the device time zone.
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    private val pickerListener = PickerCallback()

    override fun L0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = requireActivity().layoutInflater.inflate(
            2131493139,
            container
        ) as SublimePicker
        val args = F_3

        val options = SublimeOptions()
        // date and time pickers only, no recurrence picker
        options.x = 3

        options.H = ""
        options.I = SublimeOptions.Picker.TIME_PICKER
        // Hour and minute must both be present; if either is missing, both are passed as -1.
        if (args != null
            && args.containsKey("param_hour")
            && args.containsKey("param_minute")
        ) {
            val hour = args.getInt("param_hour")
            val minute = args.getInt("param_minute")
            options.D = hour
            options.E = minute
            options.G = true
        } else {
            options.D = -1
            options.E = -1
            // G is set true in both branches, whether or not a time was given.
            options.G = true
        }

        val listener = pickerListener

        // Set Date
        options.y = -1
        // These -1 values stay unless year, month and day are all present.
        options.B = -1
        options.C = -1
        if (args != null && args.containsKey("param_year")
            && args.containsKey("param_month")
            && args.containsKey("param_day")
        ) {
            val year = args.getInt("param_year")
            // The month is passed on as stored, with no offset added.
            val month = args.getInt("param_month")
            val day = args.getInt("param_day")
            options.y = year
            options.B = month
            options.C = day
        }

        // Initialize
        view.initialize(listener, options)

        return view
    }

    private inner class PickerCallback : k()

    override fun s1(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.s1(savedInstanceState)
        /**
         * Drops the title bar; this has to run before the dialog's content is set.
         */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
