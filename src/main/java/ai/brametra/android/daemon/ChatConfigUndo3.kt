package ai.brametra.android.daemon

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector

/** Sends the keys of a turned-down configure change back, only when the change named an agent. */
internal fun ChatConfig.restoreKeys(undo: ConfigureUndo) {
  // Without an agent nothing is sent, even when keys are present.
  undo.agent ?: return
  // Null keys send nothing.
  undo.keys?.let { env.keysSent(it) }
}
/** Records the settled pick for its agent. */
internal fun ChatConfig.rememberPick(pick: PendingPick) {
  // The same record switchWith stores, but no keys are sent.
  env.remember(pick.option, pick.agent, pick.choice.value)
}
/**
 * Lands the [Animatable] on [target], cutting any animation still running and clamping the value
 * into the animatable's bounds.
 */
internal suspend fun <T, V : AnimationVector> Animatable<T, V>.finishAt(target: T) {
  snapTo(target)
}
