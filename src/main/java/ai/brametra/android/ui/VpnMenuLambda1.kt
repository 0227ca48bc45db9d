package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.TunnelMode

/**
 * Kind 0 takes the VPN consent ActivityResult; every other kind takes a key id and selects that
 * key.
 */
class VpnMenuLambda1 : Function1<Any?, Any?> {
  val kind: Byte
  val model: AppModel
  val state: MutableState<Any?>

  constructor(model: AppModel, state: MutableState<Any?>, kind: Byte) {
    this.kind = kind
    this.model = model
    this.state = state
  }

  override fun invoke(p1: Any?): Any? {
    when (kind.toInt()) {
      0 -> {
        val activityResult = p1 as ActivityResult
        // The pending pair must hold two strings, and the second must name a TunnelMode, or
        // valueOf throws IllegalArgumentException.
        val pending = state.value as Pair<*, *>?
        if (pending != null) {
          val first = pending.first as String
          val second = pending.second as String
          // Clear the pending prompt whether or not consent was granted.
          state.value = null
          // Consent granted → bring the tunnel up.
          if (activityResult.resultCode == android.app.Activity.RESULT_OK) {
            model.vpn.turnOn(first, TunnelMode.valueOf(second))
          }
        }
      }
      else -> {
        // Select the managed key with the given id, if it exists.
        val id = p1 as String
        val key: ManagedKey? = model.keys.key(id)
        // An unknown id leaves the current selection unchanged.
        if (key != null) {
          state.value = key
        }
      }
    }
    return Unit
  }

}
