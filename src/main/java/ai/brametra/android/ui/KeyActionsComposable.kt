@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Renders either a line of text about what deleting a key leaves behind or the server install
 * content, choosing the branch by `$r8$classId`. The list, model and key captured at construction
 * feed both branches; the first constructor always picks branch 0, the second takes the id from
 * its last argument.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

/**
 * Class id 0 shows what deleting a key leaves behind: the servers that still accept it, or that it is
 * forgotten everywhere. Any other id re-runs the server install content.
 */
class `KeyActionsKt$$ExternalSyntheticLambda24` : Function2<Composer, Int, Unit> {
	@JvmField val `$r8$classId`: Byte
	@JvmField val `f$1`: AppModel
	@JvmField val `f$2`: ManagedKey
	@JvmField val `f$0`: ArrayList<*>

	constructor(list: ArrayList<*>, model: AppModel, key: ManagedKey) {
		`$r8$classId` = 0
		`f$0` = list
		`f$1` = model
		`f$2` = key
	}

	constructor(model: AppModel, key: ManagedKey, list: ArrayList<*>, i: Int, b: Byte) {
		`$r8$classId` = b
		`f$1` = model
		`f$2` = key
		`f$0` = list
	}

	override fun invoke(composer: Composer, changed: Int) {
		val list = `f$0`
		val key = `f$2`
		val model = `f$1`
		when (`$r8$classId`.toInt()) {
			0 -> {
				val composer1 = composer as GapComposer
				// When the changed bits and the composer allow this group to be skipped,
				// skipToGroupEnd keeps what was emitted last time instead of rebuilding the text.
				if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
					val count = list.size
					// The private key is only erased here when this device holds it outside the secure enclave.
					val local = model.keys.holds(key.fingerprint) && !key.enclave
					// With count 1 this reads "1 server still lets it in...", with count 3 "3
					// servers still let it in..."; the local flag can add the erased-key clause
					// only when count is 0.
					val text = if (count > 0) {
						"$count server" + (if (count == 1) "" else "s") + " still let" + (if (count == 1) "s" else "") +
							" it in. Remove it from them first, or they keep doing so."
					} else {
						"It's forgotten on all your devices" +
							(if (local) ", and its private key is erased from this one" else "") + "."
					}
					TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
						composer1, 0, 0, 262142)
				} else {
					composer1.skipToGroupEnd()
				}
			}
			else -> QrCodes.InstallOnServer(model, key, list, composer, updateChangedFlags(73))
		}
	}
}
