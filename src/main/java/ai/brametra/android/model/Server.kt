package ai.brametra.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * A saved host. The serialized JSON keys are:
 *
 *   id / name / user / host / port / addedAt / hostKey / hostKeyFingerprint /
 *   group / viaID / tags / keyChoices / ai / color / icon / system
 */
@Serializable
data class Server(
    /** Stable UUID, generated when the server is created. */
    val id: String = UUID.randomUUID().toString().uppercase(),
    val name: String,
    val host: String,
    val port: Int = 22,
    val user: String,
    val group: String = "",
    /** When set, this host is reached through another server (jump host). */
    val viaID: String? = null,
    val hostKey: String,
    val hostKeyFingerprint: String,
    val addedAt: Long = System.currentTimeMillis(),

    @SerialName("tags") val storedTags: List<String>? = null,
    @SerialName("keyChoices") val storedKeyChoices: Map<String, String>? = null,
    @SerialName("ai") val storedAI: Boolean? = null,
    val color: String? = null,
    val icon: String? = null,
    val system: ServerSystem? = null,
) {
    /**
     * A missing or null `ai` key counts as enabled, so only a stored `false` turns AI off. Passing
     * `storedAI = null`, for example through `copy`, therefore switches AI back on rather than
     * leaving it unset.
     */
    val aiEnabled: Boolean get() = storedAI ?: true

    /** `user@host` (only adds `:port` when it's not the default 22). */
    val address: String
        get() = if (port == 22) "$user@$host" else "$user@$host:$port"

    /** The user-chosen label, falling back to the host when the name is blank. */
    val displayName: String get() = name.ifBlank { host }
}
