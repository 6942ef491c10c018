/*
 * Tracks whether the device has an active network connection for the whole process. On first use
 * it reads the system ConnectivityManager's current network info and registers a non-exported
 * receiver for connectivity broadcasts. Each broadcast refreshes activeNetworkInfo and pushes the
 * new flag into connectedState for observers. isConnected and getConnectionType answer from that
 * cached info, not from a fresh system query.
 */
package app.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import hu.torsalor.menetrend.App

object NetworkMonitor {

    class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The cached info is refreshed first because isConnected, read on the next line,
            // derives its value from it.
            activeNetworkInfo = connectivityManager.activeNetworkInfo
            connectedState.value = isConnected
        }
    }

    val connectivityManager: ConnectivityManager =
            App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Null when the system reports no active network.
     */
    var activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

    init {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(App.getInstance(), ConnectivityReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    val connectedState = MutableLiveData(isConnected)

    /**
     * The same LiveData object as connectedState, under a second name.
     */
    val isConnectedLiveData: MutableLiveData<Boolean> = connectedState

    /**
     * Returns "none" when there is no info or it is not connected, otherwise a category; a type
     * the when does not list, say 42, yields "unknown-42".
     */
    fun getConnectionType(): String {
        val networkInfo = activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            return "none"
        }
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            ConnectivityManager.TYPE_BLUETOOTH -> "bluetooth"
            ConnectivityManager.TYPE_VPN -> "vpn"
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_MOBILE_HIPRI,
            ConnectivityManager.TYPE_MOBILE_MMS,
            ConnectivityManager.TYPE_MOBILE_SUPL,
            ConnectivityManager.TYPE_WIMAX -> {
                "mobile"
            }
            else -> {
                "unknown-" + networkInfo.type
            }
        }
    }

    /**
     * Lets Java callers use a static isConnected() getter.
     */
    @JvmStatic
    val isConnected: Boolean
        get() {
            val networkInfo = activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
}
