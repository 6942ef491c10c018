/*
 * Undo action for a deleted favorite. When its snackbar button is clicked, it logs the undo and
 * restores the folder from the snapshot taken before the deletion. It then writes the group and
 * favorite ids back into the argument bundle that the delete step cleared, and refreshes the
 * options menu.
 */
package mainscreen;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import app.favorites3.FavoriteFolder;

import hu.torsalor.menetrend.ui.main.MainActivity;

public final class DeleteFavoriteListener implements View.OnClickListener {

    public final MainActivity activity;
    public final FavoriteFolder favoriteGroup;
    public final FavoriteFolder.FavoriteGroupBackup backup;
    public final Bundle bundle;
    public final long groupId;
    public final long itemId;

    public DeleteFavoriteListener(
            MainActivity activity,
            FavoriteFolder favoriteGroup,
            FavoriteFolder.FavoriteGroupBackup backup,
            Bundle bundle,
            long groupId,
            long itemId) {
        this.activity = activity;
        this.favoriteGroup = favoriteGroup;
        this.backup = backup;
        this.bundle = bundle;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View v) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        activity.getClass();
        Analytics.INSTANCE.onUndo("delete_favorite");
        // The snapshot brings back the folder exactly as it was before removeItems ran, including
        // the deleted entry.
        favoriteGroup.restoreSnapshot(backup);
        // The delete branch of FavoriteDialogListener removed these two keys, so putting them back
        // lets its replace and delete choices find this favorite again.
        bundle.putLong("favorite_group", groupId);
        bundle.putLong("favorite_id", itemId);
        activity.invalidateOptionsMenu();
    }
}
