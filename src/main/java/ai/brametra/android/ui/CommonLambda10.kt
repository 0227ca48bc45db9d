/*
 * Runs one of several composable bodies chosen by classId, with the Composer as the first argument
 * and changed flags as the second. Cases 0 to 2 call one composable with the stored arg through
 * recompose, which passes index in as the changed flags. Any other classId draws item index of a
 * lazy list item provider. The file-level suppression gives access to Compose runtime internals
 * such as shouldExecute.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.TranscriptItem.Connections
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags

class CommonLambda10(private val arg: Any?, private val index: Int, private val classId: Byte) : Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
    val composer = p1 as Composer
    when (classId.toInt()) {
      0 -> recompose(composer) { CopyButton(arg as String) }
      1 -> recompose(composer) { ConnectionsNoteLine(arg as Connections) }
      2 -> recompose(composer) { SyncPausedCard(arg as Function2<*, *, *>) }
      else -> { val arg = arg as LazyListItemProviderImpl
        val changed = p2 as Int
        if (composer.shouldExecute(parametersChanged = changed and 3 != 2, flags = changed and 1)) {
          // The interval holding index is found first, then the index is made relative to it, e.g.
          // index 12 in an interval starting at 10 gives localIndex 2.
          val interval = arg.intervalContent.intervals[index]; val localIndex = index - interval.startIndex
          (interval.value.mProviderToLifecycleContainers as ComposableLambda).invoke(arg.itemScope, localIndex, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
    return Unit
  }

  // Runs the content with the changed flags forced, as a restarted scope does
  @Suppress("UNCHECKED_CAST")
  private fun recompose(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, updateChangedFlags(index or 1))
  }
}
