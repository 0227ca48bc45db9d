package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException

/**
 * Runs the account subscription read for [app], formatting dates with
 * [dates] and storing the outcome in [state].
 */
class AccountSubscriptionLoader(
    private val app: AppModel,
    private val dates: DateTimeFormatter,
    private val state: MutableState<Any?>,
) {

    /**
     * Returns nothing; callers see the outcome through state once the read finishes.
     */
    suspend operator fun invoke() {
        `AccountSubscription$read`(app, dates, state)
    }
}

/**
 * Checks the account's subscription through the gate and puts it in [state] as the card shows it:
 * none, or the plan with its renewal or end date; a check that fails shows as Unknown. The app
 * sells through the account's web checkout and portal, so a subscription reads as Stripe: no file
 * names the account's other billing sources.
 */
internal suspend fun `AccountSubscription$read`(app: AppModel, dates: DateTimeFormatter, state: MutableState<Any?>) {
    state.value = try {
        val entitlement = app.gate.check().getOrThrow()
        if (entitlement == null || !entitlement.active) SubscriptionUi.NotSubscribed
        else SubscriptionUi.Stripe(
            entitlement.plan ?: "Hewy",
            entitlement.until?.let { (if (entitlement.willRenew) "Renews " else "Ends ") + dates.format(Instant.ofEpochSecond(it).atZone(ZoneId.systemDefault())) },
            entitlement.billingRetry,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SubscriptionUi.Unknown(PlainError.message(null, e))
    }
}
