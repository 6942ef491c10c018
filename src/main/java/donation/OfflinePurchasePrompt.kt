package donation

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import app.billing.BillingManager
import androidx.fragment.app.FragmentActivity
import base.MapController
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity

class OfflinePurchasePrompt(
    val regionId: String,
    host: TrialListener
) {

    /**
     * The listener passed in must also be a MapController, or construction throws a
     * ClassCastException.
     */
    val host: MapController = host as MapController

    init {
        // Only touches the object so that it gets initialised.
        BillingManager
    }

    /**
     * The trial event is tracked before the dialog is shown, so a dialog that fails to appear is
     * still counted.
     */
    fun showTrialDialog(activity: FragmentActivity) {
        Analytics.onButtonClick("offline_trial")
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(activity.getString(R.string.dialog_offlinejogosult_title))
        dialog.setMessage(activity.getString(R.string.dialog_offlinejogosult_text))
        dialog.setPositiveButton(R.string.dialog_offlinejogosult_activate, PurchaseDialogListener())
        dialog.setNegativeButton(R.string.dialog_offlinejogosult_cancel, CancelListener())
        dialog.show()
    }

    /**
     * Inner so it can reach host; confirming hands the decision to the map controller rather than
     * acting here.
     */
    private inner class PurchaseDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            (host as TrialListener).onConfirm()
        }
    }

    /**
     * Cancel only closes the dialog and records nothing.
     */
    private class CancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The purchase button of the offline banner: the same trial dialog the other screens show.
     */
    fun startPurchase(activity: FragmentActivity) {
        showTrialDialog(activity)
    }

    /**
     * Called when the presenter that shows the banner is let go. The prompt registers nothing and
     * its dialogs close with their screen, so there is nothing to undo.
     */
    fun release() {
    }

    interface TrialListener {
        fun onConfirm()
    }

    /**
     * A screen that shows the offline banner: its purchase and info buttons. Such a screen is also
     * the host of the trial dialog, so it confirms the trial like any TrialListener.
     */
    interface Callback : TrialListener {
        fun onOfflinePurchaseClick()

        fun onOfflineInfoClick()
    }

    companion object {
        /**
         * The banner's info button: opens the donation screen, which explains the offline purchase.
         */
        @JvmStatic
        fun showInfo(activity: FragmentActivity) {
            openDonation(activity)
        }

        /**
         * Usable without an instance, so callers can open donation directly without showing the
         * trial dialog.
         */
        fun openDonation(activity: FragmentActivity) {
            Analytics.onButtonClick("offline_purchase")
            val intent = Intent(activity, DonationActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
