/*
 * Holds the plan, an optional ends string and a billing-retry flag for the App Store case, with
 * equality, hashing and text over all three fields.
 */
package ai.brametra.android.ui

class SubscriptionUiAppStore(val plan: String, val ends: String?, val billingRetry: Boolean) : SubscriptionUi {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionUiAppStore) return false
        return plan == other.plan && ends == other.ends && billingRetry == other.billingRetry
    }

    override fun hashCode(): Int {
        var result = plan.hashCode()
        // A null ends adds 0, so two instances without ends still hash alike.
        result = result * 31 + (ends?.hashCode() ?: 0)
        result = result * 31 + billingRetry.hashCode()
        return result
    }

    override fun toString(): String = "AppStore(plan=$plan, ends=$ends, billingRetry=$billingRetry)"
}
