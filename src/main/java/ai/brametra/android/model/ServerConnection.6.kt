package ai.brametra.android.model

import ai.brametra.android.daemon.getText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.CoreException

class ServerConnection(val app: AppModel, val serverID: String) {
    // The daemon's last update state, as read by loadUpdate.
    val _update = MutableStateFlow<Any?>(null)

    /** The login offers, each paired with whether it carries a private key: the device's
     *  own offers first, then the other offers, then library keys not already held. */
    suspend fun keyChoices(): List<Pair<LoginOrder.Offer, Boolean>> {
        val keys = app.keys
        // An unknown server yields no choices at all, not even library keys.
        val server = app.store.server(serverID) ?: return emptyList()
        val login = app.deviceLogin()
        val offers = loginOffers(server, login)
        val ours = offers.filter { it.isDevice() }
        // Sort case-insensitively, so "beta" sorts before "Gamma".
        val servers = offers.filterNot { it.isDevice() }.sortedBy { it.label.lowercase() }
        // Skip the device's own login key and any key already held, so a library key is never
        // listed twice.
        val carried = keys.keys.value
            .filter { it.fingerprint != login.fingerprint && it.fingerprint !in keys.held() }
            .sortedBy { it.name.lowercase() }
            .map { LoginOrder.Offer(it.fingerprint, it.publicLine, "", it.name) }
        // Offers report a private key only when their private text is non-empty; library keys are
        // always paired with false.
        return (ours + servers).map { it to it.private.isNotEmpty() } +
            carried.map { it to false }
    }

    /** The credential names plus the server's keys. */
    suspend fun keyList(): KeyList {
        val reply = call("credentials.list") as JsonObject
        val names = (reply["names"] as? JsonArray)?.mapNotNull { it.getText() } ?: emptyList()
        val entries = (reply["keys"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
        // Keys missing a name or fingerprint are dropped, and default is true only when its text
        // is exactly "on".
        return KeyList(
            names = names,
            keys = entries.mapNotNull { key ->
                ServerKey(
                    name = key["name"].getText() ?: return@mapNotNull null,
                    fingerprint = key["fingerprint"].getText() ?: return@mapNotNull null,
                    default = key["default"].getText() == "on",
                )
            },
        )
    }

    /** The agent's limit rows as raw daemon objects, in server order. */
    suspend fun limits(agent: String): JsonArray {
        val reply = call("agents.limits", buildJsonObject { put("agent", agent) })
        // A reply without a limits array yields an empty array rather than failing.
        return (reply as JsonObject)["limits"] as? JsonArray ?: JsonArray(emptyList())
    }

    /** Fetch the daemon's update state into _update. */
    @Throws(CoreException.Daemon::class)
    suspend fun loadUpdate() {
        _update.value = updateCall("update.get", JsonObject(emptyMap()))
    }

    /** Fetch the server's terminal list and store it. */
    suspend fun loadTerminals() {
        val reply = call("terminals.list") as JsonObject
        setTerminals(reply["terminals"])
    }

    data class ServerKey(val name: String, val fingerprint: String, val default: Boolean)

    data class KeyList(val names: List<String>, val keys: List<ServerKey>)
}
