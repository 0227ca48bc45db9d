// BrowserAgentLambda5's drag-and-drop constructor and branches 2 and 3: compose-ui's drag and drop
// and hover-icon traversals, merged under that name; they read the library's private members.
// Out of the build.
    /**
     * Fixes classId to 2, the drag-and-drop body. The result and target node arguments are not
     * kept.
     */
    constructor(result: DrawResult,
        targetDragAndDropNode: DragAndDropNode,
        ref: Ref.BooleanRef) : this(ref, 2)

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
