package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * One per-environment key default: the key fingerprint used by default for the named environment.
 */
@Serializable
data class KeyDefault(val envName: String, val fingerprint: String)
