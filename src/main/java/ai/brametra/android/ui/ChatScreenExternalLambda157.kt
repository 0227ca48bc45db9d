/*
 * Serves two unrelated five-argument callbacks. Class id 0 is the folder picker body that
 * ChatScreenExternalLambda142 remembers: it works out which of path, onDismiss and onPick changed,
 * then calls FolderPicker or skips the group. Any other id passes a View and four ints to
 * InputMethodManager.updateSelection.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ServerConnection
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

// Class id 0 renders the folder picker; any other id forwards a selection change to the IME.
class ChatScreenExternalLambda157(
  val conn: Any?,
  val `$classId`: Byte,
) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
    when (`$classId`.toInt()) {
      0 -> {
        val connection = conn as ServerConnection
        val path = p1 as String?
        val onDismiss = p2 as () -> Unit
        val onPick = p3 as (String) -> Unit
        val `$composer` = p4 as Composer
        val `$changed` = p5 as Int
        // Each input gets its own 3-bit field: path adds 4 if changed or 2 if not, onDismiss adds
        // 32 or 16, and onPick adds 256 or 128. When a field is already set in `$changed`, it is
        // kept as given.
        var dirty = if ((`$changed` and 6) == 0) {
          (if ((`$composer` as GapComposer).changed(path)) 4 else 2) or `$changed`
        } else {
          `$changed`
        }
        if ((`$changed` and 0x30) == 0) {
          dirty = dirty or (if ((`$composer` as GapComposer).changedInstance(onDismiss)) 32 else 16)
        }
        if ((`$changed` and 0x180) == 0) {
          dirty = dirty or (if ((`$composer` as GapComposer).changedInstance(onPick)) 256 else 128)
        }
        val gapComposer = `$composer` as GapComposer
        // The second argument is false only when bit 0 is clear and bits 1, 4, 7 and 10 are all
        // set. For example, `$changed` = 1024 with all three inputs unchanged gives dirty = 1170,
        // which equals the masked value.
        if (gapComposer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
          // Shifting left by 3 moves each field up one slot, behind the connection argument. For
          // example, dirty = 146 becomes 1168, and the flags passed on are 16 | 8 | 128 | 1024 =
          // 1176.
          val shifted = dirty shl 3
          FolderPicker(connection, path, onDismiss, onPick, gapComposer, (shifted and 0x1c00) or ((shifted and 0x70) or 8 or (shifted and 0x380)))
        } else {
          gapComposer.skipToGroupEnd()
        }
        return Unit }
  else -> {
        val manager = conn as InputMethodManager
        val view = p1 as View
        manager.updateSelection(view, p2 as Int, p3 as Int, p4 as Int, p5 as Int)
        return Unit }
    }
  }
}
