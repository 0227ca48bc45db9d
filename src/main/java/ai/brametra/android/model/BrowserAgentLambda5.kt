/*
 * Implements small callbacks that write a shared Ref.BooleanRef during a walk over selectables,
 * drag-and-drop nodes or hover nodes, so the caller reads ref.element afterwards. Traversal bodies
 * return a TraverseDescendantsAction and the others return Unit.
 */
package ai.brametra.android.model

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.input.pointer.HoverIconModifierNode
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

/** Several one-argument callbacks sharing one class; [classId] picks which body runs. */
class BrowserAgentLambda5(private val ref: Ref.BooleanRef, private val classId: Byte) : Function1<Any?, Any?> {
    /**
     * Fixes classId to 2, the drag-and-drop body. The result and target node arguments are not
     * kept.
     */
    constructor(result: DrawResult,
        targetDragAndDropNode: DragAndDropNode,
        ref: Ref.BooleanRef) : this(ref, 2)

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
           2 -> {
                val node = p1 as DragAndDropNode
                // A detached node has its subtree skipped. An attached node must start with no
                // target reference, or an IllegalStateException is thrown.
                if (!node.isAttached) {
                    action = TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                } else {
                    if (node.thisDragAndDropTarget != null) {
                        throwIllegalStateException("DragAndDropTarget self reference must be null at the start of a drag and drop session")
                    }
                    node.thisDragAndDropTarget = null
                    ref.element = ref.element
                }
                action
            }
         else -> {
                val node = p1 as HoverIconModifierNode
                // The first node under the cursor clears the flag and stops the whole traversal.
                if (node.cursorInBoundsOfNode) {
                    ref.element = false
                    action = TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
                }
                action
            }
        }
    }
}
