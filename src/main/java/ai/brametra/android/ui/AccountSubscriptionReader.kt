package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import java.time.format.DateTimeFormatter

// Coroutine body that loads the account's subscription into state.
private fun accountSubscriptionReader(
    app: AppModel,
    dates: DateTimeFormatter,
    state: MutableState<SubscriptionUi?>,
    read: suspend (AppModel, DateTimeFormatter, MutableState<SubscriptionUi?>) -> Unit,
): suspend CoroutineScope.() -> Unit = { read(app, dates, state) }
