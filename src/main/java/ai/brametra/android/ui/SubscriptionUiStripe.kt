/*
 * Holds the plan, an optional ends string and a billing-retry flag for the Stripe case, with value
 * equality over all three.
 */
package ai.brametra.android.ui

class SubscriptionUiStripe(val plan: String, val ends: String?, val billingRetry: Boolean) : SubscriptionUi {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionUiStripe) return false
        return plan == other.plan && ends == other.ends && billingRetry == other.billingRetry
    }

    /**
     * hashCode mixes the same three fields that equals compares, so equal instances hash alike in
     * sets and maps.
     */
    override fun hashCode(): Int {
        var result = plan.hashCode()
        result = result * 31 + (ends?.hashCode() ?: 0)
        result = result * 31 + billingRetry.hashCode()
        return result
    }

    override fun toString(): String = "Stripe(plan=$plan, ends=$ends, billingRetry=$billingRetry)"
}
