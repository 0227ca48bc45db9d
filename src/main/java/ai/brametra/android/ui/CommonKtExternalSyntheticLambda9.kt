/*
 * Bundles many small no-argument actions into one Function0 whose invoke switches on a byte code
 * and casts up to three captured values to the types that branch expects. Many branches are UI
 * callbacks: they close a dialog by writing false to a MutableState, launch coroutines on a given
 * scope, pass a chosen value to a callback, or share text through an Android chooser. The higher
 * codes do Compose work: resuming bring-into-view requests, building a key-to-index map for a lazy
 * list, translating a relocation rect, expanding a sheet, acting on a tooltip, running movable
 * content against another change list, and assembling a composition stack trace. The secondary
 * constructors reorder their arguments into the three slots, so which slot a value lands in
 * depends on which constructor built the object. invoke returns Unit except in branches 24, 25, 26
 * and the final one, which yield a value.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ApprovalOption
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.Diff
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.`SessionModel$answerForm$1`
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`AppModel$gate$1`
import ai.brametra.android.model.ChatLooks
import ai.brametra.android.model.CrashReports
import ai.brametra.android.model.`DaemonReleases$binary$2`
import ai.brametra.android.model.`Dictation$run$3`
import ai.brametra.android.model.`Forwards$stop$2`
import ai.brametra.android.model.LinkRequest
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.pick

import android.content.Context
import android.content.Intent

import androidx.collection.MutableObjectIntMap
import androidx.collection.emptyObjectIntMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.internal.throwIndexOutOfBoundsException
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.DefaultLazyKey
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.LazyLayoutNearestRangeState
import androidx.compose.foundation.lazy.layout.binarySearch
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$5$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.spatial.RectList
import androidx.compose.ui.unit.IntSize
import androidx.core.app.NavUtils

import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`

import java.io.File
import java.util.Locale

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import uniffi.hewy_core.AuthorizedKey

/**
 * A no-argument action whose behaviour is selected by [classId]; each action
 * works on up to three captured values.
 */
