package ai.brametra.android.ui

import ai.brametra.android.MainActivity
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.sshPublicKeyWithName
import java.util.ArrayList

// classId picks the action: 0 exports a key, 1 renames a key, 2 starts a files job, anything else chooses a share target.
class KeyActionsLambda26(private val classId: Byte, private val first: Any?, private val scope: CoroutineScope, private val second: Any?, private val third: Any?, private val fourth: Any?, private val fifth: Any?, private val sixth: Any?, private val seventh: Any?, private val eighth: Any?) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // Export starts only when context is a MainActivity. Otherwise the tap does nothing.
            0.toByte() -> { val context = first as Context; val key = second as ManagedKey; val model = third as AppModel; val launcher = fourth as ManagedActivityResultLauncher<*, *>; val state = seventh as MutableState<*>; val state1 = eighth as MutableState<*>; (context as? MainActivity)?.let { scope.launch { ExportKeyCoroutine(it, key, model, launcher, fifth as MutableState<*>, sixth as MutableState<*>, state, state1) } } }
            // The trimmed name is stored locally before any remote work. If the key is gone,
            // function runs at once. The coroutine runs only when the flag in sixth is true, and
            // state is set true before it starts.
            1.toByte() -> { val model = third as AppModel; val key = second as ManagedKey; val function = first as (() -> Unit); val state = seventh as MutableState<Boolean>; val list = fourth as ArrayList<*>; val state1 = eighth as MutableState<*>; val keys = model.keys; val name = (fifth as MutableState<String>).value.trim(); val key1 = keys.key(key.fingerprint)?.let { old -> old.copy(name = name, publicLine = sshPublicKeyWithName(old.publicLine, name)).also { keys.upsert(it); keys._problem(it) } }; if (key1 == null) { function() } else if ((sixth as MutableState<Boolean>).value) { state.value = true; scope.launch { RenameKeyCoroutine(list, function, model, key1, state, state1) } } else function() }
            // state4 is set true and state5 is cleared before launching, so the coroutine starts
            // from an empty previous result.
            2.toByte() -> { val connection = first as ServerConnection; val server = second as Server; val state = seventh as MutableState<*>; val state1 = eighth as MutableState<*>; val state2 = third as MutableState<*>; val state3 = fourth as MutableState<*>; val state4 = fifth as MutableState<Boolean>; val state5 = sixth as MutableState<Any?>; state4.value = true; state5.value = null; scope.launch { FilesScreenCoroutine(connection, server, state, state1, state2, state3, state5, state4) } }
            else -> { val server = second as Server; val info = fourth as SessionInfo; val model = third as AppModel; val shared = seventh as Shared; val function = eighth as ((Any?, Any?) -> Unit); val context = first as Context; val id = server.id; val id1 = info.id; val state = fifth as MutableState<Boolean>; if (!state.value) { state.value = true; scope.launch { ShareScreenChoose(model, id, id1, shared, function, state, context, sixth as MutableState<*>) } } }
        }
    }
}
