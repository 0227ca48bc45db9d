/*
 * Runs one of thirty small UI actions, picked by the classId byte when invoke is called, on the
 * two untyped captures first and second. Each branch casts the captures to the types it expects,
 * so a classId paired with the wrong captures throws ClassCastException only when invoked. Most
 * branches write a Compose state or pass a value to a callback and return Unit. Branches 1 and 9
 * return bytes read from a content Uri, or null, and branch 13 returns a Boolean.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.Diff
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.SessionModelMoveTo1
import ai.brametra.android.daemon.SlashCommand
import ai.brametra.android.daemon.TranscriptItem.Tool
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Appearance.Mode
import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.Forwards1
import ai.brametra.android.model.LinkRequest
import ai.brametra.android.model.NotificationMute.Choice
import ai.brametra.android.model.Server
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uniffi.hewy_core.SetupStep
import uniffi.hewy_core.SyncDevice

/**
 * Needed for the generic casts such as MutableState<String>, which erasure keeps from being
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class ChatPartsKtExternalSyntheticLambda27(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val classId: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // Values 0 to 28 have their own branch, and any other byte falls through to else.
        when (classId.toInt()) {
            0 -> {
                val command = first as SlashCommand
                (second as MutableState<String>).value = "/" + command.name + " "
                return Unit
            }
            1 -> {
                // Returns null when the resolver gives no stream, and use closes the stream even
                // if a read throws.
                return (first as ContentResolver).openInputStream(second as Uri)?.use { stream ->
                    val buffer = ByteArrayOutputStream()
                    val chunk = ByteArray(65536)
                    // Stop reading once more than 25 MiB has been buffered
                    while (buffer.size() <= 26214400L) {
                        val read = stream.read(chunk)
                        // read gives -1 at end of stream, which is the normal exit.
                        if (read < 0) {
                            break
                        }
                        // Only read bytes are copied, because the last read may fill the chunk
                        // only in part.
                        buffer.write(chunk, 0, read)
                    }
                    buffer.toByteArray()
                }
            }
            2 -> {
                val model = first as AppModel
                val state = second as MutableState<Boolean>
                // The shared flag on the sync model is cleared as well as the local state, so both
                // read false afterwards.
                model.sync._recovered.value = false
                state.value = false
                return Unit
            }
            3 -> {
                val device = first as SyncDevice
                (second as MutableState<SyncDevice?>).value = device
                return Unit
            }
            4 -> {
                (first as (Mode) -> Unit).invoke(second as Mode)
                return Unit
            }
            5 -> {
                val function = first as (Any?) -> Unit
                // The !! throws NullPointerException if nothing has been saved yet, so this must
                // only run once saved is set.
                val saved = (second as State<AddServerState>).value.saved!!
                function.invoke(saved.id)
                return Unit
            }
            6 -> {
                val scope = first as CoroutineScope
                val model = second as AppModel
                // Runs in the captured scope, so cancelling that scope also cancels this work.
                scope.launch(block = PaywallKtGated111(model, null, 5))
                return Unit
            }
            7 -> {
                val state = first as ChatFindState
                val function = second as () -> Any?
                val current = state.current
                // The anchor is the selected match, or the first match when none is selected, or
                // null when there are no matches.
                state.awaitingEarlierFrom = current ?: state.matches.firstOrNull()
                state.awaitingEarlier = true
                state.searchEarlier = false
                // The flags are set before the callback runs, so the callback already sees
                // awaitingEarlier as true.
                function.invoke()
                return Unit
            }
            8 -> {
                val actions = first as ChatActions
                val function = second as (Any?) -> Unit
                val model = actions as SessionModel
                // The cast throws if actions is some other ChatActions. The command is queued at
                // once, before the coroutine that gets the callback starts on the model's own
                // scope.
                model.queue("/compact", emptyList(), emptyList())
                model.scope.launch(block = Forwards1(model, function, null, 1))
                return Unit
            }
            9 -> {
                val context = first as Context
                val uri = second as Uri
                // Unlike branch 1, this reads the whole stream with no size cap, and returns null
                // when there is no stream.
                return context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }
            10 -> {
                val diff = first as Diff
                (second as MutableState<Pair<String, String>?>).value = Pair(diff.path, diff.newText)
                return Unit
            }
            11 -> {
                val state = first as ChatFindState
                (second as MutableState<Boolean>).value = false
                state.open = true
                return Unit
            }
            12 -> {
                (first as (Any?) -> Unit).invoke((second as Tool).id)
                return Unit
            }
            13 -> {
                val state = first as LazyListState
                val following = second as MutableState<Boolean>
                // Gives true when not following. When following, it is true only while an item
                // keyed "wren" is among the visible items.
                return if (following.value) {
                    state.layoutInfo.visibleItemsInfo.any { it.key == "wren" }
                } else {
                    true
                }
            }
            14 -> {
                val actions = first as ChatActions
                // Trimmed, so "  abc " is passed on as "abc".
                val text = (second as MutableState<String>).value.trim()
                val model = actions as SessionModel
                model.act(SessionModelMoveTo1(model, text, null, 1))
                return Unit
            }
            15 -> {
                val model = first as AppModel
                val request = second as LinkRequest
                val relay = model.relay
                // update applies the minus as a compare-and-set and retries if another writer
                // changes the value first.
                relay._requests.update { it - request }
                return Unit
            }
            16 -> {
                (first as (Int) -> Unit).invoke((second as MutableFloatState).floatValue.toInt().coerceIn(30, 90))
                return Unit
            }
            17 -> {
                val context = first as Context
                val state = second as MutableState<Any?>
                val dir = File(context.filesDir, "crashes")
                // The directory is created first so that listing it does not give null only
                // because it is missing. listFiles can still give null on an I/O error, hence the
                // safe call.
                dir.mkdirs()
                // delete fails quietly on a subdirectory that is not empty.
                dir.listFiles()?.forEach { it.delete() }
                state.value = null
                return Unit
            }
            18 -> {
                val palette = first as ServerPalette
                (second as MutableState<Any?>).value = palette.id
                return Unit
            }
            19 -> {
                val step = first as SetupStep
                (second as MutableState<SetupStep?>).value = step
                return Unit
            }
            20 -> {
                val files = first as ReplyFiles
                val path = second as String
                // The fetch callback gets the path along with the reply held in the same
                // ReplyFiles.
                files.fetch.invoke(path, files.reply)
                return Unit
            }
            21 -> {
                (first as (Choice) -> Unit).invoke(second as Choice)
                return Unit
            }
            22 -> {
                val model = first as NewChatViewModel
                val function = second as (Any?) -> Unit
                val draft = model.draft
                val value = draft.value
                val agent = value.agent
                // It acts only with an agent set, no request busy and a message that is not blank;
                // otherwise nothing happens.
                if (agent != null && !value.busy && !value.message.isBlank()) {
                    // busy is set before the launch, so a second tap sees busy and is ignored.
                    // error is cleared.
                    draft.update { it.copy(busy = true, error = null) }
                    // The snapshot taken before the update is passed on, so it still has busy
                    // false.
                    model.viewModelScope.launch(block = NewChatViewModelStart2(value, model, agent, function, null, 0))
                }
                return Unit
            }
            23 -> {
                val context = first as Context
                val url = second as String
                try {
                    // The catch also covers the case where no installed app handles the Uri, and
                    // the link is then dropped.
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                } catch (e: Throwable) {
                    // Nothing can open the link; ignored
                }
                return Unit
            }
            24 -> {
                (first as (String) -> Unit).invoke(if ((second as Server).aiEnabled) "setup" else "terminals")
                return Unit
            }
            25 -> {
                (first as (Any?) -> Unit).invoke((second as SessionInfo).id)
                return Unit
            }
            26 -> {
                (first as (Any?) -> Unit).invoke((second as CardTerminal).id)
                return Unit
            }
            27 -> {
                val context = first as Context
                val model = second as AppModel
                try {
                    val updates = model.updates
                    // The Uri has the form "package:" plus the package name, which opens the
                    // settings screen for this package only.
                    context.startActivity(
                        Intent(
                            "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                            Uri.parse("package:" + updates.context.packageName)
                        )
                    )
                } catch (e: Throwable) {
                    // Settings screen unavailable; ignored
                }
                return Unit
            }
            28 -> {
                val model = first as AppModel
                val update = second as AvailableUpdate
                model.updates.start(update)
                return Unit
            }
            else -> {
                (first as (WrenLook) -> Unit).invoke(second as WrenLook)
                return Unit
            }
        }
    }
}
