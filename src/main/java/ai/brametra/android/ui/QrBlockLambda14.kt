/*
 * Packs many small no-argument UI callbacks into one Function0 whose invoke switches on a byte tag
 * and casts the three captured values to the types that branch expects. Most branches first close
 * a dialog or clear a state holder, then hand a value to a callback, start an activity or launch a
 * coroutine. Tag 28 instead builds a lazy-list item provider, and the last branch computes a
 * bring-into-view rectangle; both return it. The secondary constructors fix the tag and the slot
 * order for common call shapes, so the argument order a caller passes must match the casts in the
 * chosen branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.pick
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.TunnelMode

// Shared no-argument action; classId selects which action runs on the captured values.
class QrBlockLambda14(private val classId: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Function0<Any?>
{
    /**
     * Stores the flag state first and the text last, the slot order tag 20 reads: it hides the
     * flag, then copies the text into textState.
     */
    constructor(text: String, shownState: MutableState<Boolean>, textState: MutableState<String>) :
        this(20, shownState, textState, text)

    /**
     * The ColumnScope is only a receiver marker and is not stored; here the tag comes last, while
     * the primary constructor takes it first.
     */
    constructor(scope: ColumnScope, state: MutableState<*>, second: Any?, third: Any?, classId: Byte) :
        this(classId, state, second, third)

    constructor(first: Any?, second: Any?, third: Any?, classId: Byte) : this(classId, first, second, third)

    /**
     * Drops the ColumnScope and stores onDismiss, uriHandler and url in the order tag 2 casts
     * them.
     */
    constructor(onDismiss: Function0<Unit>, scope: ColumnScope, uriHandler: UriHandler, url: String) :
        this(2, onDismiss, uriHandler, url)

    /**
     * Stores other second and text third; tag 22 passes third then second, so onSubmit receives
     * (text, other).
     */
    constructor(onSubmit: (String, String) -> Unit, text: String, other: String) :
        this(22, onSubmit, other, text)

    /**
     * Action branches end by returning Unit, while tag 28 returns a LazyListItemProviderImpl and
     * the last branch returns a Rect or null.
     */
    override fun invoke(): Any?
    {
        when (this.classId)
        {
            // The dialog flag is cleared before opening the link, and any exception from openUri
            // is swallowed, so the tap still closes the dialog.
            0.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val uriHandler = (this.second as UriHandler)
                val url = (this.third as String)
                shownState.value = false
                try
                {
                    uriHandler.openUri(url)
                }
                catch (_: Throwable)
                {
                }
            }
            1.toByte() ->
            {
                val openOn = (this.first as Pair<String, String>?)
                val opener = (this.second as ChatOpener)
                val text = (this.third as String)
                // A non-null pair sends the text through runOn with the pair's first string; the
                // pair's second string is not used.
                if (openOn != null)
                {
                    opener.runOn.invoke(openOn.first, text)
                }
                else
                {
                    opener.run.invoke(text)
                }
            }
            // Same as tag 0, but the dialog is dismissed through a callback instead of by writing
            // a state.
            2.toByte() ->
            {
                val onDismiss = (this.first as Function0<Unit>)
                val uriHandler = (this.second as UriHandler)
                val url = (this.third as String)
                onDismiss.invoke()
                try
                {
                    uriHandler.openUri(url)
                }
                catch (_: Throwable)
                {
                }
            }
            3.toByte() ->
            {
                val onDismiss = (this.first as Function0<Unit>)
                val opener = (this.second as ChatOpener)
                val url = (this.third as String)
                onDismiss.invoke()
                opener.openInHewy.invoke(url)
            }
            4.toByte() ->
            {
                val onDismiss = (this.first as Function0<Unit>)
                val context = (this.second as Context)
                val text = (this.third as String)
                onDismiss.invoke()
                // Wraps a plain-text SEND intent in a chooser with no title, so the user picks the
                // receiving app.
                context.startActivity(Intent.createChooser(Intent("android.intent.action.SEND")
                    .setType("text/plain").putExtra("android.intent.extra.TEXT", text), null))
            }
            5.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val onPick = (this.second as (String) -> Unit)
                val line = (this.third as ModelLine)
                shownState.value = false
                // Requires a ModelLine.Choose with at least one key, or the cast or first()
                // throws; the env of its first key is what gets picked.
                onPick.invoke((line as ModelLine.Choose).keys.first().env)
            }
            6.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val onPick = (this.second as (OpenedItem) -> Unit)
                val item = (this.third as OpenedItem)
                shownState.value = false
                onPick.invoke(item)
            }
            7.toByte() ->
            {
                val askState = (this.first as MutableState<Any?>)
                val agent = (this.second as BrowserAgent)
                val host = (this.third as String)
                // Clears the pending ask first, then records the NEVER policy for this host.
                askState.value = null
                agent.setPolicy(BrowserAgent.AskPolicy.NEVER, host)
            }
            8.toByte() ->
            {
                val textState = (this.first as MutableState<String>)
                val fieldState = (this.second as MutableState<TextFieldValue>)
                val doneState = (this.third as MutableState<Boolean>)
                // Both the plain string and the field value are reset so the field and its backing
                // text agree, then the done flag is set.
                textState.value = ""
                fieldState.value = TextFieldValue("")
                doneState.value = true
            }
            9.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val model = (this.second as AppModel)
                val item = (this.third as PageItem)
                shownState.value = false
                // The menu is hidden before the item, identified by its itemId, is moved to the
                // server through the model's openings.
                model.openings.moveToServer(item.itemId)
            }
            10.toByte() ->
            {
                val docState = (this.first as MutableState<Doc>)
                val errorState = (this.second as MutableState<Any?>)
                val reloadCount = (this.third as MutableIntState)
                // Loading and null may already be set from an earlier retry, so the counter
                // increase (for example 3 to 4) is the value that changes on every call.
                docState.value = Doc.Loading
                errorState.value = null
                reloadCount.intValue = reloadCount.intValue + 1
            }
            11.toByte() ->
            {
                val rowState = (this.first as MutableState<SavedPasswordRow?>)
                val onForget = (this.second as (String) -> Unit)
                val row = (this.third as SavedPasswordRow)
                rowState.value = null
                // The prompt state is cleared first, and only the row's serverID is passed on.
                onForget.invoke(row.serverID)
            }
            12.toByte() ->
            {
                val promptState = (this.first as MutableState<Any?>)
                val context = (this.second as Context)
                val saved = (this.third as OpenFiles.Opened.Saved)
                promptState.value = null
                QrCodes.openSaved(context, saved)
            }
            13.toByte() ->
            {
                val connection = (this.first as ServerConnection)
                val onDone = (this.second as Function0<Unit>)
                val agent = (this.third as AgentInfo)
                // The stop runs on the app's scope, and onDone is called right after launching,
                // without waiting for stopAgent to finish.
                connection.app.scope.launch { connection.stopAgent(agent) }
                onDone.invoke()
            }
            14.toByte() ->
            {
                val scope = (this.first as CoroutineScope)
                val connection = (this.second as ServerConnection)
                val agent = (this.third as AgentInfo)
                // Unlike tag 13, the start is launched on the caller's scope, and no completion
                // callback runs.
                scope.launch { connection.startAgent(agent) }
            }
            15.toByte() ->
            {
                val optionState = (this.first as MutableState<ServerKeyOption?>)
                val onPick = (this.second as (ServerKeyOption) -> Unit)
                val option = (this.third as ServerKeyOption)
                // Clears the pending option before passing it to the callback.
                optionState.value = null
                onPick.invoke(option)
            }
            16.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val onPick = (this.second as (String) -> Unit)
                val row = (this.third as ServerKeyRow)
                shownState.value = false
                onPick.invoke(row.env)
            }
            17.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val onPick = (this.second as (ServerExtraKey) -> Unit)
                val key = (this.third as ServerExtraKey)
                shownState.value = false
                onPick.invoke(key)
            }
            // Passes the session id and the item straight to the callback; no state is touched.
            18.toByte() -> (this.first as (String, OpenedItem) -> Unit).invoke((this.second as SessionInfo).id,
                (this.third as OpenedItem))
            19.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val context = (this.second as Context)
                val item = (this.third as OpenedItem)
                shownState.value = false
                try
                {
                    // Uses the item's subtitle as the URI to view; any exception from
                    // startActivity is swallowed, and the menu is already hidden by then.
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(item.subtitle)))
                }
                catch (_: Throwable)
                {
                }
            }
            20.toByte() ->
            {
                val shownState = (this.first as MutableState<Boolean>)
                val textState = (this.second as MutableState<String>)
                val text = (this.third as String)
                shownState.value = false
                textState.value = text
            }
            21.toByte() ->
            {
                val onPick = (this.first as (List<ApiKey>) -> Unit)
                val keys = (this.second as List<ApiKey>)
                val chosen = (this.third as SnapshotStateMap<String, String>)
                // Keeps only keys whose env name maps to exactly their fingerprint; for example,
                // chosen {A to f1} with keys (A,f1), (A,f2) and (B,f3) yields just (A,f1).
                onPick.invoke(keys.filter { key ->
                    chosen[key.envName] == key.fingerprint
                })
            }
            // Passing third then second undoes the swap made by the matching constructor.
            22.toByte() -> (this.first as (String, String) -> Unit).invoke(this.third as String,
                this.second as String)
            23.toByte() ->
            {
                val snippetState = (this.first as MutableState<Snippet?>)
                val snippet = (this.second as Snippet)
                val onRun = (this.third as (Any?) -> Unit)
                // A snippet with no placeholders runs at once as a typed command; otherwise it is
                // placed in snippetState and does not run here.
                if (snippet.placeholders.isEmpty())
                {
                    onRun.invoke(WebFiles.typed(snippet.command, snippet.run))
                }
                else
                {
                    snippetState.value = snippet
                }
            }
            24.toByte() ->
            {
                val keyboardController = (this.first as SoftwareKeyboardController?)
                val view = (this.second as View)
                val focusManager = (this.third as FocusManager)
                // clearFocus is guarded so that a failure there still lets the keyboard hide; a
                // null controller or a missing InputMethodManager only skips that path.
                try
                {
                    focusManager.clearFocus()
                }
                catch (_: Throwable)
                {
                }
                if (keyboardController != null)
                {
                    keyboardController.hide()
                }
                view.context.getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            25.toByte() ->
            {
                val current = (this.first as TunnelMode)
                val selected = (this.second as TunnelMode)
                val onChange = (this.third as (TunnelMode) -> Unit)
                // Choosing the mode that is already current does nothing.
                if (current != selected)
                {
                    onChange.invoke(selected)
                }
            }
            // Passes the drawing and a one-element set of the current look to pick with the
            // default random source, and forwards the result.
            26.toByte() -> (this.first as (WrenLook) -> Unit).invoke(pick((this.second as WrenDrawing),
                setOf((this.third as WrenLook)), Random.Default))
            27.toByte() ->
            {
                val node = (this.first as ContentInViewNode)
                val animationState = (this.second as UpdatableAnimationState)
                val spec = (this.third as BringIntoViewSpec)
                // Resume and drop the pending requests that are already fully visible.
                val requests = node.bringIntoViewRequests.requests
                // Walks back from the newest request, resuming each whose bounds are null or fully
                // visible and stopping at the first that is not; older requests stay queued.
                while (requests.isNotEmpty())
                {
                    val bounds = requests.last().currentBounds()
                    val visible = if (bounds == null) true else with(node) { bounds.isMaxVisible() }
                    if (!visible)
                    {
                        break
                    }
                    requests.removeAt(requests.size - 1).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking is turned off once the focused rect is fully visible.
                if (node.trackingFocusedChild)
                {
                    val focusedRect = node.getFocusedRect()
                    if (focusedRect != null && with(node) { focusedRect.isMaxVisible() })
                    {
                        node.trackingFocusedChild = false
                    }
                }
                // The delta is computed with IntSize.Zero as the size and written as the
                // animation's new target value.
                animationState.value = node.calculateScrollDelta(spec, IntSize.Zero)
            }
            28.toByte() ->
            {
                val intervalContentState = (this.first as State<LazyListIntervalContent>)
                val listState = (this.second as LazyListState)
                val itemScope = (this.third as LazyItemScopeImpl)
                val intervalContent = intervalContentState.value
                // Keys are indexed only for the range of items near the visible ones.
                val keyIndexMap = NearestRangeKeyIndexMap(listState.scrollPosition.nearestRangeState.value,
                    intervalContent)
                // A new provider is built on each call from the current content and the key map
                // for the nearest range.
                return LazyListItemProviderImpl(listState,
                    intervalContent,
                    itemScope,
                    keyIndexMap)
            }
            else ->
            {
                val node = (this.first as BringIntoViewResponderNode)
                val childCoordinates = (this.second as NodeCoordinator)
                val boundsProvider = (this.third as () -> Rect?)
                // Returns null when the child's rect cannot be mapped into this node.
                val localRect = node.localRect(childCoordinates, boundsProvider) ?: return null
                val responder = node.responder
                // A viewport of IntSize(-1, -1) marks a responder that has not been sized yet, and
                // it is rejected with an exception.
                if (responder.viewportSize == IntSize(-1, -1))
                {
                    throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // Shifts the rect against the relocation offset; for example, an offset of (0, 40)
                // moves a rect with top 100 to top 60.
                return localRect.translate(-responder.relocationOffset(localRect, responder.viewportSizeOrZero))
            }
        }
        // Reached by every branch that does not return a value itself.
        return Unit
    }

}
