package hu.torsalor.menetrend

import android.os.Looper
import app.billing.BillingManager
import billing.StoreBillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** Restores purchases as the app does on resume, after the store stand-in was told of [sku]. */
fun ownAndRestore(sku: String) {
    StoreBillingClient.ownForTests(sku)
    @Suppress("OPT_IN_USAGE")
    val restore = GlobalScope.launch(Dispatchers.Main) { BillingManager.updatePurchases() }
    // The coroutine runs on the main looper, which Robolectric only runs when idled, so blocking
    // on it would never finish; the sleep gives off-main work time to progress.
    while (!restore.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
