package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import hu.torsalor.menetrend.gui.widgets.FavoritesAppWidgetProvider;

/**
 * The intent of WidgetUpdateScheduler's alarm: an update broadcast to the widget provider that
 * names no widget, which the provider takes as "redraw the widgets that are due".
 */
final class AlarmIntentFactory {

    private AlarmIntentFactory() {
    }

    static PendingIntent create(Context context) {
        Intent intent = new Intent(context, FavoritesAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Request code 0 and an equal intent give the same PendingIntent each time, so a new alarm
        // replaces the old one. FLAG_IMMUTABLE is set because nothing fills in the intent later.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