@Suppress("UNCHECKED_CAST")
class CommonKtExternalSyntheticLambda9(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val classId: Byte
) : Function0<Any?> {

    /**
     * Only the composer constructor assigns this, and branch 28 reads it; because it is lateinit,
     * reading it on an instance built any other way throws.
     */
    private lateinit var reference: MovableContentStateReference

    /**
     * Fixes the code at 28 and keeps the reference in its own field, because the three generic
     * slots already hold the composer, change list and reader.
     */
    constructor(composer: GapComposer, list: ChangeList, reader: SlotReader, reference: MovableContentStateReference) :
        this(composer, list, reader, 28) {
        this.reference = reference
    }

    /**
     * Swaps the last two slots, so the text lands in arg2 and the third argument in arg1; branches
     * 1 and 21 read their text from arg2.
     */
    constructor(arg0: Any?, text: String, arg1: Any?, classId: Byte) : this(arg0, arg1, text, classId)

    /**
     * Moves the scope into arg0, where branches such as 0, 2 and 20 cast it from.
     */
    constructor(arg1: Any?, scope: CoroutineScope, arg2: Any?, classId: Byte) : this(scope, arg1, arg2, classId)

    /**
     * Always code 12: the context goes to arg0, the state to arg1 and the report text to arg2.
     */
    constructor(text: String, context: Context, state: MutableState<*>) : this(context, state, text, 12)

    /**
     * Always code 16; the ColumnScopeInstance is accepted but not kept, and the handler and url
     * fill arg1 and arg2.
     */
    constructor(function: Function0<*>, instance: ColumnScopeInstance, handler: AndroidUriHandler, url: String) :
        this(function, handler, url, 16)

    /**
     * Each branch casts its slots to fixed types, so a code paired with values of the wrong types
     * fails with ClassCastException only when invoked, not when constructed.
     */
    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> {
                val scope = arg0 as CoroutineScope
                val clipboard = arg1 as Clipboard
                val text = arg2 as String
                // The clipboard work runs in a coroutine on the captured scope, so invoke returns
                // without waiting for it to finish.
                scope.launch(block = `CommonKt$CopyButton$1$1$1`(clipboard, text, null, 0) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            1 -> {
                // Key and text are written as one Pair, so anything observing the state sees both
                // change in a single write.
                val key = arg0 as AuthorizedKey
                val text = arg2 as String
                (arg1 as MutableState<Pair<AuthorizedKey, String>>).value = Pair(key, text)
                Unit
            }
            2 -> {
                val scope = arg0 as CoroutineScope
                val state = arg1 as MutableState<Boolean>
                val model = arg2 as AppModel
                // The flag is cleared before the model work is launched, so the dialog closes
                // without waiting for that job.
                state.value = false
                scope.launch(block = `PaywallKt$Gated$1$1$1`(model, null, 4) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            3 -> {
                val model = arg0 as AddServerViewModel
                val onDone = arg1 as () -> Any?
                val checked = (arg2 as MutableState<Boolean>).value
                // Auto-connect is switched on only when the view-model state holds a saved server
                // and the box is checked; onDone runs in every case, including when nothing was
                // saved.
                val saved = (model._state.value as AddServerState).saved
                if (saved != null && checked) {
                    model.app.update(saved.copy(autoConnect = true))
                }
                onDone()
                Unit
            }
            4 -> {
                val model = arg0 as AddServerViewModel
                val server = arg1 as Server
                val state = arg2 as MutableState<Boolean>
                // The edit is handed a lambda built over the server, and the dialog flag is
                // cleared after the edit call returns.
                model.edit(`MarkdownKt$$ExternalSyntheticLambda4`(server, 3))
                state.value = false
                Unit
            }
            5 -> {
                val function = arg0 as (Any?) -> Any?
                val choice = arg1 as ConfigChoice
                (arg2 as MutableState<Boolean>).value = false
                // The dialog is closed first; the callback then receives the choice's value, not
                // the ConfigChoice itself.
                function(choice.value)
                Unit
            }
            6 -> {
                val diff = arg0 as Diff
                val lines = arg1 as List<*>
                val state = arg2 as MutableState<Pair<String, String>>
                // Builds a title and body for a text dialog; for a diff whose path is src/a.kt the
                // title reads Changes to src/a.kt, and each line is turned into text by the
                // transform and joined with newlines.
                val title = "Changes to ".plus(diff.path)
                val body = lines.joinToString("\n", transform = `CommonKt$$ExternalSyntheticLambda2`(13) as (Any?) -> CharSequence)
                state.value = Pair(title, body)
                Unit
            }
            7 -> {
                val actions = arg0 as ChatActions
                val question = arg1 as TranscriptItem.Question
                // toMap copies the answers at click time, so later edits to the snapshot map do
                // not reach the launched work.
                val answers = (arg2 as SnapshotStateMap<*, *>).toMap()
                // The ChatActions value is cast to SessionModel here and in branches 8 to 10; any
                // other implementation makes the cast throw.
                val model = actions as SessionModel
                model.act(`SessionModel$answerForm$1`(model, question, answers, null))
                Unit
            }
            8 -> {
                val actions = arg0 as ChatActions
                val approval = arg1 as TranscriptItem.Approval
                val option = arg2 as ApprovalOption
                // The approval id goes into the answering set before any work starts; add returns
                // false for an id already present, so a second tap on the same approval launches
                // nothing.
                val model = actions as SessionModel
                // Only answer an approval once.
                if (model.answering.add(approval.approvalId)) {
                    model.act(`Dictation$run$3`(model, approval, option, null, 2))
                }
                Unit
            }
            9 -> {
                val actions = arg0 as ChatActions
                val option = arg1 as ConfigOption
                (arg2 as MutableState<Boolean>).value = false
                // Flip an on/off option.
                val current = getText(option.currentValue)?.lowercase(Locale.ROOT)
                // Only a current value of on, in any letter case, turns the option off; anything
                // else, including a null text, turns it on. Example: On becomes off, while OFF or
                // a missing value becomes on.
                val next = if (current == "on") "off" else "on"
                (actions as SessionModel).setConfig(option, next)
                Unit
            }
            10 -> {
                val actions = arg0 as ChatActions
                val function = arg1 as (Any?) -> Any?
                (arg2 as MutableState<Boolean>).value = false
                val model = actions as SessionModel
                // The dialog flag is cleared first, then the model runs work built around the
                // callback through act.
                model.act(`AppModel$gate$1`(model, function, null, 1))
                Unit
            }
            11 -> {
                val model = arg0 as AppModel
                val request = arg1 as LinkRequest
                val function = arg2 as (Any?, Any?) -> Any?
                val relay = model.relay
                // Drop the handled request from the pending ones.
                relay._requests.update { it - request }
                // The callback receives the server id first and the session id second, after the
                // request has left the relay's pending collection.
                function(request.serverID, request.sessionID)
                Unit
            }
            12 -> {
                val report = arg2 as String
                val context = arg0 as Context
                val state = arg1 as MutableState<Any?>
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, "Acme crash report")
                    .putExtra(Intent.EXTRA_TEXT, report)
                // The chooser lets the user pick any app that accepts plain text; the subject and
                // body carry the report.
                context.startActivity(Intent.createChooser(intent, "Share Report"))
                CrashReports.CODE
                // Clear the stored crash reports once shared.
                val dir = File(context.filesDir, "crashes")
                // mkdirs ensures the directory exists; listFiles still returns null if it cannot
                // be read, and the safe call then skips deletion. The files are removed as soon as
                // the chooser starts, without waiting for the share to finish or be cancelled.
                dir.mkdirs()
                dir.listFiles()?.forEach { it.delete() }
                // Setting the state to null tells its observers that no report is pending any
                // more.
                state.value = null
                Unit
            }
            13 -> {
                val function = arg0 as (Any?) -> Any?
                val server = arg1 as Server
                (arg2 as MutableState<Boolean>).value = false
                // Closes the menu and passes only the server's id to the callback.
                function(server.id)
                Unit
            }
            14 -> {
                val function = arg0 as (String) -> Any?
                val onDone = arg1 as () -> Any?
                val value = (arg2 as MutableState<String?>).value
                if (value != null) {
                    function(value)
                }
                onDone()
                Unit
            }
            15 -> {
                val onDone = arg0 as () -> Any?
                val state = arg1 as State<String?>
                val model = arg2 as AppModel
                val value = state.value
                if (value != null) {
                    // The work runs on the model's scope, so its lifetime follows that scope
                    // rather than the caller's.
                    model.scope.launch(block = `Forwards$stop$2`(model, value, null, 13) as suspend CoroutineScope.() -> Unit)
                }
                onDone()
                Unit
            }
            16 -> {
                val onDone = arg0 as () -> Any?
                val handler = arg1 as AndroidUriHandler
                val url = arg2 as String
                // onDone runs before the link is opened, so the caller is dismissed even when
                // opening throws.
                onDone()
                // Failures to open the link are ignored.
                try {
                    handler.openUri(url)
                } catch (e: Throwable) {
                }
                Unit
            }
            17 -> {
                val onDone = arg0 as () -> Any?
                val context = arg1 as Context
                val text = arg2 as String
                onDone()
                // onDone has already run; a null chooser title leaves the system default title on
                // the share sheet.
                context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                        null
                    )
                )
                Unit
            }
            18 -> {
                val function = arg0 as (Any?) -> Any?
                val info = arg1 as AgentInfo
                (arg2 as MutableState<Boolean>).value = false
                // Closes the menu, then passes the whole AgentInfo to the callback.
                function(info)
                Unit
            }
            19 -> {
                val connection = arg0 as ServerConnection
                val onDone = arg1 as () -> Any?
                val info = arg2 as AgentInfo
                // The work launches on the app scope reached through the connection, and onDone
                // runs at once without waiting for it.
                connection.app.scope.launch(block = `Forwards$stop$2`(connection, info, null, 16) as suspend CoroutineScope.() -> Unit)
                onDone()
                Unit
            }
            20 -> {
                val scope = arg0 as CoroutineScope
                val connection = arg1 as ServerConnection
                val info = arg2 as AgentInfo
                // The work is launched on the captured scope, so it lives only as long as that
                // scope.
                scope.launch(block = `PaywallKt$Gated$2$1`(connection, info, null, 18) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            // Calls the two-string callback with arg2 first and arg1 second; with the swapping
            // constructor, arg2 is the text given as its second argument.
            21 -> {
                (arg0 as (String, String) -> Any?).invoke(arg2 as String, arg1 as String)
                Unit
            }
            22 -> {
                val function = arg0 as (Any?) -> Any?
                val drawing = arg1 as WrenDrawing
                val look = arg2 as WrenLook
                ChatLooks.UUID_FORM
                // pick receives the drawing, a one-element set holding the look, and the default
                // random source, and its result goes to the callback.
                function(pick(drawing, setOf(look), Random.Default))
                Unit
            }
            23 -> {
                val node = arg0 as ContentInViewNode
                val state = arg1 as UpdatableAnimationState
                val spec = arg2 as BringIntoViewSpec
                val bringIntoViewRequests = node.bringIntoViewRequests
                // Resume every pending request whose bounds are already fully visible.
                while (true) {
                    val beyondBoundsItems = bringIntoViewRequests.beyondBoundsItems
                    // Requests are checked from the end of the vector; the loop stops at the first
                    // one whose bounds are not fully visible, so requests before it stay pending
                    // even if they are visible.
                    var size = beyondBoundsItems.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("MutableVector is empty.")
                        return null
                    }
                    size--
                    val rect = (beyondBoundsItems.content[size] as ContentInViewNode.Request).currentBounds.invoke() as Rect?
                    val visible = if (rect == null) true else node.isMaxVisible(rect)
                    if (!visible) {
                        break
                    }
                    val items = bringIntoViewRequests.beyondBoundsItems
                    (items.removeAt(items.size - 1) as ContentInViewNode.Request).continuation
                        .resumeWith(Result.success(Unit))
                }
                // Tracking of the focused child ends once its rect is fully visible; a null rect
                // leaves tracking on.
                if (node.trackingFocusedChild) {
                    val rect = node.getFocusedRect.invoke() as Rect?
                    if (rect != null && node.isMaxVisible(rect)) {
                        node.trackingFocusedChild = false
                    }
                }
                // As the last step, the scroll delta computed with the spec is written into the
                // animation state.
                state.value = node.calculateScrollDelta(spec, 0L)
                Unit
            }
            24 -> {
                val state = arg0 as DerivedSnapshotState<*>
                val listState = arg1 as LazyListState
                val itemScope = arg2 as LazyItemScopeImpl
                val content = state.value as LazyListIntervalContent
                // The nearest range from the scroll position bounds which items get keys in the
                // map below.
                val nearestRange = (listState.scrollPosition.currentInteraction as LazyLayoutNearestRangeState).value as IntRange
                val keyIndexMap = RectList()
                val intervals = content.intervals
                val first = nearestRange.first
                if (first < 0) {
                    throwIllegalStateException("negative nearestRange.first")
                }
                // The end is clamped to the last item index; example: range 5..20 over 12 items
                // gives 5..11.
                val last = minOf(nearestRange.last, intervals.itemsSize - 1)
                // An empty window, such as a range that starts past the last item, gives an empty
                // map, no keys and an offset of 0.
                if (last < first) {
                    keyIndexMap.items = emptyObjectIntMap<Any>()
                    keyIndexMap.stack = arrayOfNulls<Any>(0)
                    keyIndexMap.itemsSize = 0
                } else {
                    // stack holds keys by position relative to itemsSize, which here stores the
                    // first index; for 5..11 it has 7 slots and item 8 goes to slot 3.
                    val count = last - first + 1
                    keyIndexMap.stack = arrayOfNulls<Any>(count)
                    keyIndexMap.itemsSize = first
                    val map = MutableObjectIntMap<Any>(count)
                    val items = intervals.items as MutableVector<*>
                    if (first < 0 || first >= intervals.itemsSize) {
                        throwIndexOutOfBoundsException("Index " + first + ", size " + intervals.itemsSize)
                    }
                    if (last < 0 || last >= intervals.itemsSize) {
                        throwIndexOutOfBoundsException("Index " + last + ", size " + intervals.itemsSize)
                    }
                    if (last < first) {
                        throwIllegalArgumentException("toIndex (" + last + ") should be not smaller than fromIndex (" + first + ")")
                    }
                    // binarySearch finds the interval holding first, and the loop walks forward
                    // one interval at a time until the next interval starts past last.
                    var intervalIndex = binarySearch(first, items)
                    var startIndex = (items.content[intervalIndex] as IntervalList.Interval<*>).startIndex
                    // Map every key in the nearest range to its index.
                    while (startIndex <= last) {
                        val interval = items.content[intervalIndex] as IntervalList.Interval<*>
                        val keyFactory = interval.value.mOnInvalidateMenuCallback as ((Int) -> Any?)?
                        val intervalStart = interval.startIndex
                        // Each interval contributes only its overlap with first..last; example: an
                        // interval starting at 4 with size 3 covers 4..6, so with 5..11 it adds
                        // items 5 and 6.
                        var index = maxOf(first, intervalStart)
                        val end = minOf(last, interval.size + intervalStart - 1)
                        if (index <= end) {
                            while (true) {
                                // The key factory receives the index local to its interval;
                                // without a factory, DefaultLazyKey wraps the global index.
                                val key = keyFactory?.invoke(index - intervalStart) ?: DefaultLazyKey(index)
                                map.set(key, index)
                                (keyIndexMap.stack as Array<Any?>)[index - keyIndexMap.itemsSize] = key
                                if (index == end) {
                                    break
                                }
                                index++
                            }
                        }
                        startIndex += interval.size
                        intervalIndex++
                    }
                    keyIndexMap.items = map
                }
                LazyListItemProviderImpl(listState, content, itemScope, keyIndexMap)
            }
            25 -> {
                val node = arg0 as BringIntoViewResponderNode
                // Computes the target rect for this node; a null rect means there is nothing to
                // relocate, and the branch returns null.
                val rect = BringIntoViewResponderNode.`bringIntoView$localRect`(
                    node,
                    arg1 as NodeCoordinator,
                    arg2 as `Recomposer$$ExternalSyntheticLambda6`
                )
                if (rect != null) {
                    val responder = node.responder
                    // A viewport size of -1 by -1 marks a responder that has not been placed, and
                    // a request made then is rejected.
                    if (responder.viewportSize == IntSize(-1, -1)) {
                        throwIllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The rect is moved by the negated relocation offset; example: an offset of
                    // (0, 40) moves it 40 pixels up.
                    rect.translate(-responder.relocationOffset(rect, responder.getViewportSizeOrZero(), 0L))
                } else {
                    null
                }
            }
            26 -> {
                val sheetState = arg1 as SheetState
                val scope = arg0 as CoroutineScope
                val targetState = arg2 as SheetState
                // The sheet is expanded only if its confirmValueChange accepts Expanded; the
                // branch returns true either way.
                if (sheetState.anchoredDraggableState.confirmValueChange.invoke(SheetValue.Expanded) as Boolean) {
                    scope.launch(block = `ModalBottomSheetKt$ModalBottomSheet$5$1`(targetState, null, 6) as suspend CoroutineScope.() -> Unit)
                }
                true
            }
            27 -> {
                val tooltipState = arg1 as TooltipStateImpl
                val scope = arg0 as CoroutineScope
                val state = arg2 as MutableState<Boolean>
                // Work on the tooltip is launched and the flag set to false only while the tooltip
                // is visible; otherwise nothing changes.
                if (tooltipState.isVisible) {
                    scope.launch(block = `DaemonReleases$binary$2`(tooltipState, null, 7) as suspend CoroutineScope.() -> Unit)
                    state.value = false
                }
                Unit
            }
            28 -> {
                val composer = arg0 as GapComposer
                val list = arg1 as ChangeList
                val reader = arg2 as SlotReader
                // The current change list is saved before the swap. Each finally block restores
                // one layer, so the composer gets back its change list, reader, overrides,
                // provider updates and root flag even if the content throws.
                val changeListWriter = composer.changeListWriter
                val changeList = changeListWriter.changeList
                // Run the movable content against the given change list and reader, restoring the composer afterwards.
                try {
                    changeListWriter.changeList = list
                    val previousReader = composer.reader
                    val nodeCountOverrides = composer.nodeCountOverrides
                    val providerUpdates = composer.providerUpdates
                    // Overrides and provider updates are cleared, so the movable content does not
                    // run with those of the surrounding composition.
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = reader
                        val implicitRootStart = changeListWriter.implicitRootStart
                        try {
                            changeListWriter.implicitRootStart = false
                            // implicitRootStart stays false for the duration of this call, and the
                            // content, locals and parameter come from the stored reference.
                            composer.invokeMovableContentLambda(reference.content, reference.locals, reference.parameter, true)
                        } finally {
                            changeListWriter.implicitRootStart = implicitRootStart
                        }
                    } finally {
                        composer.reader = previousReader
                        composer.nodeCountOverrides = nodeCountOverrides
                        composer.providerUpdates = providerUpdates
                    }
                } finally {
                    changeListWriter.changeList = changeList
                }
                Unit
            }
            else -> {
                // Every code not matched above, negative ones included, builds a composition stack
                // trace from a slot writer and an error context.
                val anchor = arg0 as GapAnchor?
                val writer = arg1 as SlotWriter
                val context = arg2 as OperationErrorContext
                // With an anchor, the writer first moves by the distance to the anchored group, so
                // the trace starts there; a null anchor keeps the current group.
                if (anchor != null) {
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val trace = NavUtils.buildTrace(writer, null, writer.currentGroup, null)
                val frame = trace.lastOrNull() as ComposeStackTraceFrame?
                val groupOffset = frame?.groupOffset
                // The context trace is built with the group offset of the writer trace's last
                // frame, or with null when that trace is empty.
                var contextTrace = context.buildStackTrace(groupOffset)
                // Example: with offset 7, the first context frame becomes one with the same group
                // key, no source information and offset 7.
                if (groupOffset != null && contextTrace.isNotEmpty()) {
                    val firstFrame = contextTrace.first() as ComposeStackTraceFrame
                    // Replace the first frame with one carrying the writer's group offset.
                    contextTrace = listOf(ComposeStackTraceFrame(firstFrame.groupKey, null, groupOffset)) + contextTrace.drop(1)
                }
                // The result lists the writer frames first, then the context frames, and keeps the
                // context's source-information flag.
                ComposeStackTrace(trace + contextTrace, context.sourceInformationEnabled)
            }
        }
    }
}
