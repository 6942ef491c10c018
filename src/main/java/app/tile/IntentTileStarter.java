/*
 * Starts an activity from a quick-settings tile with a plain Intent and collapses the panel.
 */
package app.tile;

import android.content.Intent;
import android.service.quicksettings.TileService;

public final class IntentTileStarter {

    public static void start(TileService service, Intent intent) {
        service.startActivityAndCollapse(intent);
    }

}
