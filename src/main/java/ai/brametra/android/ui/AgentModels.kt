/*
 * Pairs an agent and a name with one daemon ConfigOption.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption

data class AgentModels(val agent: String, val name: String, val option: ConfigOption)
