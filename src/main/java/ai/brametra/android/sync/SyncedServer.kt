/*
 * Converts host records between the local Server model and the SyncedServer form used in sync
 * data, in both directions. The secondary constructor builds the sync form from a Server, and
 * server(localId) rebuilds a Server from it. The two paths mirror each other: they uppercase the
 * via id, turn an empty tag list into null, and convert addedAt between the isoSeconds and
 * epochMillis forms. The local id is never stored in the sync form, so the caller supplies it on
 * the way back, and it is uppercased there.
 */
package ai.brametra.android.sync

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerSystem
import kotlinx.serialization.Serializable

/**
 * A host as it is carried in sync data. Optional fields that hold their default are left
 * out of the encoded form.
 */
@Serializable
data class SyncedServer(
    val name: String,
    val host: String,
    val port: Int = 22,
    val user: String,
    val group: String = "",
    val hostKey: String,
    val hostKeyFingerprint: String,
    val viaId: String? = null,
    val addedAt: String? = null,
    val tags: List<String>? = null,
    val keyChoices: Map<String, String>? = null,
    val ai: Boolean? = null,
    val color: String? = null,
    val icon: String? = null,
    val system: SyncedSystem? = null,
) {
    /** Projects a local [Server] onto the sync form, normalising the via id to uppercase. */
    constructor(server: Server) : this(
        name = server.name,
        host = server.host,
        port = server.port,
        user = server.user,
        group = server.group,
        hostKey = server.hostKey,
        hostKeyFingerprint = server.hostKeyFingerprint,
        viaId = server.viaID?.uppercase(),
        addedAt = isoSeconds(server.addedAt),
        tags = server.storedTags.takeIf { !it.isNullOrEmpty() },
        keyChoices = server.storedKeyChoices,
        ai = server.storedAI,
        color = server.color,
        icon = server.icon,
        system = server.system?.let {
            // The system details are copied one field at a time into SyncedSystem, and a server
            // with no system keeps system as null.
            SyncedSystem(
                kind = it.kind,
                distro = it.distro,
                distroLike = it.distroLike,
                name = it.name,
                shortName = it.shortName,
                model = it.model,
                arch = it.arch,
                cloud = it.cloud,
            )
        },
    )

    /**
     * Materialises a local [Server] under [localId]. `addedAt` falls back to the epoch
     * when it yields no timestamp.
     */
    fun server(localId: String): Server = Server(
        id = localId.uppercase(),
        name = name,
        host = host,
        port = port,
        user = user,
        group = group,
        viaID = viaId?.uppercase(),
        hostKey = hostKey,
        hostKeyFingerprint = hostKeyFingerprint,
        addedAt = epochMillis(addedAt) ?: 0L,
        storedTags = tags.takeIf { !it.isNullOrEmpty() },
        storedKeyChoices = keyChoices,
        storedAI = ai,
        color = color,
        icon = icon,
        system = system?.let {
            // This mirrors the eight-field copy in the constructor, so system details survive a
            // round trip through sync. An empty tag list also comes back as null rather than as an
            // empty list.
            ServerSystem(
                kind = it.kind,
                distro = it.distro,
                distroLike = it.distroLike,
                name = it.name,
                shortName = it.shortName,
                model = it.model,
                arch = it.arch,
                cloud = it.cloud,
            )
        },
    )
}
