package ai.brametra.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a login probe: when it was checked and, for each login, the
 * list of providers found for it.
 */
@Serializable
data class AccessRecord(
    @SerialName("checked_at") val checkedAt: String,
    val logins: Map<String, List<String>>,
) {
    /** True if any login lists [provider]. */
    fun has(provider: String): Boolean = logins.values.any { provider in it }
}
