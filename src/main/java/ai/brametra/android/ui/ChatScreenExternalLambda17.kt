/*
 * Builds one of two dialog TextButtons from a shared actions object and two MutableStates. Each
 * branch remembers a ChatScreenExternalLambda39 click handler, then draws the button with a fixed
 * label lambda. Class id 1 hands the two states to the handler in the opposite order from class id
 * 0, and it passes false as the enabled flag.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import kotlin.text.isBlank

// Dialog action button; class id 0 is enabled only for non-blank text.
class ChatScreenExternalLambda17(
  val actions: ChatActions,
  val textState: MutableState<*>,
  val dialogState: MutableState<*>,
  val `$classId`: Byte,
  ) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (`$classId`.toInt()) {
      0 -> {
        val gapComposer = p1 as GapComposer
        if (gapComposer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
          // Reading textState.value during composition subscribes this group to the state. Typing
          // therefore recomposes the button and re-checks the flag. An empty or all-whitespace
          // string counts as blank.
          val hasText = !(textState.value as String).isBlank()
          val actionsChanged = gapComposer.changedInstance(actions)
          var onClick = gapComposer.rememberedValue()
          // The handler is rebuilt on the first composition and whenever actions is a different
          // instance. Otherwise the remembered handler is reused.
          if (actionsChanged || onClick === Composer.Empty) {
            onClick = ChatScreenExternalLambda39(actions, dialogState, textState, 0)
            gapComposer.updateRememberedValue(onClick)
          }
          // The third argument is the enabled flag, so the button turns on and off with hasText.
          TextButton(onClick as () -> Unit, null, hasText, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1342177128`, gapComposer, 805306368, 506)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
  else -> {
        val gapComposer = p1 as GapComposer
        if (gapComposer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
          // This follows the same remember rule as class id 0, keyed only on the actions instance.
          val actionsChanged = gapComposer.changedInstance(actions)
          var onClick = gapComposer.rememberedValue()
          if (actionsChanged || onClick === Composer.Empty) {
            onClick = ChatScreenExternalLambda39(actions, textState, dialogState, 1)
            gapComposer.updateRememberedValue(onClick)
          }
          TextButton(onClick as () -> Unit, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1776684923`, gapComposer, 805306368, 510)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
