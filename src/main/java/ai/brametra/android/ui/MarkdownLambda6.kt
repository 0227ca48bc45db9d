/*
 * Bundles a branch number and one integer into a single one-argument function. Each call runs the
 * branch picked by classId, using value as its number. The branches can choose a bullet glyph, set
 * an accessibility description, move or assign focus on a node in a direction, or test whether an
 * image placement matches an offset. The branch is fixed at construction, so an instance behaves
 * the same way on every call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import org.talrelix.terminal.ImagePlacement

class MarkdownLambda6 : kotlin.jvm.functions.Function1<Any?, Any?> {
  val classId: Byte
  private constructor(classId: Byte, value: Int) {
    this.classId = classId
    this.value = value
  }
  val value: Int
  /**
   * Fixes the branch at 2 and stores nothing from the list state.
   */
  constructor(state: LazyListState, i: Int) : this(2, i)
  /**
   * Takes the value first and the branch second, the reverse order of the private constructor.
   */
  constructor(i: Int, classId: Byte) : this(classId, i)

  override fun invoke(p1: Any?): Any? {
    val i = value
    when (classId.toInt()) {
      // The remainder cycles through three glyphs: value 4 gives index 1, the hollow circle.
      0 -> return listOf("•", "◦", "▪")[i % 3]
      1 -> {
        val it = p1 as SemanticsPropertyReceiver
        it.contentDescription = "Context $i percent full"
        return Unit
      }
      2 -> {
        val scope = p1 as LazyLayoutPrefetchState.NestedPrefetchScopeImpl
        Snapshot.withoutReadObservation { }
        return Unit
      }
      // Branches 3, 4, 6 and 7 request focus and branch 5 assigns it, each in the direction built
      // from value, returning the node's result.
      3 -> return (p1 as FocusTargetNode).requestFocus(FocusDirection(i))
      4 -> return (p1 as FocusTargetNode).requestFocus(FocusDirection(i))
      5 -> return (p1 as FocusTargetNode).assignFocus(FocusDirection(i))
      6 -> return (p1 as FocusTargetNode).requestFocus(FocusDirection(i))
      7 -> return (p1 as FocusTargetNode).requestFocus(FocusDirection(i))
      else -> {
        // The offset is negated, so value -10 gives a limit of 10: top 4 with height 6 matches (10
        // <= 10), but height 7 does not.
        val it = p1 as ImagePlacement
        // Only a placement on the main screen that lies wholly above the given offset matches.
        return !it.alternate && !it.virtual && it.top + it.height <= -i
      }
    }
  }
}
