package app.ui.schedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import adapter.delegate.BaseViewHolder
import app.api.DateFormatUtils
import app.map.ActionClickListener
import app.transit.simple.GeoPoint
import base.MapController
import hu.torsalor.calendarview.SimpleDayPickerView
import app.ui.banner.FragmentBanner
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute
import transit.impl.vegas.Database
import transit.impl.vegas.model.NativeRouteLine
import transit.impl.vegas.model.NativeStop
import java.util.Calendar

/**
 * The full-day timetable (screen SCHEDULE_DETAIL): the departures of the arguments' routes from one
 * stop, for the chosen day and the day after, read from the region's database. The stop header
 * switches to the same stop on the other side of the lines ([ActionClickListener] action 1), or,
 * where the lines have none, opens the lines dialog.
 */
class RouteSchedulesFragment : MapController() {

    /**
     * args, database, lines, lineIds and stop are set in onCreate. The views and both loaders are
     * set only in onCreateView, so neither reloader may run before it.
     */
    lateinit var args: MainRoutes.ScheduleArgs
    lateinit var database: Database
    lateinit var lines: Array<NativeRouteLine>
    lateinit var lineIds: IntArray
    lateinit var stop: NativeStop
    lateinit var todayLoader: DayLoader
    lateinit var tomorrowLoader: DayLoader
    lateinit var stopButton: TextView
    lateinit var routeText: TextView
    lateinit var lineText: TextView

    /** A time on the day picked in the day picker, null until one is picked. */
    private var pickedTime: Long? = null

    /** The arguments' start time, -1 when none was given; the stop header passes it on to the stop's board. */
    @JvmField var startTime = -1L

    /**
     * Whether stop times that only arrive (a line's terminus at this stop) are left out of the
     * timetable; the "show more" row's button (MoreButtonDelegate) turns it off and asks both reloaders.
     */
    @JvmField var excludeTerminuses = true

    /**
     * Whether the lines of every service day are listed, not only those that run on the chosen day;
     * the all-day row's button (LoadingButtonDelegate) sets it, then calls [updateSearchMode].
     */
    @JvmField var searchAllDays = false

    /** Reloads the lines of the search mode and both days' departures. */
    @JvmField val reloader = Reloader {
        // Every view reads lines, so the title, routes and markers all follow. The departures of
        // both days are reloaded as well.
        updateTitle()
        updateRouteSection()
        updateLineMarkers()
        todayLoader.reload()
        tomorrowLoader.reload()
    }

    /** Reloads the stop side: the stop header and which lines call at the stop. */
    @JvmField val stopsReloader = Reloader {
        // The markers depend on the stop, so they follow a stop change.
        updateStopButton()
        updateLineMarkers()
    }

    /** Midnight, in the device's zone, of the chosen day: the picked day, else the start time if one is given, else today. */
    val dayStart: Long
        get() = Calendar.getInstance().apply {
            // Clearing the time fields gives that day's midnight, so 14:37 on a day becomes 00:00
            // of the same day. A picked time is noon, which stays within the picked day.
            timeInMillis = pickedTime ?: args.initStartTime ?: System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any route other than ScheduleArgs throws a ClassCastException here.
        args = requireArguments().toMainRoute() as MainRoutes.ScheduleArgs
        // -1 stands for no start time.
        startTime = args.initStartTime ?: -1L
        database = DatabaseProvider.getDatabase(args.regionId)
        lines = database.getLinesForRoutes(args.routeIds)
        lineIds = lines.map { it.nativeId }.toIntArray()
        // Without a given stop, the lines' stop nearest to the user is shown.
        stop = args.initStopScheduleId?.let { database.getStop(it) }
            ?: database.findInitialStopForLines(lineIds, GeoPoint.CURRENT_LOCATION.latitude, GeoPoint.CURRENT_LOCATION.longitude)!!
        // lines is read again for the search mode, while lineIds keeps the ids of all the routes'
        // lines.
        updateSearchMode()
    }

    /**
     * Takes the lines of the search mode: all of the routes' lines, or only those that run on the
     * chosen day. The stop and [lineIds] stay as chosen from all lines; the views follow on
     * [reloader]'s request.
     */
    fun updateSearchMode() {
        // dayStart is in milliseconds, but the database takes seconds as an Int.
        lines = if (searchAllDays) database.getLinesForRoutes(args.routeIds)
        else database.getActiveLinesOnDays(args.routeIds, (dayStart / 1000).toInt())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // These paddings are raw pixels, not dp.
        stopButton = TextView(context).apply { setPadding(32, 32, 32, 16) }
        stopButton.setOnClickListener(ActionClickListener(1, StopHeaderHolder(this)))
        routeText = TextView(context).apply { setPadding(32, 0, 32, 0) }
        lineText = TextView(context).apply { setPadding(32, 0, 32, 16) }
        // Offset 0 is the chosen day; offset 1 is the day after.
        todayLoader = DayLoader(TextView(context).apply { setPadding(32, 16, 32, 16) }, 0)
        tomorrowLoader = DayLoader(TextView(context).apply { setPadding(32, 16, 32, 16) }, 1)
        // Only the chosen day's heading opens the picker, not the next day's.
        todayLoader.view.setOnClickListener { openDayPicker() }
        listOf(stopButton, routeText, lineText, todayLoader.view, tomorrowLoader.view).forEach { column.addView(it) }
        // The views are filled here rather than in onCreate, because they exist only from this
        // point.
        updateStopButton()
        updateRouteSection()
        updateLineMarkers()
        todayLoader.reload()
        tomorrowLoader.reload()
        return ScrollView(context).apply { addView(column) }
    }

