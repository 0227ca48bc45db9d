/*
 * Toggle callback that launches a ServerSettingsToggleAction coroutine in the captured scope for
 * each Boolean it gets, passing the connection, the new value and the shared state. invoke returns
 * at once; the action runs on the scope afterwards.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ServerSectionsLambda14(
  private val scope: CoroutineScope,
  private val connection: ServerConnection,
  private val pendingRemoveWorkspace: MutableState<Long?>,
  private val classId: Byte
) : Function1<Boolean, Unit> {
  public override fun invoke(enabled: Boolean) {
    // classId picks the action's last argument: 0 passes 0, 1 passes 1, and any other id passes 2.
    when (classId.toInt()) {
      0 -> scope.launch(block = ServerSettingsToggleAction(connection, enabled, pendingRemoveWorkspace, null, 0))
      1 -> scope.launch(block = ServerSettingsToggleAction(connection, enabled, pendingRemoveWorkspace, null, 1))
      else -> scope.launch(block = ServerSettingsToggleAction(connection, enabled, pendingRemoveWorkspace, null, 2))
    }
  }
}
