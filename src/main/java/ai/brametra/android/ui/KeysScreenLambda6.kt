/*
 * Draws the text label of a button inside a row, with the id byte choosing which label and how to
 * read the single captured state. invoke ignores the row scope. It calls a composable lambda
 * directly with the composer and change flags it receives. Ids 0, 1, 3 and the fallback cast the
 * state to Boolean, and a null or non-Boolean value throws. Id 2 treats it as a String key. Id 4
 * only tests its type.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.KEY_TITLES
import ai.brametra.android.model.UpdateState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class KeysScreenLambda6(
    val state: MutableState<*>,
    val `$id`: Byte
) : Function3<RowScope, Composer, Int, Unit> {
    public override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The lambda is cast to a plain (Composer, Int) function so it can run with the caller's
        // composer.
        val content: @Composable () -> Unit = { label() }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    private fun label() {
        when (`$id`.toInt()) {
            0 -> {
                val importMode: Boolean = state.value as Boolean
                if (importMode) {
                    Text("Generate a new key instead")
                } else {
                    Text("Import a key instead")
                }
                return
            }
            1 -> {
                if (state.value as Boolean) {
                    Text("Checking…")
                } else {
                    Text("Check Now")
                }
                return
            }
            2 -> {
                // KEY_TITLES returns null for an unknown key, so the raw key string itself is
                // shown instead.
                val title = KEY_TITLES[state.value as String]
                Text(title ?: state.value as String)
                return
            }
            3 -> {
                if (state.value as Boolean) {
                    Text("Import")
                } else {
                    Text("Generate")
                }
                return
            }
            4 -> {
                // A type check, not a cast, so null or any other value shows "Update".
                if (state.value is UpdateState.Failed) {
                    Text("Try Again")
                } else {
                    Text("Update")
                }
                return
            }
            else -> {
                if (state.value as Boolean) {
                    androidx.compose.material3.Text("Unlocking…")
                } else {
                    androidx.compose.material3.Text("Unlock")
                }
                return
            }
        }
    }
}
