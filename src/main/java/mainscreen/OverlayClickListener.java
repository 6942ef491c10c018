/*
 * Click handler for the announcement overlay that acts only when the overlay config and its
 * details URL are both non-null. A dismissable overlay is closed first and its close time
 * recorded. The localized URL is then opened in a VIEW intent, pinned to one package when that
 * package can handle it.
 */
package mainscreen;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.config.entities.app.OverlayConfig;
import hu.torsalor.menetrend.ui.main.MainActivity;

import java.util.Iterator;
import java.util.List;

import prefs.store.AppPreferences;

public final class OverlayClickListener implements View.OnClickListener {

    public final MainActivity.AnnouncementOverlay overlayHolder;

    public OverlayClickListener(MainActivity.AnnouncementOverlay overlayHolder) {
        this.overlayHolder = overlayHolder;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.AnnouncementOverlay overlayHolder = this.overlayHolder;
        OverlayConfig config = overlayHolder.config;
        if (config != null && config.detailsUrl != null) {
            boolean dismissable = config.isDismissable;
            MainActivity activity = overlayHolder.activity;
            if (dismissable) {
                boolean debug = MainActivity.DEBUG;
                activity.dismissOverlay();

                AppPreferences preferences = App.getInstance().prefs;
                // The token makes the key unique per announcement; for example, token "spring"
                // gives "announcement_overlay_last_shown_spring".
                String key = "announcement_overlay_last_shown_" + overlayHolder.config.token;
                preferences.putLong(System.currentTimeMillis(), key);
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(overlayHolder.config.detailsUrl.localize()));
            // queryIntentActivities lists every activity able to handle the intent. If the package
            // checked in the loop is among them, the intent is pinned to it; otherwise the system
            // chooses.
            List<ResolveInfo> list = App.getInstance().getPackageManager().queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                if ("com.example.transitapp.viewer".equals(info.activityInfo.packageName)) {
                    intent.setPackage("com.example.transitapp.viewer");
                    break;
                }
            }

            activity.startActivity(intent);
        }
    }
}
