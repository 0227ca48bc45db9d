/*
 * Keeps the VPN's current state and the set of servers used so far, and exposes both as StateFlows
 * for observers. The server set is loaded from the "vpn" preferences when the class is built.
 * turnOn writes it back whenever it adds a new server. turnOn publishes a CONNECTING state before
 * it starts HewyVpnService. networks checks skip ranges against the active network's IPv4
 * addresses.
 */
package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import java.net.Inet4Address
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.hewy_core.TunnelMode
import uniffi.hewy_core.TunnelStatus

/** The VPN over SSH: which server and mode it runs on, where it stands, and the servers used. */
class Vpn {

    @JvmField val context: HewyApp
    /**
     * Only this class writes _state; state is the same flow typed read-only.
     */
    @JvmField val _state: MutableStateFlow<State>
    @JvmField val state: StateFlow<State>
    /**
     * Servers used so far, kept in step with the "rows" preference.
     */
    @JvmField val _rows: MutableStateFlow<Set<String>>
    @JvmField val rows: StateFlow<Set<String>>
    @JvmField var prefs: SharedPreferences

    constructor(context: HewyApp, model: AppModel?) {
        this.context = context
        _state = MutableStateFlow(State())
        state = _state
        val sharedPreferences = context.getSharedPreferences("vpn", Context.MODE_PRIVATE)
        prefs = sharedPreferences
        // A missing set becomes empty, then it is copied into a new set.
        val keys = sharedPreferences.getStringSet("rows", null) ?: emptySet()
        _rows = MutableStateFlow(keys.toSet())
        rows = _rows
    }

    /** Start the service on [server] in [mode], record the row, mirror state. */
    fun turnOn(server: String, mode: TunnelMode) {
        val app = context
        val rowsFlow = _rows
        // Only a new server causes a preference write, so calling turnOn again on the same server
        // changes nothing.
        if (!rowsFlow.value.contains(server)) {
            rowsFlow.value = rowsFlow.value + server
            prefs.edit().putStringSet("rows", rowsFlow.value).apply()
        }
        _state.value = State(phase = Phase.CONNECTING, serverID = server, mode = mode)
        app.startService(Intent(app, HewyVpnService::class.java).setAction("start"))
    }

    enum class Phase {
        OFF,
        CONNECTING,
        ON,
        RECONNECTING,
        DISCONNECTING,
        ERROR,
    }

    internal fun networks(skips: List<String>): Pair<List<String>, List<String>> {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val addrs = connectivity.getLinkProperties(connectivity.activeNetwork)?.linkAddresses.orEmpty()
        // IPv4 only
        val local = addrs.filter { it.address is Inet4Address }
            .map { Cidr(it.address.hostAddress!!, it.prefixLength) }

        // malformed skips and skips on a local network go to the second list
        return skips
            .partition { d ->
                val c = d.split('/').takeIf { it.size == 2 }?.let { (net, p) -> p.toIntOrNull()?.takeIf { it in 0..32 }?.let { Cidr(net, it) } }
                // Two ranges overlap when their addresses match under the mask of the shorter
                // prefix; a /0 on either side matches everything.
                c != null && local.none { l -> val p = minOf(c.prefix, l.prefix); (c.bits and if (p == 0) 0L else (0xFFFFFFFFL shl (32 - p)) and 0xFFFFFFFFL) == (l.bits and if (p == 0) 0L else (0xFFFFFFFFL shl (32 - p)) and 0xFFFFFFFFL) }
            }
    }

    data class State(val phase: Phase = Phase.OFF,
                 val serverID: String? = null,
                 val mode: TunnelMode? = null,
                 val status: TunnelStatus? = null,
                 val skipped: List<String> = emptyList(),
                 val problem: String? = null
                 )

}
