/*
 * Draws a text button that runs a suspend action with the current expiry input and shows a small
 * spinner while the action runs. The busy, input and error values live in MutableState objects
 * that the caller owns, so writes from the launched coroutine recompose both this button and
 * anything else that reads the error.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AccountScreenLambda68(
    private val `$scope`: CoroutineScope,
    private val `$action`: suspend (String) -> Unit,
    private val `$busy$delegate`: MutableState<Boolean>,
    private val `$expiresInput$delegate`: MutableState<String>,
    private val `$error$delegate`: MutableState<String?>,
    private val public: String,
    private val `$busy`: Boolean,
) {
    @Composable
    operator fun invoke() {
        val scope = `$scope`
        val action = `$action`
        var busy by `$busy$delegate`
        val expiresInput by `$expiresInput$delegate`
        var error by `$error$delegate`
        // Disabled while busy or while the input is empty, which blocks a second launch until the
        // first one clears busy.
        TextButton(
            enabled = !busy && expiresInput.isNotEmpty(),
            onClick = {
                scope.launch {
                    busy = true
                    // Clears any earlier message before the new attempt, so only the latest
                    // outcome is shown.
                    error = null
                    try {
                        action(expiresInput)
                    } catch (e: Exception) {
                        error = e.message
                    }
                    busy = false
                }
            },
            content = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (busy) {
                        val indicatorSize = 18.dp
                        CircularProgressIndicator(modifier = Modifier.size(indicatorSize), strokeWidth = 2.dp)
                    }
                    Text(public)
                }
            },
        )
    }

}
