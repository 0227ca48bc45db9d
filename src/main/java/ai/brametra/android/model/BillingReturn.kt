package ai.brametra.android.model

/** How a web checkout came back (`hewy://billing?result=…`): cancelled, from the billing page,
 *  subscribed, or anything else. */
enum class BillingReturn { CANCELLED, BILLING, SUBSCRIBED, OTHER }
