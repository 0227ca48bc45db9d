package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
        // Id 0 starts TranscriptTask and any other id starts SignInTask; both get the same fields
        // and states.
        when (classId.toInt()) {
            0 -> {
                // Busy is set and the old error is cleared before launching, so a stale message is
                // not shown while the task runs.
                busy.value = true
                error.value = null
                scope.launch(block = TranscriptTask(model, firstField, secondField, error, busy))
            }
            else -> {
                busy.value = true
                error.value = null
                scope.launch(block = SignInTask(model, firstField, secondField, error, busy))
            }
        }
    }
}
