/*
 * Holds a markdown node, an index and trailing text, and composes Block with them through the
 * composer passed as p1.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import org.commonmark.node.Node

class MarkdownLambda8(
  val node: Node,
  val i: Int,
  val trail: String,
  changedFlags: Int
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
  /**
   * Only the low eight bits of changedFlags survive this conversion.
   */
  val changed: Byte = changedFlags.toByte()

  override fun invoke(p1: Any?, p2: Any?): Any? {
    callComposable(p1 as Composer, updateChangedFlags((changed.toInt()) or 0x1)) {
                Block(node, i, trail)
              }
    return Unit
  }
}
