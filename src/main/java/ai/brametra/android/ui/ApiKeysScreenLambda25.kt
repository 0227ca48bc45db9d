/*
 * Runs a menu choice on one key, picked by a byte: 0 deletes the key, any other value makes it the
 * default for its environment name. Both paths close the menu first, then write the key list and
 * the defaults map back through save, and call onChange only when the defaults changed.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Menu action on a key: [classId] 0 deletes it, otherwise it becomes the default for its environment name.
 */
class ApiKeysScreenLambda25(
    val model: AppModel,
    val key: ApiKey,
    val expanded: MutableState<Boolean>,
    val classId: Byte
) : () -> Unit {
  override fun invoke() {
    when (classId.toInt()) {
      0 -> {
        // The menu is closed before any store work, so it closes even if a later step throws.
        expanded.value = false
        val push = model.apiKeys
        val fingerprint = key.fingerprint
        // The stored secret for this key goes first, under the "apikey:" prefix plus its
        // fingerprint.
        push.secrets.remove("apikey:$fingerprint")
        val defaults = push.target.value
        // Drop every default that points at the removed key
        val remaining = defaults.filterValues { it != fingerprint }
        val list = push._target.value.filter { it.fingerprint != fingerprint }
        push.save(list, remaining)
        // Any problem recorded for this fingerprint is cleared, so a deleted key leaves no stale
        // message.
        push.problem(fingerprint, null)
        // Map equality compares entries, so onChange runs only when the deleted key was a default
        // somewhere.
        if (remaining != defaults) {
          push.onChange()
        }
      }
      else -> {
        expanded.value = false
        val push = model.apiKeys
        val list = push._target.value
        val defaults = push.target.value
        val envName = key.envName
        val fingerprint = key.fingerprint
        // An empty map gets a one-entry singleton; otherwise a copy keeps order and replaces any
        // earlier default for the same environment name.
        val newDefaults = if (defaults.isEmpty()) Collections.singletonMap(envName,
            fingerprint) else LinkedHashMap(defaults).apply { put(envName, fingerprint) }
        push.save(list, newDefaults)
        // Unlike deletion, onChange always runs here, even when the key was already the default.
        push.onChange()
      }
    }
  }
}
