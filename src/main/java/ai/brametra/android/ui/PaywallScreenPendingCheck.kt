package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/// Picks up a plan chosen before sign-in: rechecks the gate and, if still
/// locked, starts the plan sign-in in the background.
internal suspend fun paywallScreenPendingCheck(
    pending: String?,
    signedIn: Boolean,
    app: AppModel,
    onResumed: () -> Unit,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    message: MutableState<String?>,
    context: Context,
) {
    // Without a pending plan and a signed-in account there is nothing to resume, and onResumed is
    // not called.
    if (pending == null || !signedIn) return
    busy.value = true
    app.gate.check()
    busy.value = false
    if (!app.gate.unlocked()) {
        busy.value = true
        message.value = null
        // Launched rather than awaited, so onResumed runs without waiting for the sign-in to
        // finish.
        scope.launch {
            planSignIn(context, app, pending, busy, message)
        }
    }
    // Runs whether the gate unlocked or a plan sign-in was started.
    onResumed()
}
