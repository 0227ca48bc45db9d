@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Renders a count label inside a composable slot, choosing by variant among a badge, plain count
 * text and two fixed phrases. The badge variant nests a new BadgeContent with variant 1 as the
 * badge's content, so the badge shows the bare number.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.Badge
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt

/**
 * Count labels: variant 0 shows a badge on a box when the count is positive,
 * 1 the bare count, 2 "Use Port n" and any other "Show all n lines".
 */
class BadgeContent(
  private val count: Int,
  private val variant: Byte,
) : Function3<Any, Composer?, Int, Unit> {
override fun invoke(scope: Any, composer: Composer?, changed: Int) {
  val gapComposer = composer as GapComposer
  // If the composer reports no relevant change, the body is skipped and the composer jumps past
  // the group via skipToGroupEnd.
  if (gapComposer.shouldExecute(changed and 1, changed and 0x11 != 0x10)) {
    when (variant) {
      0.toByte() -> {
        // Each branch opens its own replace group, so a count moving between zero and positive
        // swaps the badge in or out. The single end call closes whichever group was opened.
        if (count > 0) {
          gapComposer.startReplaceGroup(-1788306751)
          callComposable(gapComposer, 3072) { Badge(content = composableContent(Expect_jvmKt.rememberComposableLambda(993595824, BadgeContent(count, 1.toByte()), gapComposer))) }
        } else {
          gapComposer.startReplaceGroup(397089594)
        }
        gapComposer.endReplaceGroup()
      }
      1.toByte() -> {
        TextKt.Text_Nvy7gAk(count.toString(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0x0, 0x0, 262142)
      }
      2.toByte() -> {
        TextKt.Text_Nvy7gAk("Use Port ".plus(count), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0x0, 0x0, 262142)
      }
      else -> {
        // Example: count 12 with variant 3 yields "Show all 12 lines".
        TextKt.Text_Nvy7gAk("Show all ".plus(count).plus(" lines"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0x0, 0x0, 262142)
      }
    }
  } else {
    gapComposer.skipToGroupEnd()
  }
}
}
