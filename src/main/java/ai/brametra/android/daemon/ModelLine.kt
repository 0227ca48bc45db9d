/*
 * A closed set of line kinds for model configuration, so a when over ModelLine must handle all six
 * variants; four of them carry a PendingPick, which only Choose allows to be null.
 */
package ai.brametra.android.daemon

import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.SwitchOffer

sealed interface ModelLine {
  data class Using(val text: String, val undo: ConfigureUndo) : ModelLine
  data class Switch(val pick: PendingPick, val agent: AgentInfo, val offers: List<SwitchOffer>) : ModelLine
  data class AddKey(val pick: PendingPick, val env: String) : ModelLine
  data class Connect(val pick: PendingPick) : ModelLine
  data class Choose(val pick: PendingPick?, val keys: List<KeyOption>) : ModelLine
  data class Note(val text: String, val refused: Boolean) : ModelLine
}
