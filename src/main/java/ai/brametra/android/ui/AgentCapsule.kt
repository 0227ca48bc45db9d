/*
 * Three exclusive agent states under a sealed interface, so a when over them is exhaustive.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent

sealed interface AgentCapsule {
  data class Working(val name: String, val doing: String) : AgentCapsule

  data class Waiting(val name: String, val since: Long) : AgentCapsule

  data class Idle(val access: BrowserAgent.Access) : AgentCapsule
}
