/*
 * Handles the favorite dialog's choices by index: 0 adds, 1 replaces and 2 deletes, and any other
 * index does nothing. Replace and delete read the current favorite's group and id from the current
 * fragment's arguments and change that folder in the region's favorites store. Each then shows a
 * snackbar whose undo listener, ReplaceFavoriteListener or DeleteFavoriteListener, holds a
 * snapshot taken before the change. Every handled choice logs an analytics event first.
 */
package mainscreen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import analytics.Analytics;

import app.favorites3.Favorite;
import app.favorites3.FavoriteFolder;

import app.favorites2.FavoritesStore;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import app.widget.WidgetUpdateScheduler;

public final class FavoriteDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FavoriteDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle extras;
        MainActivity activity = this.activity;
        boolean debug = MainActivity.DEBUG;
        activity.getClass();
        switch (which) {
            case 0:
                Analytics.INSTANCE.logEvent("add_favorite");
                activity.addToFavorites();
                return;
            case 1:
                Analytics.INSTANCE.logEvent("replace_favorite");
                extras = activity.currentFragment.getArguments();
                long groupId2 = extras.getLong("favorite_group");
                long favoriteId2 = extras.getLong("favorite_id");
                // Bundle.getLong returns 0 when the key is absent, so an id of 0 means no favorite
                // is loaded and is reported as an error.
                if (favoriteId2 == 0) {
                    Toast.makeText(activity, R.string.favorites_snackbar_error, 0).show();
                    return;
                } else if (!activity.currentFragment.canFavorite()) {
                    Toast.makeText(activity, R.string.favorites_snackbar_nothingToReplace, 0).show();
                    return;
                } else {
                    Favorite favorite = activity.currentFragment.getFavorite();

                    Intrinsics.checkNotNull(favorite, "favorite");

                    FavoriteFolder folder = FavoritesStore.regionStore(activity.regionId).getFolder(groupId2, null);
                    FavoriteFolder.FavoriteGroupBackup backup;
                    // The backup, the swap, the revision bump and the save all happen under the
                    // folder lock, so the backup matches exactly the list that was changed.
                    synchronized (folder.lock) {
                        backup = new FavoriteFolder.FavoriteGroupBackup(folder);
                        // put the new favorite in place of the one with the stored id
                        int size = folder.entries.size();
                        // Only the first entry with a matching id is replaced. If none matches,
                        // the list stays the same, but the revision is still increased and the
                        // folder saved.
                        for (int i = 0; i < size; i++) {
                            if (folder.entries.get(i).getCommonProperties().id == favoriteId2) {
                                folder.entries.set(i, favorite);
                                break;
                            }
                        }
                        folder.revision++;
                        folder.save();
                    }
                    activity.showActionSnackbar(R.string.favorites_snackbar_replacedFavorite, new ReplaceFavoriteListener(activity, folder, backup));
                    activity.invalidateOptionsMenu();
                    // The widgets are marked stale, their alarm is rescheduled and they are
                    // refreshed, so they reflect the replaced entry.
                    WidgetUpdateScheduler scheduler = WidgetUpdateScheduler.Holder.INSTANCE;
                    scheduler.markAllStale();
                    scheduler.scheduleAlarm();
                    scheduler.updateWidgets();
                }
                break;
            case 2:
                Analytics.INSTANCE.logEvent("delete_favorite");
                extras = activity.currentFragment.getArguments();
                long groupId3 = extras.getLong("favorite_group");
                long favoriteId3 = extras.getLong("favorite_id");
                if (favoriteId3 == 0) {
                    Toast.makeText(activity, R.string.favorites_snackbar_error, 0).show();
                    return;
                }
                FavoriteFolder folder = FavoritesStore.regionStore(activity.regionId).getFolder(groupId3, null);
                // getItemById gives null when the folder holds no entry with this id, which is
                // reported with the same error toast as a missing id.
                Favorite favorite = folder.getItemById(favoriteId3);
                if (favorite == null) {
                    Toast.makeText(activity, R.string.favorites_snackbar_error, 0).show();
                    return;
                }
                // When this returns null, nothing is removed and no undo is offered, but the ids
                // below are still cleared and the menu refreshed.
                FavoriteFolder.FavoriteGroupBackup backup = folder.createSnapshotIfNoFolders(Collections.singletonList(favorite));
                // The keys are cleared so the fragment no longer points at the deleted favorite.
                // The undo listener receives the same bundle and both ids so it can put them back.
                extras.remove("favorite_group");
                extras.remove("favorite_id");
                if (backup != null) {
                    folder.removeItems(Collections.singletonList(favorite));
                    activity.showActionSnackbar(R.string.favorites_snackbar_deleted, new DeleteFavoriteListener(activity, folder, backup, extras, groupId3, favoriteId3));
                }
                activity.invalidateOptionsMenu();
                break;
        }
    }

}
