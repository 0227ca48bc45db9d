@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Packs many small one-argument callbacks into a single function type: the classId given at
 * construction picks one branch of invoke, arg0 and arg1 hold the values that branch captured, and
 * p1 is the argument passed at call time. Each branch casts these values to the types it expects,
 * so a classId paired with values of the wrong types fails with ClassCastException only when
 * invoked. Most branches write Compose snapshot state or model state and return Unit. The others
 * return a computed value: a SessionInfo, a width, a position, or the disposal result of a
 * DisposableEffect.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.Content.File
import ai.brametra.android.daemon.PendingPick
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAction
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.LoginOrder
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.SwitchOffer
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedCallbackInfo
import androidx.activity.compose.ComposeBackHandler
import androidx.activity.compose.internal.BackHandlerDispatcherCompat
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import uniffi.hewy_core.HostIdentity
import uniffi.hewy_core.SetupStep
import uniffi.hewy_core.TunnelMode
import java.text.SimpleDateFormat

/**
 * One instance serves one purpose for its whole life, since classId and both captured values are
 * fixed at construction and never reassigned.
 */
class OldKeysLambda8(
    private val arg0: Any?,
    private val arg1: Any?,
    classId: Byte,
) : (Any?) -> Any? {
    /**
     * Selector for the branch of invoke; any value outside 0 to 28 falls through to the final else
     * branch.
     */
    private val classId: Byte

    init {
        this.classId = classId
    }

    /**
     * Branches that return nothing fall through to the shared return Unit at the end, so callers
     * expecting Unit and callers expecting a value share this one entry point.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.classId.toInt()) {
            // Keyed by server id, so a second call for the same server overwrites the earlier
            // Boolean rather than adding an entry.
            0 -> {
                (arg0 as SnapshotStateMap<String, Boolean>)[(arg1 as Server).id] =
                    (p1 as Boolean)
            }

            // Keeps everything before the first slash and replaces the rest, so "a/b" with "c"
            // gives "a/c"; with no slash, substringBefore returns the whole string, so "abc" with
            // "d" gives "abc/d".
            1 -> {
                val str = (p1 as String)
                (arg1 as MutableState<String>).setValue(
                    (arg0 as String).substringBefore('/').toString() + "/" + str
                )
            }

            // The new configOptions list holds only the picked option with its chosen value, so
            // any other options on the incoming session are dropped in the copy.
            2 -> {
                val pendingPick = arg0 as PendingPick
                val switchOffer = arg1 as SwitchOffer
                return (p1 as SessionInfo).copy(
                    agent = pendingPick.agent,
                    configOptions = listOf(
                        pendingPick.option.copy(
                            value = JsonPrimitive(
                                pendingPick.choice.value
                            )
                        )
                    ),
                    keys = switchOffer.keys,
                )
            }

            3 -> {
                return (p1 as SessionInfo).withOption(
                    (arg0 as ConfigOption).id,
                    arg1 as String
                )
            }

            // Clears the Boolean state first, then moves the add-server flow to the IDENTITY step
            // with the received identity, resetting error and busy in the same atomic update.
            4 -> {
                val model = arg0 as AddServerViewModel
                val hostIdentity = p1 as HostIdentity
                (arg1 as MutableState<Boolean>).setValue(false)
                model._state.update { addServerState ->
                    addServerState.copy(
                        step = AddStep.IDENTITY,
                        identity = hostIdentity,
                        error = null,
                        busy = false,
                    )
                }
            }

            // Both answers first remove the ask from the pending list by id, so it disappears
            // whether it is allowed or denied; the network work is launched afterwards on the app
            // scope so this callback never suspends.
            5 -> {
                val appModel = arg0 as AppModel
                val linkAsk = arg1 as LinkAsk
                val relay = appModel.relay
                if ((p1 as Boolean)) {
                    relay._asks.update { asks -> asks.filter { it.id != linkAsk.id } }
                    // The id goes into allowed before connect is launched, so the launched
                    // coroutine can already see it.
                    relay.allowed.add(linkAsk.id)
                    relay.app.scope.launch { relay.connect(linkAsk) }
                } else {
                    relay._asks.update { asks -> asks.filter { it.id != linkAsk.id } }
                    relay.record(
                        linkAsk.message, linkAsk.connectionID, linkAsk.fromTitle, linkAsk.toTitle,
                        "denied", linkAsk.serverID
                    )
                    relay.app.scope.launch { relay.sendDenied(linkAsk) }
                }
            }

            // On true the slider float is truncated and clamped to 30..90, so 25.7 gives 30 and
            // 120.0 gives 90; on false the callback receives null.
            6 -> {
                val function1 = arg0 as Function1<Int?, Unit>
                function1.invoke(
                    if ((p1 as Boolean))
                        (arg1 as MutableFloatState).floatValue
                            .toInt().coerceIn(30, 90)
                    else null
                )
            }

            // The no-argument callback runs before the action is forwarded, so whatever it does
            // happens first.
            7 -> {
                val fileAction = p1 as FileAction
                (arg0 as Function0<Unit>).invoke()
                (arg1 as Function1<FileAction, Unit>).invoke(fileAction)
            }

            // Restarts the login for this connection with the chosen offer, then clears the offer
            // state.
            8 -> {
                val serverConnection = arg0 as ServerConnection
                val mutableState = arg1 as MutableState<LoginOrder.Offer?>
                val offer = p1 as LoginOrder.Offer
                serverConnection.needsYou = false
                var job = serverConnection.job
                // A finished job is treated as absent, so only a still-active job is cancelled.
                if (job != null) {
                    if (!job.isActive) job = null
                    job?.cancel()
                }
                val retry = serverConnection.retry
                retry?.cancel()
                // The previous job, any pending retry and the open sessions are all torn down
                // before the new login loop is launched, so the old and new loops do not overlap.
                serverConnection.closeSessions()
                serverConnection.job = serverConnection.scope.launch {
                    loginLoop(serverConnection, offer)
                }
                mutableState.setValue(null)
            }

            9 -> {
                val replyFiles = arg0 as ReplyFiles?
                val str2 = arg1 as String
                val fileAction2 = p1 as FileAction
                // With no ReplyFiles nothing happens; otherwise the captured string is passed as
                // the first argument of fetch.
                if (replyFiles != null) {
                    replyFiles.fetch.invoke(str2, replyFiles.reply, fileAction2)
                }
            }

            // The prefix depends only on whether the captured callback is null, giving
            // descriptions such as "Attached file, report.pdf" or "File, report.pdf".
            10 -> {
                val file: File = arg1 as File
                val str3 = if ((arg0 as Function0<Unit>?) != null) "Attached file, " else "File, "
                (p1 as SemanticsPropertyReceiver).contentDescription = str3 + file.name
            }

            11 -> {
                val file = arg0 as File
                val replyFiles2 = arg1 as ReplyFiles?
                val fileAction = p1 as FileAction
                val path = file.path
                // Both a path and a ReplyFiles are needed; a file without a path is silently
                // ignored.
                if (path != null && replyFiles2 != null) {
                    replyFiles2.fetch.invoke(path, replyFiles2.reply, fileAction)
                }
            }

            // Items are addressed by index without keys, so each row is identified only by its
            // position.
            12 -> {
                val entries = arg0 as List<ActionEntry>
                val format = arg1 as SimpleDateFormat
                (p1 as LazyListScope).items(entries.size) { index ->
                    ActionEntryRow(entries[index], format)
                }
            }

            13 -> {
                val textMeasurer = arg0 as TextMeasurer
                val textStyle = arg1 as TextStyle
                val text = p1 as String
                // Measures the text as a single unwrapped line and returns its width in pixels,
                // for example to size a column to its longest label.
                return textMeasurer.measure(text, textStyle, softWrap = false, maxLines = 1).size.width
            }

            // Adds the page id on entry and removes it on disposal, so showing holds exactly the
            // pages whose effect is currently in composition.
            14 -> {
                val appModel2 = arg0 as AppModel
                val pageItem = arg1 as PageItem
                val scope = p1 as DisposableEffectScope
                appModel2.openings.showing.add(pageItem.id)
                return scope.onDispose {
                    appModel2.openings.showing.remove(pageItem.id)
                }
            }

            // Each string is its own item key, and LazyList keys must be unique, so the list may
            // not hold the same string twice.
            15 -> {
                val list = arg0 as List<String>
                val mutableState2 = arg1 as MutableState<String?>
                (p1 as LazyListScope).items(list, key = { it }) { key ->
                    KeyRow(key, mutableState2)
                }
            }

            16 -> {
                val appModel3 = arg0 as AppModel
                val mutableIntState = arg1 as MutableIntState
                // Bumping the counter after forget gives composables that read this int state a
                // change to react to, since the forget call by itself updates no state here.
                appModel3.passwords.forget(p1 as String)
                mutableIntState.setIntValue(mutableIntState.intValue + 1)
            }

            17 -> {
                val scope = p1 as DrawScope
                // Crops a sixth of the width off every edge and stretches the rest over the canvas.
                for (imageBitmap in listOf(arg0 as ImageBitmap, arg1 as ImageBitmap)) {
                    // Both edges on each axis lose the inset, so a 120 by 90 bitmap gives inset 20
                    // and a source of 80 by 50 drawn over the full canvas; the inset comes from
                    // the width even for the vertical crop.
                    val inset = imageBitmap.width / 6
                    scope.drawImage(
                        imageBitmap,
                        srcOffset = IntOffset(inset, inset),
                        srcSize = IntSize(imageBitmap.width - inset * 2, imageBitmap.height - inset * 2),
                        dstSize = IntSize(scope.size.width.toInt(), scope.size.height.toInt()),
                        filterQuality = FilterQuality.None,
                    )
                }
            }

            // Rebuilds the list so the state sees a new value; only the option whose id matches
            // gets the new string, and the rest are kept as they are.
            18 -> {
                val mutableState3 = arg0 as MutableState<List<ConfigOption>>
                val configOption = arg1 as ConfigOption
                val value = p1 as String
                mutableState3.value = mutableState3.value.map { option ->
                    if (option.id == configOption.id) {
                        option.copy(value = JsonPrimitive(value))
                    } else {
                        option
                    }
                }
            }

            // The update runs in the captured coroutine scope, so it is cancelled along with that
            // scope.
            19 -> {
                val serverConnection2 = arg1 as ServerConnection
                val enabled = p1 as Boolean
                (arg0 as CoroutineScope).launch {
                    onDaemonUpdateRows(serverConnection2, enabled)
                }
            }

            20 -> {
                val cardForward = arg1 as CardForward
                (arg0 as Function2<String, Boolean, Unit>).invoke(
                    cardForward.id,
                    p1 as Boolean
                )
            }

            // add does not check for an existing id, so repeated true calls add duplicates, and
            // false removes only the first occurrence.
            21 -> {
                val mutableList = arg0 as SnapshotStateList<String>
                val setupStep = arg1 as SetupStep
                val booleanValue = p1 as Boolean
                val id = setupStep.id
                if (booleanValue) {
                    mutableList.add(id)
                } else {
                    mutableList.remove(id)
                }
            }

            22 -> {
                val snapshotStateMap = arg0 as SnapshotStateMap<String, String>
                val str4 = arg1 as String
                // put overwrites any earlier value for the same key.
                snapshotStateMap.put(str4, p1 as String)
            }

            // The State is read here, when the list content is built, so a change to it rebuilds
            // the items; the strings also serve as keys and must be unique.
            23 -> {
                val list2 = (arg0 as State<List<String>>).value
                val onSelect = arg1 as (String) -> Unit
                (p1 as LazyListScope).items(list2, key = { it }) { site ->
                    SiteRow(site, onSelect)
                }
            }

            // The index may be null and is passed through unchanged to withLinkHandle inside the
            // launched coroutine.
            24 -> {
                val onHandle = this.arg1 as Function1<RemoteBrowser?, Unit?>
                val index = p1 as Int?
                (arg0 as CoroutineScope).launch {
                    withLinkHandle(onHandle, index)
                }
            }

            25 -> {
                (arg0 as VpnChooser).choose(
                    arg1 as Server,
                    p1 as TunnelMode
                )
            }

            26 -> {
                val appModel4 = arg0 as AppModel
                val isShown = arg1 as (String) -> Boolean
                val str5 = p1 as String
                val page = appModel4.openings.page(str5)
                // 1-based position among the shown pages of the same server, 0 when absent.
                var positionAmong = 0
                if (page != null) {
                    val shown = appModel4.openings.pagesOn(page.serverId).filter { isShown(it.id) }
                    // indexOfFirst gives -1 when the page exists but is filtered out, which also
                    // ends as 0; for shown pages p1, p2, p3 and id p2 the result is 2.
                    positionAmong = shown.indexOfFirst { it.id == str5 } + 1
                }
                return positionAmong
            }

            // Registers the back handler while the effect is in composition, preferring the
            // navigation event dispatcher and using the OnBackPressed dispatcher otherwise.
            27 -> {
                val backHandlerDispatcherCompat = arg0 as BackHandlerDispatcherCompat
                val composeBackHandler = arg1 as ComposeBackHandler
                val scope = p1 as DisposableEffectScope
                val navigationEventDispatcher = backHandlerDispatcherCompat.navigationEventDispatcher
                if (navigationEventDispatcher != null) {
                    navigationEventDispatcher.addHandler(composeBackHandler.navigationEventHandler)
                } else {
                    val onBackPressedDispatcher = backHandlerDispatcherCompat
                        .onBackPressedDispatcher
                    if (onBackPressedDispatcher == null) {
                        error("Unreachable")
                    }
                    val onBackPressedCallback: OnBackPressedCallback =
                        composeBackHandler.onBackPressedCallback
                    val callbackInfo = OnBackPressedCallbackInfo(onBackPressedCallback, null)
                    val eventHandler = OnBackPressedCallback.OnBackPressedEventHandler(
                        onBackPressedCallback,
                        callbackInfo
                    )
                    // The handler is recorded on the callback before the dispatcher receives it,
                    // so the callback already knows its handler once events can reach it.
                    onBackPressedCallback.eventHandlers.add(eventHandler)
                    onBackPressedDispatcher.eventInput.dispatcher.addHandler(eventHandler)
                }
                // Removal on dispose goes through the compat object whichever dispatcher was used.
                return scope.onDispose {
                    backHandlerDispatcherCompat.remove(composeBackHandler)
                }
            }

            28 -> {
                val infiniteTransition = arg0 as InfiniteTransition
                val animationState = arg1 as InfiniteTransition.TransitionAnimationState<*, *>
                val scope = p1 as DisposableEffectScope
                // After adding, the transition is flagged to refresh its children so the new
                // animation is picked up; disposal takes it out of the list again.
                infiniteTransition._animations.add(animationState)
                infiniteTransition.refreshChildNeeded = true
                return scope.onDispose {
                    infiniteTransition._animations.remove(animationState)
                }
            }

            else -> {
                val transitionInstance = arg1 as TransitionInstance
                val scope = p1 as DisposableEffectScope
                (arg0 as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    transitionInstance.animate()
                }
                return scope.onDispose {
                }
            }
        }
        return Unit
    }
}
