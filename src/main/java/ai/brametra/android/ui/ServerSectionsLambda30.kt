/*
 * Composable content picked by classId: 0 draws LimitBars for the JSON object, 1 asks whether to
 * delete a named schedule, and any other id shows "New Schedule" for a null object or "Edit
 * Schedule" otherwise. The two text cases emit Text only when shouldExecute allows and otherwise
 * skip to the group end.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.getText
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import kotlinx.serialization.json.JsonObject

internal class ServerSectionsLambda30(
  private val obj: JsonObject?,
  private val classId: Byte
) : Function2<Composer?, Int, Unit> {
  /**
   * This constructor drops changed and always selects id 0, the LimitBars case.
   */
  constructor(obj: JsonObject?, changed: Int) : this(obj, 0.toByte())

  public override fun invoke(composer: Composer?, changed: Int) {
    when (classId.toInt()) {
      // obj must be non-null here; null throws at the !! check.
      0 -> LimitBars(obj!!, composer, Updater.updateChangedFlags(1))
      1 -> {
        val gapComposer = composer as GapComposer
        // The second argument is false only when the low two bits of changed equal 2, as with
        // changed 6; changed 0, 1 or 3 gives true.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // If getText yields null for the "name" field the prompt reads "Delete this schedule?".
          TextKt.Text_Nvy7gAk("Delete ${getText(obj!!["name"]) ?: "this schedule"}?", null, 0L, 0L, null, null,
              0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          TextKt.Text_Nvy7gAk(if (obj == null) "New Schedule" else "Edit Schedule", null, 0L, 0L, null, null,
              0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
