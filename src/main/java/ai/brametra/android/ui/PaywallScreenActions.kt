package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

/// Checks the account for a subscription once and, while the gate stays
/// locked, tells the user why.
internal suspend fun paywallSignInCheck(
    app: AppModel,
    signedIn: Boolean,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val result = app.gate.check()
    message.value = if (app.gate.unlocked()) {
        null
    } else {
        // The signed-out hint takes precedence, so a failed check for a signed-out user still
        // shows it.
        when {
            !signedIn -> "Sign in or create a Hewy account first: your subscription goes with your account to every device."
            // A failure with no exception attached leaves message null.
            result.isFailure -> result.exceptionOrNull()?.let { PlainError.message(null, it) }
            else -> "No subscription on this account yet."
        }
    }
    busy.value = false
}

/// Ends a held press: a completed press emits Release, anything else
/// emits Cancel, and the press is then forgotten.
internal suspend fun paywallPressRelease(
    press: MutableState<PressInteraction.Press?>,
    released: Boolean,
    source: MutableInteractionSource?,
) {
    // With no held press, nothing is emitted and the state is left unchanged.
    val held = press.value ?: return
    // A null source skips the emit, but the press is still forgotten below.
    source?.emit(
        if (released) PressInteraction.Release(held) else PressInteraction.Cancel(held),
    )
    press.value = null
}

/// Springs to the on or off position, then carries on.
internal suspend fun paywallAnimateResume(
    animatable: Animatable<Float, AnimationVector1D>,
    on: Boolean,
    spec: SpringSpec<Float>,
    then: () -> Unit,
) {
    val target = if (on) 1f else 0f
    animatable.animateTo(target, spec)
    // Runs only after the spring settles; if the animation is cancelled, then is not called.
    then()
}
