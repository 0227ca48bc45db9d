@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Implements small callbacks that write a shared Ref.BooleanRef during a walk over selectables,
 * drag-and-drop nodes or hover nodes, so the caller reads ref.element afterwards. Traversal bodies
 * return a TraverseDescendantsAction and the others return Unit.
 */
package ai.brametra.android.model

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

/** Several one-argument callbacks sharing one class; [classId] picks which body runs. */
class BrowserAgentLambda5(private val ref: Ref.BooleanRef, private val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val id = this.classId.toInt()
        var action = TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
        return when (id) {
           0 -> {
                ref.element = p1 as Boolean
                Unit
            }
           1 -> {
                // Any selectable with non-empty laid-out text clears the flag, while empty text
                // leaves it unchanged.
                if ((p1 as SelectableInfo).textLayoutResult.layoutInput.text.text.isNotEmpty()) ref.element = false
                Unit
            }
           // Branches 2 and 3 (drag and drop, hover icons) read the library's private members:
           // they stand in BrowserAgentLambda5.2.kt, out of the build.
           else -> action
        }
    }
}
