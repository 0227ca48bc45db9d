/*
 * Holds two key strings, seal and sign, as one serializable value.
 */
package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding requires both keys present.
 */
@Serializable
data class RelayKeys(val seal: String, val sign: String)
