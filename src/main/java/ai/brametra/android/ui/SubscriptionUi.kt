package ai.brametra.android.ui

/**
 * The user's subscription state in a form the UI can render.
 */
sealed interface SubscriptionUi {
    data object NotSubscribed : SubscriptionUi
    /**
     * Same fields as Stripe, but a separate case lets the UI tell billing sources apart.
     */
    data class AppStore(val plan: String, val ends: String?, val billingRetry: Boolean) : SubscriptionUi
    data class Stripe(val plan: String, val ends: String?, val billingRetry: Boolean) : SubscriptionUi
    data class Comp(val until: String?) : SubscriptionUi
    data class Unknown(val message: String) : SubscriptionUi
}
