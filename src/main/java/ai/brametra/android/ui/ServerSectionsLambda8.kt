/*
 * Composes one agent entry with the same connection, agent and connecting check: PlanSignIn when
 * offset is 0, and AgentRow otherwise.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServerSectionsLambda8(private val connection: ServerConnection, private val info: AgentInfo, private val isConnecting: () -> Boolean, private val token: Int, private val offset: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (offset) {
            // The incoming changed is ignored; token with bit 0 forced on goes through
            // updateChangedFlags, so a token of 4 is passed as 5.
            0 -> (QrCodes.PlanSignIn(connection, info, isConnecting, composer, Updater.updateChangedFlags(token or 1)))
            else -> QrCodes.AgentRow(connection, info, isConnecting, composer, Updater.updateChangedFlags(token or 1))
        }
    }
}
