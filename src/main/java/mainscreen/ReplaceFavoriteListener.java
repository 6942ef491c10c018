/*
 * Undo action for a replaced favorite. It logs the undo under replace_favorite, restores the
 * folder from the backup taken before the entry was swapped, and refreshes the menu. No bundle is
 * touched, because the replace branch leaves the stored ids in place.
 */
package mainscreen;

import android.view.View;

import analytics.Analytics;

import app.favorites3.FavoriteFolder;

import hu.torsalor.menetrend.ui.main.MainActivity;

public final class ReplaceFavoriteListener implements View.OnClickListener {

    public final MainActivity activity;
    public final FavoriteFolder favoriteGroup;
    public final FavoriteFolder.FavoriteGroupBackup backup;

    public ReplaceFavoriteListener(
            MainActivity activity,
            FavoriteFolder favoriteGroup,
            FavoriteFolder.FavoriteGroupBackup backup) {
        this.activity = activity;
        this.favoriteGroup = favoriteGroup;
        this.backup = backup;
    }

    @Override
    public final void onClick(View v) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        activity.getClass();
        Analytics.INSTANCE.onUndo("replace_favorite");
        favoriteGroup.restoreSnapshot(backup);
        activity.invalidateOptionsMenu();
    }
}