    /**
     * The chosen day's heading opens the day picker from the chosen day's month on, with the days
     * on which none of the routes runs greyed out; a picked day becomes the chosen day.
     */
    fun openDayPicker() {
        val picker = SimpleDayPickerView(requireContext(), null)
        val dialog = AlertDialog.Builder(requireContext()).setView(picker).create()
        picker.setOnDaySelectedListener { year, month, day ->
            pickedTime = Calendar.getInstance().apply { set(year, month, day, 12, 0, 0) }.timeInMillis
            dialog.dismiss()
            // The lines are taken before the reload, since every view reads them.
            updateSearchMode()
            reloader.request()
        }
        // The months from the chosen day's to the last of the installed timetable's validity (yyyyMMdd).
        val from = Calendar.getInstance().apply { timeInMillis = dayStart }
        // This is 0 when no main timetable package is installed or its file is not a
        // TransitFileInfo. The month count then turns negative and is raised to 1.
        val until = (ContentManager.findPackage(args.regionId, ContentManager.MAIN_DB_PATH)?.installedFile as? TransitFileInfo)?.validUntil ?: 0
        // Calendar months are 0-based and yyyyMMdd months 1-based, so the count includes the last
        // month. From March (index 2) to a validity ending in June of the next year: 1·12 + 6 − 2
        // = 16 months.
        val months = (until / 10000 - from[Calendar.YEAR]) * 12 + until / 100 % 100 - from[Calendar.MONTH]
        // At least one month is shown: the chosen day's own.
        picker.monthAdapter.setMonths(from[Calendar.YEAR], from[Calendar.MONTH], months.coerceAtLeast(1))
        picker.monthAdapter.setInactiveDays(database.getInactiveDaysForRoutes(args.routeIds))
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The title goes to the banner on every resume, not only on reloads.
        updateTitle()
    }

    fun updateStopButton() {
        stopButton.text = stop.combinedNameAndDescription
    }

    fun updateTitle() {
        // Each short name appears once, in line order.
        FragmentBanner(this).showTitle(lines.map { it.route.shortName }.distinct().joinToString(", "))
    }

    fun updateRouteSection() {
        // Each full route name appears once, one per line.
        routeText.text = lines.map { it.route.name }.distinct().joinToString("\n")
    }

    /** Marks each line with whether it calls at the shown stop. */
    fun updateLineMarkers() {
        // A filled circle marks a line that calls at the stop; a hollow one marks a line that does
        // not.
        lineText.text = lines.joinToString("\n") {
            (if (database.isLineGoesThroughStop(it.nativeId, stop.nativeId)) "\u25CF " else "\u25CB ") + it.name
        }
    }

    /** A reload that a list row's button asks for ([MoreButtonDelegate], [LoadingButtonDelegate]). */
    fun interface Reloader {
        fun request()
    }

    /** The departures of one day ([dayOffset] days after the chosen one), one row an hour. */
    inner class DayLoader(val view: TextView, val dayOffset: Int) {

        fun reload() {
            // add rolls over month and year ends, so offset 1 on a month's last day gives the next
            // month's first.
            val from = Calendar.getInstance().apply { timeInMillis = dayStart; add(Calendar.DAY_OF_MONTH, dayOffset) }
            // The window spans 24·3600 − 1 = 86399 seconds from midnight, so the next midnight
            // falls to the next day.
            val departures = database.getDepartures(
                intArrayOf(stop.nativeId), args.routeIds, (from.timeInMillis / 1000).toInt(),
                24 * 3600 - 1, -1, 0, -1, false, excludeTerminuses, false, true
            ).departures
            // One Calendar is reused for every conversion. Departure times are in seconds, hence
            // the × 1000.
            val hour = Calendar.getInstance()
            // groupBy keeps the order in which hours first appear, and an hour without departures
            // gets no row.
            val rows = departures.groupBy { hour.apply { timeInMillis = it.departureTime * 1000 }.get(Calendar.HOUR_OF_DAY) }
                .map { (h, times) ->
                    "%02d  ".format(h) + times.joinToString(" ") {
                        "%02d".format(hour.apply { timeInMillis = it.departureTime * 1000 }.get(Calendar.MINUTE))
                    }
                }
            // The day heading comes first, then one line per hour, such as "07  05 35 50".
            view.text = DateFormatUtils.formatRelativeDay(from.time, true) + "\n" + rows.joinToString("\n")
        }
    }

    /**
     * The stop header, held by its button; the button's click comes to [ActionClickListener] with
     * this holder (app.departure's opens the stop's board, at [startTime]).
     */
    class StopHeaderHolder(@JvmField val fragment: RouteSchedulesFragment) : BaseViewHolder(fragment.stopButton) {

        /** Lets the user pick one of the lines; the timetable then shows that line's stop nearest the current one. */
        fun openLinesDialog() {
            // The items follow the order of lines, so which indexes lines directly.
            AlertDialog.Builder(fragment.requireContext())
                .setItems(fragment.lines.map { it.name }.toTypedArray()) { _, which ->
                    fragment.lineIds = intArrayOf(fragment.lines[which].nativeId)
                    // If no stop of the line is found, the current stop stays.
                    fragment.database.getNearestStopOnLine(fragment.stop.latitude, fragment.stop.longitude, fragment.lineIds, 0)?.let { fragment.stop = it }
                    fragment.updateStopButton()
                    fragment.updateLineMarkers()
                    // The departures are reloaded because both the stop and the lines may have
                    // changed.
                    fragment.todayLoader.reload()
                    fragment.tomorrowLoader.reload()
                }
                .show()
        }
    }
}
