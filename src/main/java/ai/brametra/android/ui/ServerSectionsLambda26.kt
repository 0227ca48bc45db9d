/*
 * Row content that labels a button for a plan, "Sign Out of <name>" for classId 0 and "Sign In
 * with <name>…" for any other id. Text is drawn only when shouldExecute allows it; otherwise
 * skipToGroupEnd keeps the label Compose already emitted.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentPlan
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

internal class ServerSectionsLambda26(
  private val plan: AgentPlan,
  private val classId: Byte
) : Function3<RowScope, Composer?, Int, Unit> {
  public override fun invoke(
    scope: RowScope,
    composer: Composer?,
    changed: Int
  ) {
    when (classId.toInt()) {
      0 -> {
        val gapComposer = composer as GapComposer
        // The second argument is false only when changed masked with 0x11 equals 16, so changed 16
        // gives false while 0 or 17 gives true; bit 0 goes in separately.
        if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          TextKt.Text_Nvy7gAk("Sign Out of ${plan.name}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
              false, 0, 0, null, gapComposer, 0, 0, 262142)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          TextKt.Text_Nvy7gAk("Sign In with ${plan.name}\u2026", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
              false, 0, 0, null, gapComposer, 0, 0, 262142)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
