/*
 * Starts a work block that runs each time the given lifecycle reaches `RESUMED`, and chooses that
 * block by `classId`. `repeatOnLifecycle` suspends the caller, cancels the block when the
 * lifecycle drops below `RESUMED`, and runs it again on each later resume.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class PaywallKtGated11(
    public val lifecycle: LifecycleRegistry,
    public val app: AppModel,
    public val restoring: MutableState<Boolean>,
    private val classId: Byte
) : suspend (CoroutineScope) -> Unit {
    public override suspend operator fun invoke(scope: CoroutineScope) {
        when (classId.toInt()) {
            0 -> {
                // While `restoring` is `true`, selector 0 returns at once and never starts
                // `gate.check`.
                if (!restoring.`value`) {
                    lifecycle.repeatOnLifecycle(
                        Lifecycle.State.RESUMED,
                        PaywallKtGated111(app, 0)
                    )
                }
            }
            else -> {
                // This branch starts its block whatever the value of `restoring`, and passes
                // `restoring` on to it.
                lifecycle.repeatOnLifecycle(
                    Lifecycle.State.RESUMED,
                    AccountScreenKtSignedIn101(app, restoring, 1)
                )
            }
        }
    }
}
