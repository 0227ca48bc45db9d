package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * Serializable wrapper around the list of key defaults; an absent list decodes as empty.
 */
@Serializable
data class KeyDefaultsSetting (
    val defaults: List<KeyDefault> = emptyList(),
)
