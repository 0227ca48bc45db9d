/*
 * Polls check until a host answers, and the two MutableStates let the screen show progress while
 * it waits. Each failure updates otherProblem and retries after two seconds.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.HostIdentity
import uniffi.hewy_core.UnreachableKind

suspend fun remoteLoginGuideCheck(
    check: suspend () -> HostIdentity,
    onReady: (HostIdentity) -> Unit,
    url: String,
    answered: MutableState<Boolean>,
    otherProblem: MutableState<String?>,
) {
    while (true) {
        try {
            val insecure = check()
            answered.value = true
            // Holds for a second so the answered state can show before onReady runs.
            delay(1_000)
            onReady(insecure)
            return
        } catch (e: CancellationException) {
            // Rethrown first, or the general Exception branch would swallow cancellation and keep
            // polling.
            throw e
        } catch (e: CoreException.Unreachable) {
            // Nothing listening yet is the normal wait; any other answer outranks it.
            otherProblem.value = if (e.kind == UnreachableKind.REFUSED) null else PlainError.message(url, e)
        } catch (e: Exception) {
            otherProblem.value = PlainError.message(url, e)
        }
        delay(2_000)
    }
}
