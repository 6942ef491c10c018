package app.favorites2

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

private object SaveFolderToast {

    /**
     * Shows a long toast about saving a favorite folder.
     */
    fun show() {
        // Uses the application context, so no activity reference is held.
        Toast.makeText(App.getInstance(), R.string.saved_toast, Toast.LENGTH_LONG)
            .show()
    }
}

/**
 * What FavoriteFolder.save launches on the main thread when a folder could not be written: the
 * toast about saving the folder.
 */
class FavoriteSaveFailureBlock : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SaveFolderToast.show()
    }
}
