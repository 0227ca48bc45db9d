package ai.brametra.android.model

import ai.brametra.android.sync.isoSeconds

import java.util.UUID

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A saved port forward.
 *
 * [kind] is `dynamic`, `remote`, or a local forward otherwise.
 */
@Serializable
data class SavedForward(
    @Transient val id: String = UUID.randomUUID().toString().uppercase(),
    val serverId: String,
    val name: String,
    val kind: String,
    val listenHost: String = "localhost",
    val listenPort: Int,
    val targetHost: String = "localhost",
    val targetPort: Int,
    val startAutomatically: Boolean = false,
    val updatedAt: String = isoSeconds(System.currentTimeMillis()),
) {
    /**
     * Where the forward's traffic goes, for display; [serverLabel] names
     * the server.
     */
    fun route(serverLabel: String): String = when (kind) {
        "dynamic" -> "A proxy on this phone at $listenHost:$listenPort, going out from $serverLabel"
        "remote" -> "$listenHost:$listenPort on $serverLabel → $targetHost:$targetPort on this phone"
        else -> "$listenHost:$listenPort on this phone → $targetHost:$targetPort on $serverLabel"
    }
}
