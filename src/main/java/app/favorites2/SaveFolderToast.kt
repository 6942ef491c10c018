package app.favorites2

import android.widget.Toast
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

internal object SaveFolderToast {

    /**
     * Shows a long toast about saving a favorite folder.
     */
    fun show() {
        // Uses the application context, so no activity reference is held.
        Toast.makeText(App.getInstance(), R.string.saved_toast, Toast.LENGTH_LONG)
            .show()
    }
}
