/*
 * Holds the plan, ends, product and billing-retry values for the Google Play case, and compares
 * and hashes all four.
 */
package ai.brametra.android.ui

class SubscriptionUiGooglePlay(val plan: String, val ends: String?, val product: String, val billingRetry: Boolean) : SubscriptionUi {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionUiGooglePlay) return false
        return plan == other.plan && ends == other.ends && billingRetry == other.billingRetry &&
            product == other.product
    }

    override fun hashCode(): Int {
        var result = plan.hashCode()
        result = result * 31 + (ends?.hashCode() ?: 0)
        result = result * 31 + billingRetry.hashCode()
        // product is mixed in last, after billingRetry, so instances that differ only in product
        // usually hash apart.
        result = result * 31 + product.hashCode()
        return result
    }

    override fun toString(): String =
        "GooglePlay(plan=$plan, ends=$ends, billingRetry=$billingRetry, product=$product)"
}
