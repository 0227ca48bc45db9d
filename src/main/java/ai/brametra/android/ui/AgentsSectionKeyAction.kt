/*
 * Makes one suspend call on the connection, chosen by kind: 0 sends a one-element key list, and
 * any other value removes the provider key for the option's env.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

/**
 * Sends a provider key, or removes one by its env var.
 */
internal class AgentsSectionKeyAction(private val connection: ServerConnection, private val option: ServerKeyOption, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            0 -> {
                // The cast throws if kind and the option's variant disagree.
                val key = (option as ServerKeyOption.Key).key
                connection.sendKeys(kotlin.collections.listOf(key))
            }
            else -> {
                val item = (option as ServerKeyOption.NoKey).env
                connection.removeProviderKey(item)
            }
        }
    }
}
