package app.net

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import hu.torsalor.menetrend.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Connectivity monitoring: a CONNECTIVITY_ACTION broadcast refreshes NetworkMonitor's connected
 * state (LiveData the screens observe) and the connection type the updates report.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    /**
     * Robolectric sends no broadcast when the shadow's active network changes, so the receiver is
     * called by hand, as a real connectivity broadcast would reach it.
     */
    private fun networkChangesTo(info: NetworkInfo?) {
        shadowOf(NetworkMonitor.connectivityManager).setActiveNetworkInfo(info)
        NetworkMonitor.ConnectivityReceiver().onReceive(App.getInstance(), Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun followsTheActiveNetwork() {
        // No active network at all counts as disconnected, with the type "none".
        networkChangesTo(null)
        assertFalse(NetworkMonitor.connectedState.value!!)
        assertEquals("none", NetworkMonitor.getConnectionType())

        networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(NetworkMonitor.connectedState.value!!)
        assertEquals("wifi", NetworkMonitor.getConnectionType())

        // TYPE_MOBILE_HIPRI reports as "mobile" as well, not only TYPE_MOBILE.
        networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE_HIPRI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("mobile", NetworkMonitor.getConnectionType())
    }
}
