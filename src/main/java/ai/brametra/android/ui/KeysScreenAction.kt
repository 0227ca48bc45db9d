/*
 * Packs several keys-screen actions into one function object. Kinds 0 to 2 and the fallback pass a
 * string id to the callback in onOpen, while kinds 3 and 4 store onOpen itself into the state held
 * in key. Both fields are typed Any and cast only when invoked, so a kind paired with mismatched
 * arguments throws ClassCastException at click time.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

// Click and selection actions of the keys screen; [kind] picks which one runs.
internal class KeysScreenAction(
    private val onOpen: Any,
    private val key: Any,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (onOpen as (String) -> Unit)((key as ManagedKey).fingerprint)
            1 -> (onOpen as (String) -> Unit)((key as SessionInfo).id)
            2 -> (onOpen as (String) -> Unit)(key as String)
            3 -> (key as MutableState<SavedPasswordRow?>).value = onOpen as SavedPasswordRow?
            4 -> (key as MutableState<Snippet?>).value = onOpen as Snippet?
            else -> (onOpen as (String) -> Unit)(
                getText((key as JsonObject)["id"])!!,
            )
        }
    }
}
