/*
 * Renders SettingRow with the captured title, subtitle, checked state and toggle callback through
 * callComposable; a null composer throws at the !! check.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

internal class ServerSectionsLambda23(
  private val title: String,
  private val subtitle: String,
  private val checked: Boolean,
  private val enabled: Boolean,
  private val onToggle: (Boolean) -> Unit,
  changed: Int,
  private val defaults: Int
) : Function2<Composer?, Int, Unit> {
  public override fun invoke(composer: Composer?, changed: Int) {
    // Bit 8 of defaults forces enabled to true, so defaults 8 or 9 gives true and 0 or 1 passes
    // the captured value.
    callComposable(composer!!, Updater.updateChangedFlags(7)) { SettingRow(title, subtitle, checked, if (defaults and 8 != 0) true else enabled, onToggle) }
  }
}
