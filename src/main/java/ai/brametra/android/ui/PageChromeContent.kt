/*
 * Describes the page chrome as a sealed interface. Each variant carries every value and shared
 * state it needs, and `invoke` draws it by dispatching on the variant. `Title` draws a top app bar
 * with a back button and, on the right, either Cancel/Allow decision buttons or a single
 * skip-or-cancel icon tinted with the session colour. (The account's `Actions` variant, merged
 * under this name, stands in PageChromeContent.2.kt.)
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

sealed interface PageChromeContent {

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

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The sealed interface makes this `when` exhaustive, so any new variant needs its own
        // branch here.
        when (this) {
            is Title -> {
                TopAppBar(
                                title = { Text(headline(item.title, item.fromChat, server)) },
                                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                                actions = {
                                    val sessionIcon = iconHex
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
                                            // The session colour is `iconHex`. An empty one falls
                                            // back to the default hex, while none tints the icon
                                            // `Gold` instead.
                                            val hex = sessionIcon?.takeIf { it.isNotEmpty() } ?: "#EB7A46"
                                            val shape = if (engagedAtBack && !route.value.failed()) Icons.Filled.SkipNext else Icons.Filled.Cancel
                                            Icon(shape, if (engagedAtBack) "Skip" else "Cancel",
                                                tint = if (sessionIcon == null) Gold else Color(hex.parseRGB()))
                                        }
                                    }
                                },
                            )
            }
        }
    }
}
