/*
 * Bundles four click handlers into one Function0, choosing the work by `$r8$classId` and reading
 * the same nine fields with a different meaning for each id. Each constructor fixes the id and
 * decides which argument lands in which field, so invoke must cast each field back in the matching
 * branch, and a mismatch surfaces only as a ClassCastException at click time. Apart from the
 * rename branch's local key update, every branch hands its real work to a coroutine launched in
 * the captured scope, after first setting any flag state the UI waits on.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivity
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.keys.SshKeyLibrary
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.`UsageStore$load$rows$1$1$1`
import ai.brametra.android.sync.ManagedKey

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.hewy_core.sshPublicKeyWithName

/**
 * Click handlers chosen by class id: 0 exports a key, 1 renames a key, 2 starts a file transfer and
 * any other id shares a session.
 */
@Suppress("UNCHECKED_CAST")
class `KeyActionsKt$$ExternalSyntheticLambda30` : Function0<Unit> {
	@JvmField val `$r8$classId`: Byte
	@JvmField val `f$3`: Any
	@JvmField val `f$2`: Any
	@JvmField val `f$0`: Any
	@JvmField val `f$1`: CoroutineScope
	@JvmField val `f$5`: MutableState<*>
	@JvmField val `f$6`: MutableState<*>
	@JvmField val `f$7`: Any
	@JvmField val `f$4`: Any
	@JvmField val `f$8`: Any

	/**
	 * Rename handler: `f$5` holds the typed name, `f$6` whether the servers should be updated too,
	 * `f$7` the busy flag and `f$0` the callback that runs when the dialog is done.
	 */
	constructor(
		model: AppModel, key: ManagedKey, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>,
		state3: MutableState<*>, list: ArrayList<*>, function: Function0<*>, scope: CoroutineScope,
	) {
		`$r8$classId` = 1
		`f$3` = model
		`f$2` = key
		`f$0` = function
		`f$1` = scope
		`f$5` = state
		`f$6` = state1
		`f$7` = state2
		`f$4` = list
		`f$8` = state3
	}

	constructor(
		server: Server, info: SessionInfo, scope: CoroutineScope, state: MutableState<*>, model: AppModel,
		shared: Shared, function: Function2<*, *, *>, context: Context, state1: MutableState<*>,
	) {
		`$r8$classId` = 3
		`f$2` = server
		`f$4` = info
		`f$1` = scope
		`f$5` = state
		`f$3` = model
		`f$7` = shared
		`f$8` = function
		`f$0` = context
		`f$6` = state1
	}

	constructor(
		context: Context, scope: CoroutineScope, key: ManagedKey, model: AppModel,
		launcher: ManagedActivityResultLauncher<*, *>, state: MutableState<*>, state1: MutableState<*>,
		state2: MutableState<*>, state3: MutableState<*>,
	) {
		`$r8$classId` = 0
		`f$0` = context
		`f$1` = scope
		`f$2` = key
		`f$3` = model
		`f$4` = launcher
		`f$5` = state
		`f$6` = state1
		`f$7` = state2
		`f$8` = state3
	}

	constructor(
		scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, connection: ServerConnection,
		server: Server, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>,
		state5: MutableState<*>,
	) {
		`$r8$classId` = 2
		`f$1` = scope
		`f$5` = state
		`f$6` = state1
		`f$0` = connection
		`f$2` = server
		`f$7` = state2
		`f$8` = state3
		`f$3` = state4
		`f$4` = state5
	}

	override fun invoke() {
		val scope = `f$1`
		when (`$r8$classId`.toInt()) {
			0 -> {
				val context = `f$0` as Context
				val key = `f$2` as ManagedKey
				val model = `f$3` as AppModel
				val launcher = `f$4` as ManagedActivityResultLauncher<*, *>
				val state = `f$7` as MutableState<*>
				val state1 = `f$8` as MutableState<*>
				// A context that is not a MainActivity makes the click do nothing.
				val activity = context as? MainActivity
				if (activity != null) {
					scope.launch(
						block = `UsageStore$load$rows$1$1$1`(activity, key, model, launcher, `f$5`, `f$6`, state,
							state1, null),
					)
				}
			}
			1 -> {
				val model = `f$3` as AppModel
				val key = `f$2` as ManagedKey
				val function = `f$0` as Function0<*>
				val state = `f$7` as MutableState<Boolean>
				val list = `f$4` as ArrayList<*>
				val state1 = `f$8` as MutableState<*>
				val keys: SshKeyLibrary = model.keys
				val fingerprint = key.fingerprint
				// Whitespace is trimmed before saving, so "  laptop " is stored as "laptop".
				val name = (`f$5`.value as String).trim()
				val found = keys.key(fingerprint)
				val renamed = if (found == null) {
					null
				} else {
					// The public line is rebuilt with the new name as well, so the stored line and
					// the name stay in step; upsert stores the copy, and onChange is then called
					// with it.
					val updated = found.copy(name = name, publicLine = sshPublicKeyWithName(found.publicLine, name))
					keys.upsert(updated)
					keys.onChange(updated)
					updated
				}
				// An unknown fingerprint or an unset server option ends the rename at once through
				// the callback; only a successful local rename with the option set goes on to the
				// servers.
				if (renamed == null) {
					function.invoke()
				} else if (!(`f$6`.value as Boolean)) {
					function.invoke()
				} else {
					// Also rename the key on the servers that hold it.
					state.value = true
					scope.launch(
						block = `KeyActionsKt$RenameKey$2$1$1$1`(list, function, model, renamed, state, state1, null),
					)
				}
			}
			2 -> {
				val connection = `f$0` as ServerConnection
				val server = `f$2` as Server
				val state = `f$7` as MutableState<*>
				val state1 = `f$8` as MutableState<*>
				val state2 = `f$3` as MutableState<*>
				val state3 = `f$4` as MutableState<*>
				val state4 = `f$5` as MutableState<Boolean>
				// The busy flag is raised and the second state is cleared before the coroutine
				// starts, so the screen never shows an earlier value while the new work runs.
				state4.value = true
				val state5 = `f$6` as MutableState<Any?>
				state5.value = null
				scope.launch(
					block = `FilesScreenKt$FilesScreen$12$2$1$1$1`(connection, server, state, state1, state2, state3,
						state5, state4, null),
				)
			}
			else -> {
				val server = `f$2` as Server
				val info = `f$4` as SessionInfo
				val model = `f$3` as AppModel
				val shared = `f$7` as Shared
				val function = `f$8` as Function2<*, *, *>
				val context = `f$0` as Context
				val id = server.id
				val id1 = info.id
				val state = `f$5` as MutableState<Boolean>
				// The flag guards against a second tap: while it stays true, further clicks launch
				// nothing until something sets it back to false.
				if (!state.value) {
					state.value = true
					scope.launch(
						block = `ShareScreenKt$ShareScreen$choose$1`(model, id, id1, shared, function, state, context,
							`f$6`, null),
					)
				}
			}
		}
	}
}
