package ai.brametra.android.model

import kotlinx.serialization.Serializable

// Structured host metadata: only `kind` is required, the rest may be absent.
@Serializable data class ServerSystem(
    val kind: String,
    val distro: String? = null,
    val distroLike: List<String>? = null,
    val name: String? = null,
    val shortName: String? = null,
    val model: String? = null,
    val arch: String? = null,
    val cloud: String? = null,
)
