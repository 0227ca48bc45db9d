@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Re-invokes one of two key composables with the model, key, list and callback it captured, so
 * that Compose can restart that group on its own. Each branch passes its own fixed value through
 * updateChangedFlags.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Re-runs the key menu (class id 0) or the rename dialog (any other id). */
class `KeyActionsKt$$ExternalSyntheticLambda6`(
	model: AppModel,
	key: ManagedKey,
	list: ArrayList<*>,
	function: Function0<*>,
	i: Int,
	b: Byte,
) : Function2<Composer, Int, Unit> {
	@JvmField val `$r8$classId`: Byte = b
	@JvmField val `f$0`: AppModel = model
	@JvmField val `f$1`: ManagedKey = key
	@JvmField val `f$2`: ArrayList<*> = list
	@JvmField val `f$3`: Function0<*> = function

	override fun invoke(composer: Composer, changed: Int) {
		when (`$r8$classId`.toInt()) {
			0 -> {
				val flags = updateChangedFlags(73)
				AgentOps.KeyMenu(`f$0`, `f$1`, `f$2`, `f$3`, composer, flags)
			}
			else -> {
				val flags = updateChangedFlags(3145)
				AgentOps.RenameKey(`f$0`, `f$1`, `f$2`, `f$3`, composer, flags)
			}
		}
	}
}
