/*
 * Three suspend helpers for the paywall screen, each writing into caller-owned state. One sets the
 * subscription message from the gate and clears the busy flag. One ends a held press interaction,
 * and one springs the pitch animation before running a callback.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

/**
 * The first matching case wins: an unlocked gate clears the message, then signed-out text, then a
 * failed check's error text, then the no-subscription notice.
 */
private suspend fun refreshSubscriptionMessage(
    app: AppModel,
    signedIn: Boolean,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val gate = app.gate
    val check = gate.check()
    message.value =
        when {
            gate.unlocked() -> null
            !signedIn ->
                "Sign in or create a Hewy account first: your subscription goes with your account to every device."
            check.isFailure -> check.exceptionOrNull()?.let { PlainError.message(null, it) }
            else -> "No subscription on this account yet."
        }
    busy.value = false
}

// Ends the held press with a Release (or a Cancel), then clears it.
private suspend fun releasePress(
    currentPress: MutableState<PressInteraction.Press?>,
    interactionSource: MutableInteractionSource?,
    signedIn: Boolean,
) {
    // With no held press, nothing is emitted.
    val press = currentPress.value ?: return
    val interaction: Interaction = if (signedIn) PressInteraction.Release(press) else PressInteraction.Cancel(press)
    // A null source emits nothing, but the press is still cleared.
    interactionSource?.emit(interaction)
    currentPress.value = null
}

// Springs the animation to 1f or 0f, then calls [onReleaseFx].
private suspend fun animatePitch(
    pitch: Animatable<Float, *>,
    signedIn: Boolean,
    spec: SpringSpec<Float>,
    onReleaseFx: () -> Unit,
) {
    val target = if (signedIn) 1f else 0f
    pitch.animateTo(target, spec)
    // animateTo throws when the animation is interrupted, so onReleaseFx is skipped in that case.
    onReleaseFx()
}
