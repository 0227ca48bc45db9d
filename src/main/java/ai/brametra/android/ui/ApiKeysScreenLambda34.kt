package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState

// classId 0 removes the key, any other value makes it the default for its env var.
internal class ApiKeysScreenLambda34(
    private val model: AppModel,
    private val key: ApiKey,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : () -> Unit {
    /**
     * Both branches set state to false first, so the menu or dialog closes even if saving fails
     * afterwards.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> Unit.run {
            state.value = false
            with(model.apiKeys) {
            onRemoved(key)
            val f = key.fingerprint
            secrets.remove("apikey:$f")
            val defaults = defaults.value
            // Every default that points at the removed fingerprint is dropped. onDefaults fires
            // only when at least one was actually dropped.
            val kept = defaults.filterValues { it != f }
            save(_keys.value.filter { it.fingerprint != f }, kept)
            // Its secret is gone by now, so the change hands on no value.
            onChange(f, key)
            if (kept != defaults) {
                onDefaults()
            }
            }
        }
        else -> Unit.run {
            state.value = false
            with(model.apiKeys) {
            // Adding the pair replaces any earlier default for this envName, so each env var keeps
            // at most one default key.
            save(_keys.value, defaults.value + (key.envName to key.fingerprint))
            onDefaults()
            }
        }
    }
}
