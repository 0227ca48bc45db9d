/*
 * Sets busy at once, then runs the action in a coroutine on the given scope; busy returns to false
 * however it ends.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Marks the banner busy and runs [action] in [scope]. */
class KeyRequestBannerKtExternalSyntheticLambda3(
    private val action: suspend () -> Unit,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>
) : () -> Unit  {
    override fun invoke(): Unit {
        busy.value = true
        scope.launch {
            try {
                action()
                error.value = null
            } catch (e: Exception) {
                // A failure whose exception has no message sets error to null, the same as
                // success.
                error.value = e.message
            } finally {
                busy.value = false
            }
        }
    }
}
