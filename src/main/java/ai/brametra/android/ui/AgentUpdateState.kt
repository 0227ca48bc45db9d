/*
 * Lists the four states an agent update card moves through, from prompt to outcome.
 */
package ai.brametra.android.ui

sealed interface AgentUpdateState {
  data object Ready : AgentUpdateState
  data object Updating : AgentUpdateState
  data class Done(val version: String?) : AgentUpdateState
  data class Failed(val why: String) : AgentUpdateState
}
