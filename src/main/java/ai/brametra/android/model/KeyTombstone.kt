package ai.brametra.android.model

import kotlinx.serialization.Serializable

/**
 * A key that was removed. [envName] is the environment name it had, [removedAt] when it was removed.
 */
@Serializable
data class KeyTombstone(
    val envName: String,
    val removedAt: Long,
)
