/*
 * Replays one of four composable calls with its five stored values, chosen by `$classId`: 0 runs
 * ChatKeysDialog, 1 runs UpdateInitialAndTargetValues, 2 runs MaterialTheme, and any other id
 * invokes the stored ComposableLambdaImpl directly. The values are held as Any? and cast inside
 * each branch. An instance built with types that do not match its id throws ClassCastException
 * when invoked.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.animation.core.UpdateInitialAndTargetValues
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme.StandardMotionSchemeImpl
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Recomposition entry point shared by several composables; `$classId` selects the call.
class ChatScreenExternalLambda151(
  val f: Any?,
  val state: Any?,
  val proj: Any?,
  val t: Any?,
  val vector: Any?,
  val changed: Int,
  val `$classId`: Byte,
) : (Composer, Int) -> Unit {
  /**
   * p2 is never read. Ids 0 to 2 pass updateChangedFlags(changed or 1). The fallback branch
   * instead sets bit 0 on the result of updateChangedFlags(changed), not on its input.
   */
  override fun invoke(p1: Composer, p2: Int) {
    when (`$classId`.toInt()) {
      0 -> {
        ChatKeysDialog(f as AppModel, state as AgentInfo, proj as Map<String, String>, t as SessionModel, vector as () -> Unit, p1, Updater.updateChangedFlags(changed or 1))
      }
      1 -> {
        UpdateInitialAndTargetValues(f as TransitionInstance, state as Transition<*>.TransitionAnimationState<*, *>, proj, t, vector as FiniteAnimationSpec<*>, p1, Updater.updateChangedFlags(changed or 1))
      }
      2 -> {
        MaterialTheme(f as ColorScheme, state as StandardMotionSchemeImpl, proj as Shapes, t as Typography, vector as ComposableLambdaImpl, p1, Updater.updateChangedFlags(changed or 1))
      }
  else -> {
        (f as ComposableLambdaImpl).invoke(state as Int?, proj as Int?, t as Int?, vector, p1, Updater.updateChangedFlags(changed) or 1)
      }
    }
  }
}
