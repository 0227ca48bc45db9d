/*
 * Serializable subscription entitlement state; only `active` is required, and other fields default
 * to null, false or zero when absent.
 */
package ai.brametra.android.model

import kotlinx.serialization.Serializable

@Serializable
data class Entitlement(
    val active: Boolean,
    val until: Long? = null,
    val source: String? = null,
    val plan: String? = null,
    val inTrial: Boolean = false,
    val trialAvailable: Boolean = false,
    val billingRetry: Boolean = false,
    val willRenew: Boolean = false,
    val checkedAt: Long = 0,
)
