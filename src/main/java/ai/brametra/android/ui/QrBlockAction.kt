/*
 * Bundles many small UI callbacks into one callable object that holds up to four untyped arguments
 * and a numeric selector; invoke casts the arguments back to the types the selected branch expects
 * and runs that branch. The secondary constructors fix the selector and move arguments into the
 * arg1..arg4 slots, so an argument's slot often differs from its position in the call. Many
 * branches first flip a Compose state flag, closing a menu or dialog or marking an update as
 * running, and then call the chat actions or app model directly or launch a coroutine on the
 * supplied scope. The fallback branch restarts an infinite-transition animation when its bounds
 * change.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentOutdated
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.`Forwards$restart$1`
import ai.brametra.android.model.`OpeningsSync$closed$1`
import ai.brametra.android.model.`OpeningsSync$moved$1`
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerAccessStore
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.SyncService
import ai.brametra.android.sync.SyncedServer

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.Clipboard
import androidx.core.content.FileProvider

import java.io.File
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

import uniffi.hewy_core.TunnelMode

// Click and effect actions shared by several screens; classId selects which one runs.
class QrBlockAction(val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val classId: Byte) : () -> Unit {
    /**
     * Selector 11: the key map state goes into arg1 even though it is passed third, and the
     * callback goes into arg3.
     */
    constructor(arg2: ChatActions, arg3: () -> Unit, arg1: MutableState<Map<String, Boolean>>, arg4: List<String>) : this(arg1, arg2, arg3, arg4, 11)
    /**
     * Selector 0: the ColumnScope receiver only picks this overload and is not stored.
     */
    constructor(columnScope: ColumnScope, arg1: MutableState<Boolean>, arg2: Context, arg3: String, arg4: String) : this(arg1, arg2, arg3, arg4, 0)
    constructor(arg1: MutableState<Boolean>, arg2: MutableState<Map<String, String>>, arg3: String?, arg4: String) : this(arg1 = arg1, arg2 = arg2, arg3 = arg3, arg4 = arg4, classId = 13)
    /**
     * The caller supplies the selector, and the MutableState is moved into arg1; this overload and
     * the next differ only in where the state appears in the parameter list.
     */
    constructor(arg2: Any?, state: MutableState<*>, arg3: Any?, arg4: Any?, classId: Byte) : this(state, arg2, arg3, arg4, classId)
    constructor(arg2: Any?, arg3: Any?, arg4: Any?, state: MutableState<*>, classId: Byte) : this(state, arg2, arg3, arg4, classId)
    constructor(arg3: String, arg2: SessionInfo, arg1: MutableState<Boolean>, arg4: MutableState<Pair<String, SessionInfo>?>) : this(arg1 = arg1, arg2 = arg2, arg3 = arg3, arg4 = arg4, classId = 14)
    constructor(arg3: String, arg1: MutableState<Boolean>, arg2: MutableState<String>, arg4: MutableState<String>) : this(arg1 = arg1, arg2 = arg2, arg3 = arg3, arg4 = arg4, classId = 16)
    /**
     * Used by selectors 4 and 5: the scope stays in arg1 and the context moves into arg2.
     */
    constructor(arg1: CoroutineScope, arg3: AppModel, arg4: AppStatus.Answer, arg2: Context, classId: Byte) : this(arg1, arg2, arg3, arg4, classId)
    /**
     * Selector 20: the text to copy goes into arg3 and the clipboard into arg4, the reverse of
     * their order in the call.
     */
    constructor(arg1: CoroutineScope, arg2: () -> Unit, arg4: Clipboard, arg3: String) : this(arg1, arg2, arg3, arg4, 20)

    /**
     * Each branch casts the slots to its own types, so an instance built with the wrong slot types
     * throws ClassCastException only when it is invoked; any selector not listed falls to the
     * animation branch.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val menuOpen = arg1 as MutableState<Boolean>
                val ctx = arg2 as Context
                val farPath = arg3 as String
                val name = arg4 as String
                // The menu closes before sharing, so it is dismissed even if building the PNG or
                // starting the share throws; runCatching swallows that exception.
                menuOpen.value = false
                runCatching { share(ctx, QrCodes.QrBlockPng(ctx, farPath, name)) }
            }
            1 -> {
                arg2 as CoroutineScope
                arg1 as MutableState<Boolean>
                arg3 as AppModel
                arg4 as MutableIntState
                // The flag is set before the launch, so the busy state shows at once; the same
                // flag and the counter are handed to the coroutine.
                arg1.value = true
                arg2.launch(block = `OpeningsSync$moved$1`(arg3, arg1, arg4, null, 4) as suspend CoroutineScope.() -> Unit)
            }
            2 -> {
                arg2 as CoroutineScope
                arg3 as AppModel
                arg4 as DateTimeFormatter
                arg1 as MutableState<*>
                arg2.launch(block = `AccountBillingKt$AccountSubscription$1$1$1`(arg3, arg4, arg1, null, 1) as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                arg2 as CoroutineScope
                arg1 as MutableState<AgentUpdateState>
                arg3 as Function3<*, *, *, *>
                arg4 as AgentOutdated
                // Updating is set synchronously, so the UI reflects the update before the launched
                // work is scheduled.
                arg1.value = AgentUpdateState.Updating
                arg2.launch(block = `OpeningsSync$moved$1`(arg3, arg4, arg1, null, 7) as suspend CoroutineScope.() -> Unit)
            }
            4 -> {
                arg1 as CoroutineScope
                arg3 as AppModel
                arg4 as AppStatus.Answer.Suggested
                arg2 as Context
                arg1.launch(block = `PaywallKt$Gated$3$1`(arg3, arg4, arg2, null, 13) as suspend CoroutineScope.() -> Unit)
            }
            5 -> {
                arg1 as CoroutineScope
                arg3 as AppModel
                arg4 as AppStatus.Answer.Required
                arg2 as Context
                // This branch differs from branch 4 only in the answer type and the selector given
                // to the coroutine, 14 instead of 13.
                arg1.launch(block = `PaywallKt$Gated$3$1`(arg3, arg4, arg2, null, 14) as suspend CoroutineScope.() -> Unit)
            }
            6 -> {
                arg2 as ChatOpenings
                arg3 as String
                arg4 as String
                arg1 as MutableState<(String) -> Unit>
                // Opens a blank web page under the given item and parent session, then passes its
                // new id to whichever callback the state holds at click time.
                arg1.value.invoke(arg2.openPage(itemId=arg3, parentSession=arg4, kind="web", url="about:blank").id)
            }
            7 -> {
                arg2 as SnapshotStateList<String>
                arg3 as ChatActions
                arg4 as SnapshotStateList<Bitmap>
                arg1 as MutableState<String>
                // Attachment names take precedence: with any attachments, sendAttached gets the
                // images as well, even an empty list. With images but no attachments,
                // sendWithImages is used; otherwise send gets plain text. The text is trimmed in
                // every case.
                when {
                    // toList copies both snapshot lists, so the clears below cannot affect what
                    // was sent.
                    !arg2.isEmpty() -> arg3.sendAttached(arg1.value.trim(), arg4.toList(), arg2.toList())
                    !arg4.isEmpty() -> arg3.sendWithImages(arg1.value.trim(), arg4.toList())
                    else -> arg3.send(arg1.value.trim())
                }
                // The composer is reset only after sending; clearing first would send an empty
                // message.
                arg1.value = ""
                arg4.clear()
                arg2.clear()
            }
            8 -> {
                val ctx = arg2 as Context
                val menuOpen = arg1 as MutableState<Boolean>
                arg3 as MutableState<String>
                arg4 as ManagedActivityResultLauncher<Uri, Boolean>
                menuOpen.value = false
                // The cache subdirectory is created if it is missing, and the millisecond
                // timestamp gives each capture its own file name.
                val file = File(File(ctx.cacheDir, "camera").apply { mkdirs() }, "photo-${System.currentTimeMillis()}.jpg")
                // The target path is stored before the camera launches, so the result handler can
                // find the file.
                arg3.value = file.path
                runCatching {
                    // The authority must match a FileProvider entry that covers the cache path, or
                    // getUriForFile throws; runCatching swallows that, as well as launch failures.
                    arg4.launch(FileProvider.getUriForFile(ctx, ctx.packageName + ".files", file))
                }
            }
            9 -> {
                arg1 as () -> Unit
                arg2 as ChatActions
                arg3 as AgentModels
                arg4 as ConfigChoice
                // The dismiss callback runs before the model is picked, using the option and agent
                // from arg3 and the value from the choice.
                arg1.invoke()
                arg2.pickModel(arg3.option, arg3.agent, arg4.value)
            }
            10 -> {
                arg2 as List<String>
                arg3 as CoroutineScope
                arg4 as Clipboard
                arg1 as MutableState<*>
                // Each message is passed through stripShortcode and joined with a blank line, so
                // ["a", "b"] becomes "a\n\nb".
                val text = arg2.joinToString("\n\n", transform=Markdown::stripShortcode)
                arg3.launch(block = `PaywallKt$Gated$3$1`(arg4, text, arg1, null, 18) as suspend CoroutineScope.() -> Unit)
            }
            11 -> {
                arg2 as ChatActions
                arg3 as () -> Unit
                arg1 as State<Map<String, Boolean>>
                arg4 as List<String>
                // Only keys listed in arg4 are kept: {x:true, y:false, z:true} with [x, y] gives
                // {x:true, y:false}. The callback runs after setKeys.
                arg2.setKeys(arg1.value.filterKeys { it in arg4 })
                arg3.invoke()
            }
            12 -> {
                arg2 as ChatActions
                arg1 as MutableState<String?>
                arg3 as State<String>
                arg4 as State<String>
                // The state is cleared first; toIntOrNull turns "12" into 12 and an empty or
                // non-numeric field into null.
                arg1.value = null
                arg2.goal(arg3.value, arg4.value.toIntOrNull())
            }
            13 -> {
                arg3 as String?
                arg4 as String
                arg1 as MutableState<Boolean>
                arg2 as MutableState<Map<String, String>>
                arg1.value = false
                // A null value removes the key, and any other value adds or replaces it: with
                // {a:"1"}, a null value gives {} and "2" gives {a:"2"}.
                arg2.value = if (arg3 == null) arg2.value - arg4 else arg2.value + (arg4 to arg3)
            }
            14 -> {
                arg3 as String
                arg2 as SessionInfo
                arg1 as MutableState<Boolean>
                arg4 as MutableState<Pair<String, SessionInfo>?>
                arg1.value = false
                // The dialog closes and the chosen id and session are published together as one
                // pair.
                arg4.value = arg3 to arg2
            }
            15 -> {
                arg1 as CoroutineScope
                arg2 as ServerConnection
                arg3 as Server
                arg4 as AppModel
                arg1.launch(block = `OpeningsSync$closed$1`(arg2, arg3, arg4, null, 13) as suspend CoroutineScope.() -> Unit)
            }
            16 -> {
                arg1 as MutableState<Boolean>
                arg2 as MutableState<String>
                arg3 as String
                arg4 as MutableState<String>
                arg1.value = false
                arg2.value = arg3
                // Choosing "dynamic" also resets the second field to "1080"; other choices leave
                // it unchanged.
                if (arg3 == "dynamic") arg4.value = "1080"
            }
            17 -> {
                arg1 as AppModel
                arg2 as ManagedKey
                arg3 as () -> Unit
                arg4 as () -> Unit
                // The key is deleted by fingerprint, then both callbacks run in order.
                arg1.keys.delete(arg2.fingerprint)
                arg3.invoke()
                arg4.invoke()
            }
            18 -> QrCodes.ServerLogInRecheck(arg2 as CoroutineScope, arg3 as AppModel, arg4 as Server, arg1 as MutableState<Boolean>)
            19 -> {
                arg1 as () -> String
                arg2 as CoroutineScope
                arg3 as () -> Unit
                arg4 as Clipboard
                // The text is produced at click time; the close callback runs right after the
                // launch, without waiting for the clipboard write.
                val text = arg1.invoke()
                arg2.launch(block = `MarkdownKt$LinkMenu$1$3$1$1`(arg4, text, null, 2) as suspend CoroutineScope.() -> Unit)
                arg3.invoke()
            }
            20 -> {
                arg1 as CoroutineScope
                arg2 as () -> Unit
                arg4 as Clipboard
                arg3 as String
                // This is the same copy as branch 19, but with fixed text and coroutine selector
                // 0.
                arg1.launch(block = `MarkdownKt$LinkMenu$1$3$1$1`(arg4, arg3, null, 0) as suspend CoroutineScope.() -> Unit)
                arg2.invoke()
            }
            21 -> {
                arg1 as () -> Unit
                arg2 as AppModel
                arg3 as PageItem
                arg4 as () -> Unit
                arg1.invoke()
                // The first callback runs before the page is forgotten with the true flag, and the
                // second runs after it.
                arg2.openings.forget(arg3.itemId, true)
                arg4.invoke()
            }
            22 -> {
                arg2 as (String, String, Boolean) -> Unit
                arg1 as State<String>
                arg3 as State<String>
                arg4 as State<Boolean>
                // The three states are read at click time and passed in this order.
                arg2.invoke(
                    arg1.value,
                    arg3.value,
                    arg4.value,
                )
            }
            23 -> {
                arg2 as () -> Unit
                arg3 as AppModel
                arg4 as Server
                arg1 as MutableState<Boolean>
                // Server removal runs in order: close the dialog, run the callback, stop the
                // server's forwards with a reason, disconnect any live connection, remove it from
                // the store, sync, then clear the stored credentials and its pages.
                arg1.value = false
                arg2.invoke()
                val serverId: String = arg4.id
                val childRemoval: SyncService = arg3.sync
                val store = arg3.store
                arg3.forwards.connectionGone(
                    serverId = serverId,
                    reason = "Stopped: its server was removed.",
                )
                arg3.connections.remove(serverId)?.disconnect()
                // Servers reached through this one are collected before the parent leaves the
                // store.
                val children = store.onSaved.value.filter { it.viaID == serverId }
                store.remove(serverId)
                children.forEach {
                    val child = store.server(it.id)
                    // Each child is looked up again and skipped if the store no longer has it;
                    // otherwise its current record is re-sent to sync.
                    if (child != null) {
                        childRemoval.send("server", child.id, SyncJson.encodeToString<SyncedServer>(SyncedServer(child)))
                    }
                }
                // A null payload is sent for both the server and its access entry.
                childRemoval.send("server", serverId, null)
                childRemoval.send("server_access", serverId, null)
                arg3.passwords.forget(serverId)
                val accessStore: ServerAccessStore = arg3.access
                // apply writes the preference removal asynchronously.
                accessStore.prefs.edit().remove(serverId).apply()
                val chatDeck: ChatOpenings = arg3.openings
                // Pages on the removed server are dropped. The selection is kept unless it was on
                // that server, otherwise it falls to the first remaining page, or null if none
                // remain. For example, [A(s1), B(s2)] with A selected and s1 removed gives [B]
                // with B selected.
                chatDeck.change { (openings, selected) ->
                    val remaining = openings.filterNot { it.serverId == serverId }
                    PageDeck(remaining, selected?.takeUnless { it.serverId == serverId } ?: remaining.firstOrNull())
                }
            }
            24 -> {
                arg2 as CoroutineScope
                arg1 as MutableState<AgentUpdateState>
                arg3 as ServerConnection
                arg4 as AgentInfo
                // This is like branch 3, but it works from a connection and agent info and passes
                // no selector to the coroutine.
                arg1.value = AgentUpdateState.Updating
                arg2.launch(block = `OpeningsSync$moved$1`(arg3, arg4, arg1, null) as suspend CoroutineScope.() -> Unit)
            }
            25 -> {
                arg1 as (String) -> Unit
                arg2 as Snippet
                arg3 as SnapshotStateMap<String, String>
                arg4 as () -> Unit
                // Each {{name}} is replaced from the map, and a missing name becomes empty: "ssh
                // {{host}} -p {{port}}" with {host:"box"} gives "ssh box -p ".
                arg1.invoke(WebFiles.typed(
                    command=Regex("\\{\\{([^{}]*)}}").replace(arg2.command) { match -> arg3[match.groupValues[1]].orEmpty() },
                    runImmediately=arg2.run,
                ))
                // The close callback runs only after the command has been passed on.
                arg4.invoke()
            }
            26 -> {
                arg2 as Snippet
                arg1 as MutableState<Boolean>
                arg3 as (String) -> Unit
                arg4 as MutableState<Snippet?>
                arg1.value = false
                // A snippet without placeholders is sent right away; otherwise it is stored in the
                // state and nothing is sent yet.
                if (arg2.placeholders.isEmpty()) {
                    arg3.invoke(WebFiles.typed(
                        command=arg2.command,
                        runImmediately=arg2.run,
                    ))
                } else {
                    arg4.value = arg2
                }
            }
            27 -> {
                arg2 as CoroutineScope
                arg1 as MutableState<*>
                arg3 as AppModel
                arg4 as MutableState<*>
                arg2.launch(block = `Forwards$restart$1`(arg1, arg3, arg4, null, 3) as suspend CoroutineScope.() -> Unit)
            }
            28 -> {
                arg1 as TunnelMode
                arg2 as TunnelMode
                arg3 as VpnChooser
                arg4 as Server
                // The chooser is called only when the new mode differs from the current one, so
                // re-selecting the current mode does nothing.
                if (arg1 != arg2) {
                    arg3.choose(arg4, arg2)
                }
            }
            else -> {
                arg1 as Float
                arg2 as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
                arg3 as Float
                arg4 as InfiniteRepeatableSpec<Float>
                // The animation restarts only when a bound changes: going from 0→1 to 0→0.5
                // rebuilds it from the spec, marks the parent transition for refresh, and starts
                // on the next frame, while unchanged bounds leave the running animation untouched.
                if (arg1 != arg2.initialValue || arg3 != arg2.targetValue) {
                    arg2.initialValue = arg1
                    arg2.targetValue = arg3
                    arg2.animation = TargetBasedAnimation(arg4, Float.VectorConverter, arg1, arg3, null)
                    arg2.`this$0`.refreshChildNeeded = true
                    arg2.isFinished = false
                    arg2.startOnTheNextFrame = true
                }
            }
        }
    }
}
