package ai.brametra.android.model

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.launch

/**
 * Launches the model's network work on its scope whenever a network becomes
 * available.
 */
internal class AppNetworkCallback(private val model: AppModel) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Every network that becomes available reprobes key auth on every existing connection.
        model.scope.launch { model.connections.values.forEach { it.probeKeyAuth() } }
    }
}
