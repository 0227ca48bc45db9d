package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource as MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job

/**
 * Drive one tick of the agent-cursor animation: fade the overlay in/out
 * and slide the position toward the new target.
 *
 * When [jump] is true, snap the position to the target instead of
 * animating there.
 */
internal suspend fun animateAgentCursor(
  target: BrowserAgent.Cursor,
  alpha: Animatable<Float, AnimationVector1D>,
  position: Animatable<Offset, AnimationVector2D>,
) {
  val jump = target.jump
  if (!target.showing) {
    // Hiding always waits 300 ms first; a jump only skips the 400 ms fade, not the delay. Position
    // is left where it was.
    alpha.animateTo(0f, animationSpec = tween(durationMillis = if (jump) 0 else 400, delayMillis = 300))
    return
  }
  // Shows the cursor at once, at its old position, before the slide begins.
  alpha.snapTo(1f)
  val destination = Offset(target.x, target.y)
  if (jump) {
    position.snapTo(destination)
  } else {
    position.animateTo(destination, animationSpec = tween(durationMillis = 450, easing = FastOutSlowInEasing))
  }
}

/** Wait for [gesture] to complete, then emit a press/release pair at [local]. */
internal suspend fun pressAtOffsetAfterJoin(
  gesture: Job,
  source: MutableInteractionSourceImpl,
  local: Offset,
) {
  // The press is emitted only after the gesture job finishes, whether it completed or was
  // cancelled.
  gesture.join()
  val press = PressInteraction.Press(local)
  source.emit(press)
  // Release carries the same Press object, so listeners can match the pair.
  source.emit(PressInteraction.Release(press))
}

/**
 * Cancel any press left from the previous move before starting a new one.
 */
internal suspend fun updatePress(
  source: MutableInteractionSourceImpl?,
  pressRef: MutableState<PressInteraction.Press?>,
  local: Offset,
) {
  // At most one press stays open: the old one is cancelled before the new one starts. pressRef is
  // updated even when source is null.
  pressRef.value?.let { previous ->
    source?.emit(PressInteraction.Cancel(previous))
    pressRef.value = null
  }
  val p = PressInteraction.Press(local)
  source?.emit(p)
  pressRef.value = p
}
