/*
 * Tracks whether any network offers internet access, and pushes changes into a shared NetworkState
 * while that state still has a listener. The callback is registered at construction and stays
 * active until shutdown is called. isOnline queries the networks directly rather than reading the
 * state.
 */
package network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import listener.ConnectivityListener
import state.NetworkState

@SuppressLint("MissingPermission")
class ConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val state: NetworkState,
) : NetworkMonitor {
    private val callback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateState(network, true)
            }

            override fun onLost(network: Network) {
                updateState(network, false)
            }
        }

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback,
        )
    }

    /**
     * The network from the callback is judged by the event flag, and every other network by its
     * reported capabilities; for example, losing one network while another has internet still
     * yields online.
     */
    private fun updateState(
        network: Network,
        available: Boolean,
    ) {
        var isOnline =
            connectivityManager.allNetworks.any { net ->
                if (net == network) available else connectivityManager.getNetworkCapabilities(net)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }

        // With no listener present, the state is cleared rather than updated; the lock on state
        // serializes this with other code that locks it.
        synchronized(state) {
            val callback = state.get()
            if (callback != null) {
                state.isOnline = isOnline
            } else {
                state.clear()
            }
        }
    }

    override fun isOnline(): Boolean =
        connectivityManager.allNetworks.any { net ->
            connectivityManager.getNetworkCapabilities(net)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

    override fun shutdown() = connectivityManager.unregisterNetworkCallback(callback)

    private fun NetworkState.get(): ConnectivityListener? = listener.get()
}
