/*
 * Draws one entry for a connection, giving the captured plan and onSelect callback to PlanSignIn
 * when classId is 0 and to AgentRow for any other id. Each target gets its own fixed value run
 * through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServerSectionsLambda21(
  private val connection: ServerConnection,
  private val plan: AgentInfo,
  private val onSelect: () -> Unit,
  changed: Int,
  private val classId: Byte
) : Function2<Composer?, Int, Unit> {
  public override fun invoke(composer: Composer?, changed: Int) {
    when (classId.toInt()) {
      0 -> PlanSignIn(connection, plan, onSelect, composer, Updater.updateChangedFlags(393))
      else -> AgentRow(connection, plan, onSelect, composer, Updater.updateChangedFlags(9))
    }
  }
}
