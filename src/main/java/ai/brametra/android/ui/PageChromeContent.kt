/*
 * Describes the two kinds of page chrome as a sealed interface. Each variant carries every value
 * and shared state it needs, and `invoke` draws it by dispatching on the variant. `Title` draws a
 * top app bar with a back button and, on the right, either Cancel/Allow decision buttons or a
 * single skip-or-cancel icon tinted with the session colour. `Actions` draws the send or allow
 * button and hands submission, along with the shared busy, prompt, status, failure and error
 * states, to `accountSubmit`.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

private sealed interface PageChromeContent {

    /**
     * The top bar for a page. `route` and the icon keys decide which action buttons appear and how
     * they are coloured.
     */
    data class Title(
        val item: PageItem,
        val server: Server,
        val onBack: () -> Unit,
        val onAction: () -> Unit,
        val approving: Boolean,
        val hex: String?,
        val model: AppModel,
        val route: MutableState<Route?>,
        val context: Context,
        val iconHex: String?,
    ) : PageChromeContent

    /** The prompt's send button; enabled while idle and once the form is filled in. */
    data class Actions(
        val approving: Boolean,
        val hex: String?,
        val scope: CoroutineScope,
        val model: AppModel,
        val onBack: () -> Unit,
        val busy: MutableState<Boolean>,
        val prompt: MutableState<String>,
        val status: MutableState<String>,
        val failed: MutableState<Boolean>,
        val errorText: MutableState<String?>,
    ) : PageChromeContent

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The sealed interface makes this `when` exhaustive, so any new variant needs its own
        // branch here.
        when (this) {
            is Title -> {
                TopAppBar(
                                title = { Text(headline(item.name, item.owner, server)) },
                                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                                actions = {
                                    val sessionIcon = icons[iconHex ?: item.owner]
                                    if (approving) {
                                        // Each decision button records the decision with
                                        // `model.decide` before calling `onBack`, so the choice is
                                        // sent before navigating away.
                                        TextButton(onClick = { model.decide(item.id, approve = false); onBack() }) { Text("Cancel", color = Pink) }
                                        TextButton(onClick = { model.decide(item.id, approve = true); onBack() }) { Text("Allow", color = Gold) }
                                    } else {
                                        // A non-null result from `releaseRoute` selects the "Skip"
                                        // description. The `SkipNext` icon also requires that the
                                        // route has not failed. For example, if the route is
                                        // engaged and failed, the icon is `Cancel` while the
                                        // description still reads "Skip".
                                        val engagedAtBack = releaseRoute(route.value, true) != null
                                        IconButton(onClick = onAction) {
                                            // The session colour is looked up by `iconHex`, or by
                                            // `item.owner` when `iconHex` is null. An empty entry
                                            // falls back to the default hex, while a missing entry
                                            // tints the icon `Gold` instead.
                                            val hex = sessionIcon?.takeIf { it.isNotEmpty() } ?: "#EB7A46"
                                            val shape = if (engagedAtBack && !route.value.failed()) Icons.Filled.SkipNext else Icons.Filled.Cancel
                                            Icon(shape, if (engagedAtBack) "Skip" else "Cancel",
                                                tint = if (sessionIcon == null) Gold else Color(hex.parseRGB()))
                                        }
                                    }
                                },
                            )
            }

            is Actions -> {
                // `&&` binds tighter than `||`. When approving, the button therefore also needs a
                // non-empty status and a null `hex`. For example, with the app idle, prompt "hi",
                // approving, status "ok" and `hex` null, the button is enabled.
                val sendReady = !busy.value && prompt.value.length > 0 &&
                    (!approving || status.value.length > 0 && hex == null)
                // The click passes the same mutable states to `accountSubmit`, which can update
                // busy, status, failure and error for this button and its surroundings.
                TextButton(
                            onClick = { accountSubmit(scope, busy, approving, model, onBack, prompt, status, failed, errorText) },
                            enabled = sendReady,
                            content = {
                                Icon(
                                    if (approving) Icons.Filled.Check else Icons.AutoMirrored.Filled.Send,
                                    if (approving) "Allow" else "Send",
                                )
                            },
                        )
            }
        }
    }
}
