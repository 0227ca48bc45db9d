/*
 * Mutable record of an account subscription: an active flag, optional plan, source and period end,
 * plus renewal, trial and billing-retry flags.
 */
package uniffi.hewy_core

import androidx.annotation.Keep

/**
 * Only the last two properties have defaults, so callers must supply the other seven.
 */
@OptIn(kotlin.ExperimentalStdlibApi::class)
@Keep
data class AccountSubscription (
    var `active`: kotlin.Boolean, 
    var `plan`: kotlin.String?, 
    var `source`: kotlin.String?, 
    var `periodEndsAt`: kotlin.ULong?, 
    var `willRenew`: kotlin.Boolean, 
    var `inTrial`: kotlin.Boolean, 
    var `billingRetry`: kotlin.Boolean, 
    var `trialAvailable`: kotlin.Boolean = false, 
    var `originalTransactionId`: kotlin.String? = null
) {
    companion object
}
