package org.talrelix.terminal

/** The selection actions of the terminal view's toolbar, over the view's state and selection. */
class SelectionController(private val state: TerminalScreenState, private val manager: SelectionManager) {
    fun selectAll() = manager.selectAll(state.snapshot, state.scrollbackPosition)

    fun selectAllVisible() = manager.selectAllVisible(state.snapshot)

    fun toggleSelectionMode() = manager.toggleSelectionMode()
}
