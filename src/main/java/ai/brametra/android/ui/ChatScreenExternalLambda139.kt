/*
 * Wraps a ChatScreen call and its five arguments in a (Composer, Int) function so the call can be
 * run again during recomposition. The incoming Int is ignored, and ChatScreen always gets
 * updateChangedFlags(9) as its flags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

// Recomposition entry point for ChatScreen; every class id runs the same call.
class ChatScreenExternalLambda139(
  val model: AppModel,
  val server: String,
  val wsUrl: String,
  val onPickDirectory: () -> Unit,
  val onDismiss: (Any?) -> Any?,
  `$changed`: Int,
  val `$classId`: Byte,
) : (Composer, Int) -> Unit {
  /**
   * p2 is never read, and p1 is passed straight through to ChatScreen.
   */
  override fun invoke(p1: Composer, p2: Int) {
    when (`$classId`.toInt()) {
      0 -> {
        ChatScreen(model, server, wsUrl, onPickDirectory, onDismiss, p1, Updater.updateChangedFlags(9))
      }
      1 -> {
        ChatScreen(model, server, wsUrl, onPickDirectory, onDismiss, p1, Updater.updateChangedFlags(9))
      }
  else -> {
        ChatScreen(model, server, wsUrl, onPickDirectory, onDismiss, p1, Updater.updateChangedFlags(9))
      }
    }
  }
}
