/*
 * Acts as a zero-argument function reference that either deletes a key and runs two callbacks or
 * starts a check in a coroutine, chosen by `$r8$classId`. The name and signature passed to the
 * superclass describe the target for reflection and equality; the work itself happens in invoke.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Updates
import ai.brametra.android.sync.ManagedKey

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reference to the local `delete` of DeleteKey (class ids 0 and 1) or to the local `check` of
 * AboutSection (class id 2).
 */
@Suppress("UNCHECKED_CAST")
class `KeyActionsKt$DeleteKey$4$1$1` : FunctionReferenceImpl, Function0<Unit> {
	@JvmField val `$r8$classId`: Byte
	@JvmField val `$app`: Any
	@JvmField val `$key`: Any
	@JvmField val `$onDone`: Any
	@JvmField val `$onDeleted`: Any

	constructor(model: AppModel, key: ManagedKey, function: Function0<*>, function1: Function0<*>, b: Byte) : super(
		0,
		Intrinsics.Kotlin::class.java,
		"delete",
		"DeleteKey\$delete(Lai/brametra/android/model/AppModel;Lai/brametra/android/sync/ManagedKey;Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function0;)V",
		0,
	) {
		`$r8$classId` = b
		`$app` = model
		`$key` = key
		`$onDone` = function
		`$onDeleted` = function1
	}

	constructor(scope: CoroutineScope, state: MutableState<*>, updates: Updates, state1: MutableState<*>) : super(
		0,
		Intrinsics.Kotlin::class.java,
		"check",
		"AboutSection\$check(Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Lai/brametra/android/model/Updates;Landroidx/compose/runtime/MutableState;)V",
		0,
	) {
		// For this id the field names do not fit: `$app` holds the scope, `$key` the flag state,
		// `$onDone` the Updates and `$onDeleted` the second state.
		`$r8$classId` = 2
		`$app` = scope
		`$key` = state
		`$onDone` = updates
		`$onDeleted` = state1
	}

	override fun invoke() {
		when (`$r8$classId`.toInt()) {
			0, 1 -> {
				val model = `$app` as AppModel
				val key = `$key` as ManagedKey
				val function = `$onDone` as Function0<*>
				val function1 = `$onDeleted` as Function0<*>
				// Deletion comes first, then onDone and onDeleted in that order, so both callbacks
				// run only after delete has returned.
				model.keys.delete(key.fingerprint)
				function.invoke()
				function1.invoke()
			}
			else -> {
				val scope = `$app` as CoroutineScope
				val state = `$key` as MutableState<Boolean>
				val updates = `$onDone` as Updates
				val state1 = `$onDeleted` as MutableState<*>
				// The flag is set before the launch so that the UI shows the running check at
				// once.
				state.value = true
				scope.launch(block = `PaywallKt$Gated$3$1`(12, state1, updates, state, null))
			}
		}
	}
}
