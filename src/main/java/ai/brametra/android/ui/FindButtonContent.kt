@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Draws a small floating action button whose label shows a count. Clicking it flips expanded and
 * sets visible to true.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.component1
import androidx.compose.runtime.component2
import androidx.compose.runtime.internal.Expect_jvmKt

class FindButtonContent(
  private val expanded: MutableState<Boolean>,
  private val visible: MutableState<Boolean>,
  private val count: Int,
) : Function3<BoxScope, Composer?, Int, Unit> {
override fun invoke(scope: BoxScope, composer: Composer?, changed: Int) {
  val gapComposer = composer as GapComposer
  if (gapComposer.shouldExecute(changed and 1, changed and 0x11 != 0x10)) {
    // Kotlin's `or` does not short-circuit, so both changed calls run and each state's slot is
    // recorded on every composition.
    val statesChanged = gapComposer.changed(expanded) or gapComposer.changed(visible)
    // The click handler is remembered until one of the two states changes.
    var onClick = gapComposer.rememberedValue()
    // Composer.Empty means nothing has been remembered yet, as on first composition, so a handler
    // is built then too.
    if (statesChanged || onClick === Composer.Empty) {
      // Example: from expanded false and visible false, one click gives both true. A second click
      // sets expanded back to false while visible stays true.
      onClick = {
        expanded.component2().invoke(expanded.component1().not())
        visible.component2().invoke(true)
      }
      gapComposer.updateRememberedValue(onClick)
    }
    @Suppress("UNCHECKED_CAST")
    CardKt.SmallFloatingActionButton_X_z6DiA(onClick as Function0<Unit>, null, null, 0L, 0L, null, Expect_jvmKt.rememberComposableLambda(-1519443607, FloatingButtonLabel(count, 0.toByte()), gapComposer), gapComposer, 0xc00000)
  } else {
    gapComposer.skipToGroupEnd()
  }
}
}
