package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

/** Removes a provider key, installs a key, or deletes a schedule, by the given id. */
internal class AgentsSectionEnvAction(private val connection: ServerConnection, private val env: String, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        // Kind 0 removes a key, 1 installs one, and any other value deletes a schedule, each using
        // env.
        when (kind) {
            0 -> connection.removeProviderKey(env)
            1 -> connection.installKey(env)
            else -> connection.deleteSchedule(env)
        }
    }
}
