/*
 * Serves two unrelated call shapes through one five-argument callable. Ids 0 and 1 cast their
 * arguments to a path, two callbacks, a composer and change flags, fill in any flags the caller
 * left unknown, then either compose FolderPicker or skip the group. Every other id passes four
 * ints straight to the input method.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ServerConnection
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.GapComposer

// Cases 0 and 1 render the folder picker; any other id forwards a selection update to the IME.
class ChatScreenLambda9(val captured: Any?, val classId: Byte) : (Any?, Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) { when (classId.toInt()) {
        0 -> { val connection = captured as ServerConnection
            val path = p1 as String?
            val onDismiss = p2 as () -> Unit
            val onPick = p3 as (String) -> Unit
            var composer = p4 as GapComposer
            val changed = p5 as Int
            // Compose change flags, two bits per parameter
            var i = changed
            // Zero bits mean unknown, so the composer decides: 4 if path changed and 2 if not.
            // onDismiss uses 32/16 and onPick 256/128 in the same way.
            if ((changed and 6) == 0) { i = changed or (if (composer.changed(path)) 4 else 2) }
            if ((changed and 48) == 0) { i = i or (if (composer.changedInstance(onDismiss)) 32 else 16) }
            if ((changed and 384) == 0) { i = i or (if (composer.changedInstance(onPick)) 256 else 128) }
            // promoted is false only when bit 0 is clear, all three slots read unchanged (2, 16,
            // 128) and bit 1024 is set. So i = 1170 gives false, while i = 1172, with path
            // changed, gives true.
            val promoted = if ((i and 1171) != 1170) true else false
            // Shifting left by 3 moves each slot one place along, because connection takes
            // FolderPicker's first slot. For example, path's 4 becomes 32, which mask 112 keeps,
            // and 8 fills the connection's own slot.
            if (composer.shouldExecute((i and 1), promoted)) { FolderPicker(connection, path, onDismiss, onPick, composer, ((i shl 3) and 7168) or 8 or ((i shl 3) and 112) or ((i shl 3) and 896)) } else { composer.skipToGroupEnd() }
        }
        1 -> { val connection = captured as ServerConnection
            val path = p1 as String?
            val onDismiss = p2 as () -> Unit
            val onPick = p3 as (String) -> Unit
            var composer = p4 as GapComposer
            val changed = p5 as Int
            var i = changed
            if ((changed and 6) == 0) { i = changed or (if (composer.changed(path)) 4 else 2) }
            if ((changed and 48) == 0) { i = i or (if (composer.changedInstance(onDismiss)) 32 else 16) }
            if ((changed and 384) == 0) { i = i or (if (composer.changedInstance(onPick)) 256 else 128) }
            val promoted = if ((i and 1171) != 1170) true else false
            if (composer.shouldExecute((i and 1), promoted)) { FolderPicker(connection, path, onDismiss, onPick, composer, ((i shl 3) and 7168) or 8 or ((i shl 3) and 112) or ((i shl 3) and 896)) } else { composer.skipToGroupEnd() }
        }
        else -> { val manager = captured as InputMethodManager
            val view = p1 as View
            val i = p2 as Int
            val i2 = p3 as Int
            val i3 = p4 as Int
            val i4 = p5 as Int
            // The ints keep their order, matching updateSelection's selStart, selEnd,
            // candidatesStart and candidatesEnd.
            manager.updateSelection(view, i, i2, i3, i4)
        }
    } }
}
