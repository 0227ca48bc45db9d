/*
 * Click callback that marks an agent for workspace removal by storing the captured info in shared
 * Compose state.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import androidx.compose.runtime.MutableState

internal class ServerSectionsLambda13(
  private val info: AgentInfo,
  private val pendingRemoveWorkspace: MutableState<AgentInfo?>,
  private val classId: Byte
) : Function0<Unit> {
  public override fun invoke() {
    when (classId.toInt()) {
      // Both branches write the same value, whatever classId holds.
      0 -> pendingRemoveWorkspace.value = info
      else -> pendingRemoveWorkspace.value = info
    }
  }
}
