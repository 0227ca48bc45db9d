/*
 * Provides no-argument click actions that write to two captured MutableState holders, with the id
 * byte selecting the action. Most ids set the first state to false and put a marker into the
 * second. That marker is true, a string tag or a Pair. Id 0 flips a Boolean and clears the second
 * state, and id 11 normalises a path string from the first state into the second. Id 15 writes
 * only when the first state is false. The state names are not tied to these meanings: each id
 * decides what the two holders contain.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

class KeysScreenLambda5(
    val mode: MutableState<Any?>,
    val generatedOem: MutableState<Any?>,
    val `$id`: Byte
) : Function0<Unit> {
    public override fun invoke() {
        when (`$id`.toInt()) {
            0 -> {
                val importMode: Boolean = mode.value as Boolean
                // The cast requires mode to hold a Boolean, and generatedOem is reset to null on
                // every toggle.
                mode.value = !importMode
                generatedOem.value = null
                return
            }
            1 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            2 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            3 -> {
                mode.value = false
                generatedOem.value = "settings"
                return
            }
            4 -> {
                mode.value = false
                generatedOem.value = "folder"
                return
            }
            5 -> {
                mode.value = false
                generatedOem.value = "delete"
                return
            }
            6 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            7 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            8 -> {
                mode.value = false
                generatedOem.value = "goal"
                return
            }
            9 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            10 -> {
                mode.value = false
                // The second component is null, so the stored value is a Pair whose second slot is
                // empty.
                generatedOem.value = Pair("folder", null)
                return
            }
            11 -> {
                // For example, "  /a/b//  " trims to "/a/b//" and then to "/a/b", while "///"
                // becomes empty.
                val path = (mode.value as String).trim().trimEnd('/')
                // An input made only of slashes or spaces therefore resolves to the root "/".
                generatedOem.value = if (path.length == 0) "/" else path
                return
            }
            12 -> {
                mode.value = false
                generatedOem.value = "rename"
                return
            }
            13 -> {
                mode.value = false
                generatedOem.value = "export"
                return
            }
            14 -> {
                mode.value = false
                generatedOem.value = "delete"
                return
            }
            15 -> {
                val busy: Boolean = mode.value as Boolean
                // When the first state is true, nothing is written and the second state keeps its
                // current value.
                if (!busy) {
                    generatedOem.value = false
                }
                return
            }
            16 -> {
                mode.value = false
                generatedOem.value = true
                return
            }
            else -> {
                mode.value = false
                generatedOem.value = true
                return
            }
        }
    }
}
