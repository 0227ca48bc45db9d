/*
 * Hides a shown element and then records whether the key store holds the given alias. Both variant
 * branches run exactly the same two steps.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.MutableState

class KeysScreenKtLambda21(val model: AppModel, val alias: String, val showing: MutableState<Boolean?>, val held: MutableState<Boolean?>, val variant: Byte) : () -> Unit {
    override fun invoke() {
        when (variant.toInt()) {
            0 -> {
                showing.value = false
                // Reads holds(alias) again after hiding, so held follows the store's current
                // answer.
                held.value = model.keys.holds(alias)
            }
            else -> {
                showing.value = false
                held.value = model.keys.holds(alias)
            }
        }
    }
}
