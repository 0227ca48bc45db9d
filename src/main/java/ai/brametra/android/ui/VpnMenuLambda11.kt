/*
 * Builds small Material3 widgets around one captured onClick: text buttons, icon buttons, or top
 * app bars. Kinds 2 and 3 create a TopAppBar whose third slot is a nested VpnMenuLambda11 of kind
 * 1 or 4. That way the same click handler reaches the bar's IconButton. The Composer arrives in p1
 * and the changed bits in p2.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda

class VpnMenuLambda11 : Function2<Any?, Any?, Any?> {
  val kind: Byte
  val onClick: () -> Unit

  constructor(onClick: () -> Unit, kind: Byte) {
    this.kind = kind
    this.onClick = onClick
  }

  override fun invoke(p1: Any?, p2: Any?): Any? {
    run {
      val composer = p1 as Composer
      // With p2 = 2 the check gets (0, false), so the group may be skipped. With p2 = 3 it gets
      // (1, true).
      val it: Int = p2 as Int
      // Assumes the GapComposer implementation, so any other Composer throws ClassCastException.
      val gapComposer = composer as GapComposer
      // Skip unless the parameters changed or the composer requires execution.
      if (gapComposer.shouldExecute(it and 1, (it and 3) != 2)) {
        when (kind.toInt()) {
          // Kind 0 and the default branch both build a TextButton and differ only in the label
          // content lambda.
          0 -> TextButton(onClick, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1968678755`, gapComposer, 805306368, 510)
          1 -> IconButton(onClick, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_831531992`, gapComposer, 1572864, 62)
          // rememberComposableLambda keeps the nested icon lambda stable across recompositions
          // under its fixed key.
          2 -> TopAppBar(ComposableSingletonsCommonKt.`lambda$2133000392`, null,
            rememberComposableLambda(-1653188090, VpnMenuLambda11(onClick, 1), gapComposer), null, 0.0f,
            null, null, null, gapComposer, 390, 250)
          // Same as kind 2, but with a different title and a nested kind 4, so its IconButton
          // shows different icon content.
          3 -> TopAppBar(ComposableSingletonsCommonKt.`lambda$1006309388`, null,
            rememberComposableLambda(734254794, VpnMenuLambda11(onClick, 4), gapComposer), null, 0.0f,
            null, null, null, gapComposer, 390, 250)
          4 -> IconButton(onClick, null, false, null, null, ComposableSingletonsCommonKt.`lambda$807803756`, gapComposer, 1572864, 62)
          else -> TextButton(onClick, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$353123163`, gapComposer, 805306368, 510)
        }
      } else {
        // When skipped, the previously composed output of this group is kept.
        gapComposer.skipToGroupEnd()
      }
    }
    return Unit
  }

}
