package app.favorites2

import kotlinx.coroutines.CoroutineScope

/**
 * What FavoriteFolder.save launches on the main thread when a folder could not be written: the
 * toast about saving the folder.
 */
class FavoriteSaveFailureBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The toast is shown from the main thread, where this block runs.
        SaveFolderToast.show()
    }
}
