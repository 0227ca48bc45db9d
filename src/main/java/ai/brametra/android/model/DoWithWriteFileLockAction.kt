/*
 * Runs one of four suspend actions chosen by classId, casting block to the receiver that branch
 * expects. Branch 0 calls a stored suspend lambda and returns its result. Branch 1 shows a context
 * menu or selection toolbar for the current text and selection. Branch 2 shows a tooltip and
 * suspends until its stored continuation is resumed. The last branch removes migrated keys from
 * SharedPreferences. Every branch except the first returns Unit.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.datastore.migrations.SharedPreferencesMigration
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs one of several suspend blocks, chosen by [classId], against [block].
 */
class `DataStoreImpl$doWithWriteFileLock$3`(
  private val block: Any,
  private val classId: Int
) {
  suspend fun invoke(): Any? {
    when (classId) {
      0 -> {
        val switchAgent = block as suspend () -> Any?
        return switchAgent.invoke()
      }
	  1 -> {
        val selectionManager = this.block as SelectionManager
        val pair = selectionManager.getContextTextAndSelection()
        // With no text and selection pair, no menu or toolbar is shown.
        if (pair != null) {
          val annotatedString = pair.first as AnnotatedString
          val textRange = pair.second as TextRange
          selectionManager.platformSelectionBehaviors
              ?.onShowContextMenuOrSelectionToolbar(annotatedString, textRange)
        }
      }
      2 -> {
        val tooltipState = this.block as TooltipStateImpl
        // Show the tooltip and keep the continuation so it can be resumed on dismissal.
        suspendCancellableCoroutine<Unit> { continuation ->
          tooltipState.transition.targetState = true
          tooltipState.job = continuation
        }
      }
      else -> {
        val pref = block as SharedPreferencesMigration
        val editor = pref.sharedPrefs.edit()
        val keySet = pref.keySet
        // A null keySet clears every entry, while a non-null set removes only the keys it lists.
        if (keySet == null) {
          editor.clear()
        } else {
          val keys = keySet
          val removalIter = keys.iterator()
          while (removalIter.hasNext()) {
            editor.remove(removalIter.next())
          }
        }

        // commit() writes synchronously and returns false on failure, which becomes an
        // IOException. If nothing is left after a successful commit, the whole preferences file is
        // deleted.
        if (editor.commit()) {
          val prefs =
            pref.sharedPrefs.all
          if (prefs.isEmpty()) {
            SharedPreferencesMigration.Api24Impl.deleteSharedPreferences(
              pref.context, pref.name
            )
          }
        } else {
          throw IOException("Unable to delete migrated keys from" + " SharedPreferences.")
        }
        // The set is emptied only after a successful commit, because a failed commit throws before
        // this line.
        keySet?.clear()
      }
    }
    return Unit
  }
}
