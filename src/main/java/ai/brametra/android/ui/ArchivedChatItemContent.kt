/*
 * Shows one archived chat in a lazy list, chosen by index: its chat row with a dropdown menu
 * beneath it. Each item keeps its own remembered open flag. The row's menu callback sets the flag,
 * dismissing clears it, and archivedChatMenu builds the menu body. That body gets the shared
 * problem, chat-list and deleting states passed into the class, plus the flag.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/** Content of one archived chat in the lazy list: the chat row followed by its own menu. */
@Suppress("FunctionName")
class ArchivedChatItemContent(
    private val items: List<SessionInfo>,
    private val palette: ServerPalette,
    private val agents: State<List<AgentStatus>>,
    private val scope: CoroutineScope,
    private val connection: ServerConnection,
    private val problem: MutableState<String?>,
    private val chats: MutableState<List<SessionInfo>>,
    private val deleting: MutableState<String?>,
) {

    /**
     * Being an invoke operator, an instance can be called like a function with the item index.
     */
    @Composable
    operator fun invoke(index: Int) {
        // The index must lie within items, or list access throws.
        val s = items[index]
        // The flag is remembered per item position and starts closed.
        val open = remember { mutableStateOf(false) }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier) {
            // The row cannot be clicked, is never selected and shows no server or attention
            // marker; only its menu callback does anything.
            ChatRow(
                s,
                palette,
                agents = agents.value,
                attention = null,
                showServer = false,
                onClick = null,
                selected = false,
                onMenu = { open.value = true },
            )
            // The menu's visibility follows the open flag, which dismissing resets.
            HewyMenu(
                expanded = open.value,
                onDismiss = { open.value = false },
            ) {
                archivedChatMenu(
                    scope,
                    connection,
                    s,
                    open,
                    problem,
                    chats,
                    deleting,
                )
            }
        }
    }
}
