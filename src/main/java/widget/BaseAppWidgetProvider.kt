package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.widget.WidgetUpdateScheduler

/**
 * Hands the system's widget broadcasts to WidgetUpdateScheduler, which draws the widgets and keeps
 * their table.
 */
open class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * The scheduler's alarm sends an update that names no widget: the widgets that are due are
     * redrawn. AppWidgetProvider itself would drop such a broadcast.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // An update that carries EXTRA_APPWIDGET_IDS comes from the system and goes to super,
        // which calls onUpdate with those ids.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE &&
            !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        ) {
            WidgetUpdateScheduler.Holder.INSTANCE.updateWidgets()
        } else {
            super.onReceive(context, intent)
        }
    }

    /** The named widgets are redrawn at once rather than at their next due time. */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val scheduler = WidgetUpdateScheduler.Holder.INSTANCE
        for (id in appWidgetIds) {
            // Marking the widgets stale first makes updateWidgets treat them as due now.
            scheduler.markStale(id)
        }
        scheduler.updateWidgets()
    }

    /** Removed widgets leave the table, so they are neither drawn nor kept in the preferences. */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val scheduler = WidgetUpdateScheduler.Holder.INSTANCE
        // The table is changed under the scheduler's monitor. Saving and rescheduling run after
        // the monitor is released.
        synchronized(scheduler) {
            for (id in appWidgetIds) {
                scheduler.widgets.remove(id)
            }
        }
        scheduler.saveState()
        // The alarm is set again for the widgets that are left.
        scheduler.scheduleAlarm()
    }
}
