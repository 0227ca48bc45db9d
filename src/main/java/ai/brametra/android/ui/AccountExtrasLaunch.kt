package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the form busy, clears its error and starts the matching task.
 */
class AccountExtrasLaunch(
    private val scope: CoroutineScope,
    private val busy: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val model: AppModel,
    private val firstField: MutableState<Any?>,
    private val secondField: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {

    override fun invoke() {
        // Id 0 creates an account (OpeningsMovedSubmit) and any other id signs in
        // (AccountSignInSubmit); both get the same fields and states, and each marks the form busy
        // and clears its old error before launching its task.
        when (classId.toInt()) {
            0 -> OpeningsMovedSubmit(scope, error, model, firstField, secondField, busy)()
            else -> AccountSignInSubmit(scope, error, model, firstField, secondField, busy)()
        }
    }
}
