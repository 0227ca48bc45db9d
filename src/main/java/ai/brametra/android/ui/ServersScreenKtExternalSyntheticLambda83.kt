/*
 * Toggles a server id in a string set that is kept in SharedPreferences. If the id is already
 * present it is removed, otherwise it is added, and the new set is saved. Variant 0 saves under
 * the "folded" key and any other variant under "collapsed".
 */
package ai.brametra.android.ui

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class ServersScreenKtExternalSyntheticLambda83(
    preferences: SharedPreferences,
    state: MutableState<Set<String>>,
    variant: Byte,
) : Function1<Any?, Any?> {
    @JvmField val variant: Byte = variant
    @JvmField val preferences: SharedPreferences = preferences
    @JvmField val state: MutableState<Set<String>> = state

    override fun invoke(obj: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                val serverId = obj as String
                val mutableState = this.state
                // A new set is assigned rather than the old one mutated, so the MutableState sees
                // a changed value. For example, {a,b} toggled with "b" becomes {a}, and toggled
                // with "c" becomes {a,b,c}.
                mutableState.value = if (mutableState.value.contains(serverId)) mutableState.value - serverId else mutableState.value + serverId
                this.preferences.edit().putStringSet("folded", mutableState.value).apply()
                return Unit
            }
            else -> {
                val serverId2 = obj as String
                val mutableState2 = this.state
                mutableState2.value = if (mutableState2.value.contains(serverId2)) mutableState2.value - serverId2 else mutableState2.value + serverId2
                this.preferences.edit().putStringSet("collapsed", mutableState2.value).apply()
                return Unit
            }
        }
    }
}
