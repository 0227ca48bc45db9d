/*
 * Runs a key action as a no-argument callback, taking its inputs as untyped slots and casting each
 * one to the type the chosen branch needs. Export hands off to the activity's suspending export
 * inside the given scope. Rename first updates the stored key, then may reinstall it on servers in
 * that same scope.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivity
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.sshPublicKeyWithName
import java.util.ArrayList

// classId picks the action: 0 exports a key, 1 renames a key (2, a files job, and the share target's choice stand in
// KeyActionsLambda26.2.kt, out of the build).
@Suppress("UNCHECKED_CAST")
class KeyActionsLambda26(private val classId: Byte, private val first: Any?, private val scope: CoroutineScope, private val second: Any?, private val third: Any?, private val fourth: Any?, private val fifth: Any?, private val sixth: Any?, private val seventh: Any?, private val eighth: Any?) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // Export runs only when the context is a MainActivity; any other context does nothing.
            // A slot of the wrong type throws ClassCastException at its cast.
            0.toByte() -> { val context = first as Context; val key = second as ManagedKey; val model = third as AppModel; val launcher = fourth as ManagedActivityResultLauncher<*, *>; val state = seventh as MutableState<*>; val state1 = eighth as MutableState<*>; (context as? MainActivity)?.let { scope.launch { it.exportKeyFile(key, model, launcher as ManagedActivityResultLauncher<String, Uri?>, fifth as MutableState<String?>, sixth as MutableState<String>, state as MutableState<Boolean>, state1 as MutableState<String?>) } } }
            // Rename trims the entered name and rewrites both the name and the public line's
            // comment, then saves the key and reports the change. If the fingerprint is no longer
            // stored, or the sixth slot's flag is false, it finishes through the callback at once.
            // Otherwise it sets the seventh slot's state true and reinstalls the key on the listed
            // servers in the background.
            1.toByte() -> { val model = third as AppModel; val key = second as ManagedKey; val function = first as (() -> Unit); val state = seventh as MutableState<Boolean>; val list = fourth as ArrayList<*>; val state1 = eighth as MutableState<*>; val keys = model.keys; val name = (fifth as MutableState<String>).value.trim(); val key1 = keys.key(key.fingerprint)?.let { old -> old.copy(name = name, publicLine = sshPublicKeyWithName(old.publicLine, name)).also { keys.upsert(it); keys.onChange(it) } }; if (key1 == null) { function() } else if ((sixth as MutableState<Boolean>).value) { state.value = true; scope.launch { installRenamedKeyOnServers(list as List<Server>, model, key1, function, state, state1 as MutableState<String?>) } } else function() }
        }
    }
}
