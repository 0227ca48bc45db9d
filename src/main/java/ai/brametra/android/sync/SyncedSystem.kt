package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/** OS info for a host. */
@Serializable
data class SyncedSystem(
    val kind: String,
    val distro: String? = null,
    val distroLike: List<String>? = null,
    val name: String? = null,
    val shortName: String? = null,
    val model: String? = null,
    val arch: String? = null,
    val cloud: String? = null,
)
