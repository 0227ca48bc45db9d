package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

/** An amount of money and its currency. */
@Serializable
data class Cost(val amount: Double = 0.0, val currency: String = "USD")
