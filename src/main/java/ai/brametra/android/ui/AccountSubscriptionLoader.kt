package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import java.time.format.DateTimeFormatter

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
