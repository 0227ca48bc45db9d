/*
 * Shows ChatFindBar while state.open is set. Otherwise it shows a center-aligned app bar with a
 * back button, a title, three action controls and a thin divider below. Several fields are
 * caller-owned MutableState objects: the bar reads hasCwd and onFormless for the airwaves control
 * and hands migrateTo to the keyboard control.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Top bar of the chat screen; the find bar takes its place while a search is open. */
class ChatTopBar(
    val state: ChatFindState,
    val ui: ChatUi,
    val actions: ChatActions,
    val server: Server?,
    val hewy: String,
    val onBack: () -> Unit,
    val wrens: ChatWrens,
    val over: WrenLook,
    val who: WrenState,
    val onCheckListener: MutableState<WrenDispatchTarget?>,
    val migrateTo: MutableState<String?>,
    val onToKeyboard: (Scope?) -> Unit,
    val wrenAir: () -> Unit,
    val onPeer: () -> Unit,
    val onMigrate: () -> Unit,
    val onType: MutableState<Boolean>,
    val hasCwd: MutableState<Boolean>,
    val onFormless: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // This branch replaces the whole bar, so the divider is hidden during a search as well.
        if (state.open) {
            // The find bar receives the loaded rows together with the paging flags and
            // loadEarlier, so it can ask for older history.
            ChatFindBar(state, ui.rows, ui.earlier, ui.loadingEarlier, actions::loadEarlier)
        } else {
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                val title: @Composable () -> Unit = {
                    ChatTitle(
                        hewy,
                        ui.info.title?.ifEmpty { null }?.let { c -> "$c of ${server?.displayName.orEmpty()}" } ?: ui.info.cwd.ifEmpty { null },
                    )
                }
                // The name actions0 keeps the actions property reachable inside this block. The
                // find button is enabled only when at least one row has body text, images or
                // notices.
                val actions0: @Composable RowScope.() -> Unit = {
                    Keyboard(ui.peerOffline, migrateTo, onToKeyboard)
                    Airwaves(wrens, wrenAir, hasCwd.value, onFormless.value)
                    FindButton(ui.rows.any { it.body.isNotEmpty() || it.images().isNotEmpty() || it.notices.isNotEmpty() }) { state.show() }
                }
                val navigation: @Composable () -> Unit = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, "Back") }
                }
                // The default app-bar colors are kept except the container, which takes the screen
                // background.
                val colors =
                    TopAppBarDefaults.centerAlignedTopAppBarColors().copy(
                        containerColor = MaterialTheme.colorScheme.background,
                    )
                CenterAlignedTopAppBar(
                    title = title,
                    actions = actions0,
                    navigationIcon = navigation,
                    colors = colors,
                )
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f))
            }
        }
    }
}
