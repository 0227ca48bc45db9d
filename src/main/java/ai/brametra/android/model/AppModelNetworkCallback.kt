/*
 * When the network becomes available, this launches a coroutine on the model's scope that calls
 * startOver on each connection in the map.
 */
package ai.brametra.android.model

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.launch

class AppModelNetworkCallback(
    private val model: AppModel,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        model.scope.launch {
            for (c in model.connections.values) c.startOver()
        } // network became available — start every connection over now
    }
}
