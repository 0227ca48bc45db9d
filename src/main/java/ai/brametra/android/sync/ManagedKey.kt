package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from incoming JSON; privateOn then decodes empty and enclave
 * false.
 */
@Serializable
data class ManagedKey(
    val fingerprint: String,
    val name: String,
    val publicLine: String,
    val algorithm: String,
    val kind: String,
    /** Device ids holding the private half. */
    val privateOn: List<String> = emptyList(),
    val createdAt: String? = null,
    /** Whether the key is hardware-wrapped. */
    val enclave: Boolean = false,
    /** Kind of hardware backing the key, if any. */
    val hardware: String? = null,
)
