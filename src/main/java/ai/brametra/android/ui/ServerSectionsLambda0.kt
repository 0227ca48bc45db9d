/*
 * Renders one server screen section picked by classId, handing the captured connection to
 * AgentsSection, ServerSettingsSection or UsageSection. Every branch passes the flags from
 * updateChangedFlags(9).
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServerSectionsLambda0(
    private val connection: ServerConnection,
    changed: Int,
    private val classId: Byte
) : Function2<Composer?, Int, Unit> {
  public override fun invoke(composer: Composer?, changed: Int) {
    // Ids 0 and 3 pick AgentsSection, and 1 and 2 pick ServerSettingsSection; every other value,
    // negative bytes included, falls through to UsageSection.
    when (classId.toInt()) {
      0 -> AgentsSection(connection, composer, Updater.updateChangedFlags(9))
      1 -> ServerSettingsSection(connection, composer, Updater.updateChangedFlags(9))
      2 -> ServerSettingsSection(connection, composer, Updater.updateChangedFlags(9))
      3 -> AgentsSection(connection, composer, Updater.updateChangedFlags(9))
      4 -> UsageSection(connection, composer, Updater.updateChangedFlags(9))
      5 -> UsageSection(connection, composer, Updater.updateChangedFlags(9))
      6 -> UsageSection(connection, composer, Updater.updateChangedFlags(9))
      else -> UsageSection(connection, composer, Updater.updateChangedFlags(9))
    }
  }
}
