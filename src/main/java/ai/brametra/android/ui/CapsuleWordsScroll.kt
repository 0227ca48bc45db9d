/*
 * Loops until its coroutine is cancelled, scrolling the state to its end and back with linear
 * tweens and 1.5 s pauses, each leg's duration scaled to the scroll range.
 */
package ai.brametra.android.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun scrollCapsuleWords(
  scrollState: ScrollState,
  densityScale: Float,
) {
  var currentScroll = 0
  val pauseMs = 1500
  val baseDuration = 600
  val durationPerPixelMs = 30f
  // Pause, scroll to the end, pause, scroll back to the start, and repeat.
  kotlinx.coroutines.delay(1500)
  while (true) {
    currentScroll = scrollState.maxValue
    // The duration grows with the range: maxValue 300 at densityScale 2 gives 300/2/30*1000 = 5000
    // ms, and small ranges fall back to the 600 ms floor.
    val dur = maxOf(
      baseDuration,
      (scrollState.maxValue / densityScale / durationPerPixelMs * 1000).toInt(),
    )
    // This scrolls by the gap to the target, so it ends at maxValue wherever the scroll starts.
    scrollState.animateScrollBy(
      (currentScroll - scrollState.value).toFloat(),
      tween(durationMillis = dur, easing = LinearEasing),
    )
    kotlinx.coroutines.delay(pauseMs.toLong())

    currentScroll = 0
    val durBack = maxOf(
      baseDuration,
      (scrollState.maxValue / densityScale / durationPerPixelMs * 1000).toInt(),
    )
    scrollState.animateScrollBy(
      (currentScroll - scrollState.value).toFloat(),
      tween(durationMillis = durBack, easing = LinearEasing),
    )
    kotlinx.coroutines.delay(pauseMs.toLong())
  }
}
