/*
 * Undo action that removes entries from a favorite folder. Under the folder's lock, it deletes
 * each entry whose id equals the stored groupId together with its folder file, then raises the
 * revision and saves. Afterwards it clears both favorite keys from the bundle and refreshes the
 * menu. The undo is logged with a null label.
 */
package mainscreen;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import app.favorites3.Favorite;
import app.favorites3.FavoriteFolder;

import hu.torsalor.menetrend.ui.main.MainActivity;

import kotlin.Unit;

public final class UndoDeleteListener implements View.OnClickListener {

    public final MainActivity activity;
    public final FavoriteFolder favoriteGroup;
    public final long groupId;
    public final Bundle bundle;

    public UndoDeleteListener(MainActivity activity, FavoriteFolder favoriteGroup, long groupId, Bundle bundle) {
        this.activity = activity;
        this.favoriteGroup = favoriteGroup;
        this.groupId = groupId;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View v) {

        MainActivity activity = this.activity;
        FavoriteFolder favoriteGroup = this.favoriteGroup;
        long groupId = this.groupId;
        Bundle extras = this.bundle;
        boolean debug = MainActivity.DEBUG;
        activity.getClass();
        Analytics.INSTANCE.onUndo(null);
        synchronized (favoriteGroup.lock) {
            // removes every entry with the given id
            int i = 0;
            while (i < favoriteGroup.entries.size()) {
                Favorite favorite = favoriteGroup.entries.get(i);
                if (favorite.getCommonProperties().id == groupId) {
                    // deleteFolderFile runs for each matching entry before the entry is dropped
                    // from the list.
                    favoriteGroup.deleteFolderFile(favorite);
                    favoriteGroup.entries.remove(i);
                    // The index is not advanced after a removal, because the next entry has moved
                    // into slot i. For example, with matches at 1 and 2, both are removed while i
                    // stays 1.
                    continue;
                }
                i++;
            }
            // The revision is raised and the folder saved even when no entry matched.
            favoriteGroup.revision++;
            favoriteGroup.save();
            Unit unit = Unit.INSTANCE;
        }
        // The keys are removed after the lock is released; only the folder list is guarded by it.
        extras.remove("favorite_id");
        extras.remove("favorite_group");
        activity.invalidateOptionsMenu();
    }
}
