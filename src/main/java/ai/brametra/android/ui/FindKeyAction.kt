/*
 * Works as either a key-event handler or a marks lookup, depending on variant. For key events it
 * returns true to consume a find shortcut and false to let the event propagate. Only key-down
 * events are acted on.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ChatFind

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Variant 0 handles the find shortcuts (Ctrl/Meta+F, Ctrl/Meta+G with Shift
 * for backwards, Escape to close); any other variant looks up the find marks
 * for a key.
 */
class FindKeyAction(
  private val find: ChatFind?,
  private val variant: Byte,
) : Function1<Any, Any?> {
override fun invoke(p: Any): Any? {
  return when (variant) {
    0.toByte() -> onKey(p as KeyEvent)
    else -> find?.marks(p as String)
  }
}

private fun onKey(p: KeyEvent): Boolean {
  val e = p.nativeKeyEvent
  if (p.type == KeyEventType.KeyDown) {
    val find = find!!
    if (e.isCtrlPressed || e.isMetaPressed) {
      if (Key(e.keyCode) == Key.F) {
        find.open()
        return true
      }
    }
    if (e.isCtrlPressed || e.isMetaPressed) {
      if (Key(e.keyCode) == Key.G) {
        // While find is closed, Ctrl/Meta+G opens it instead of moving between matches.
        if (find.isOpen.not()) {
          find.open()
        } else {
          if (e.isShiftPressed) {
            find.previous()
          } else {
            find.next()
          }
        }
        return true
      }
    }
    if (find.isOpen) {
      // Escape is consumed only while find is open. Closing cancels the pending debounce and
      // paging jobs and clears both the matches and the current match.
      if (Key(e.keyCode) == Key.Escape) {
        if (find.isOpen) {
          find.isOpen = false
          find.debounce?.cancel()
          find.paging?.cancel()
          find.pagings++
          find.searchingOlder = false
          find.matches = emptyList()
          find.current = null
        }
        return true
      }
    }
  }
  // Key-up events and keys that are not shortcuts fall through to other handlers.
  return false
}
}
