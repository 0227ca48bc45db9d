/*
 * Re-runs ServerTile_6a0pyJM for one server at a given size on the supplied composer, passing
 * fixed change flags that have the lowest bit set.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServersScreenLambda16(
  private val server: Server,
  private val size: Float,
  changed: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int) {
    VpnSectionKt.ServerTile_6a0pyJM(server, size, p1, Updater.updateChangedFlags(384 or 1))
  }
}
