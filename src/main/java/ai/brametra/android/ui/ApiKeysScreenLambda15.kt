/*
 * Draws the two texts of a key row, chosen by a byte: 0 gives the key's label, any other value
 * gives its last digits with an optional default marker. Both read the same key and isDefault
 * flag, so one row can build both parts from one pair of values.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ApiKey
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.font.FontWeight

/**
 * Key row texts: [classId] 0 draws the label, otherwise the last digits and default marker.
 */
class ApiKeysScreenLambda15(
    val key: ApiKey,
    val isDefault: Boolean,
    val classId: Byte
) : (Any?, Any?) -> Unit {
  override fun invoke(composer: Any?, changed: Any?) {
    val gapComposer = composer as GapComposer
    val changedFlags = changed as Int
    when (classId.toInt()) {
      0 -> {
        // This body has no scope argument, so only the low two flag bits are checked, unlike
        // three-argument bodies.
        if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
          val label = key.label
          // A blank or whitespace-only label shows "Key", and the default key is drawn semibold.
          TextKt.Text_Nvy7gAk(if (label.isBlank()) "Key" else label, null, 0L, 0L,
              if (isDefault) FontWeight.SemiBold else null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              gapComposer, 0, 0, 262078)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
          // For last4 "1234" on the default key this shows "…1234 · Default"; a non-default key
          // shows "…1234".
          TextKt.Text_Nvy7gAk("…" + key.last4 +
              (if (isDefault) " · Default" else ""), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
              0, null, gapComposer, 0, 0, 262142)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
