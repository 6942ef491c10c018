/*
 * Starts an activity from a quick-settings tile through a PendingIntent and collapses the panel.
 */
package app.tile;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

public final class PendingIntentTileStarter {

    public static void start(TileService service, PendingIntent intent) {
        service.startActivityAndCollapse(intent);
    }

}
