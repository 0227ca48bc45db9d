/*
 * Draws the confirm TextButton of the account security dialog as a composable lambda. Its enabled
 * flag is worked out from the form's states on each run. The click handler is an
 * AccountExtrasAction with id 0, kept in the composer's remembered slot and rebuilt only when
 * scope, changing, model or onDone change. The label comes from PaywallLambda21, keyed on
 * changing.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import kotlinx.coroutines.CoroutineScope

/**
 * Confirm button of the account security dialog.
 */
class AccountExtrasConfirmButton(
    private val changing: Boolean,
    private val problem: String?,
    private val scope: CoroutineScope,
    private val model: AppModel,
    private val onDone: () -> Unit,
    private val busy: MutableState<Any?>,
    private val current: MutableState<Any?>,
    private val newPassword: MutableState<Any?>,
    private val code: MutableState<Any?>,
    private val error: MutableState<Any?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        // Skips the content when nothing it depends on has changed.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Example: not changing, not busy and current "abc" gives enabled; when changing, an
            // empty new password or any problem text disables it.
            val enabled = !(busy.value as Boolean) && (current.value as String).length > 0 &&
                (!changing || ((newPassword.value as String).length > 0 && problem == null))
            // The non-short-circuit or makes every changed check run, so the composer reads the
            // same slots on each pass.
            val invalid = gapComposer.changedInstance(scope) or gapComposer.changed(changing) or
                gapComposer.changedInstance(model) or gapComposer.changed(onDone)
            var onClick = gapComposer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                val action = AccountExtrasAction(scope, busy, changing, model, onDone, current, newPassword, code, error)
                gapComposer.updateRememberedValue(action)
                onClick = action
            }
            CardKt.TextButton(
                onClick as () -> Unit, null, enabled, null, null, null,
                Expect_jvmKt.rememberComposableLambda(-1771979522, PaywallLambda21(2, changing), gapComposer),
                gapComposer, 805306368, 506
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
