/*
 * Collects suspend helpers that callers launch from coroutines to drive UI and sync work. Each
 * takes the state holders it updates as parameters rather than keeping fields, so the class holds
 * no state of its own. Most follow one pattern: run a daemon or service call, rethrow
 * CancellationException so cancellation still propagates, turn any other exception into a message
 * through PlainError.message, and clear a loading flag last. Others are long-running watchers that
 * loop or collect a flow until a condition or cancellation ends them. A last group works directly
 * on Compose text input, trackpad scrolling and the recomposer's runner registration.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentOutdated
import ai.brametra.android.daemon.AgentPlan
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.text
import ai.brametra.android.sync.SyncService
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.AgentUpdateState
import ai.brametra.android.ui.WebViewTab
import android.content.Context
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.TrackpadScrollingLogic
import androidx.compose.foundation.gestures.TrackpadScrollingLogic.TrackpadScrollDelta
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.computeSizeForDefaultText
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.handwriting.isStylusHandwritingSupported
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.foundation.text.input.internal.inputMethodManagerFactory
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.composeImmediateRuntimeError
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.advanceGlobalSnapshot
import androidx.compose.runtime.snapshots.applyObservers
import androidx.compose.runtime.snapshots.emptyLambda
import androidx.compose.runtime.snapshots.lock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Has no fields; every method works only on its arguments, so one instance can serve any number of
 * concurrent calls.
 */
class OpeningsSyncMoved1 {
    /** Send keys to a session; a failure ends up in [error], and [done] is set either way. */
    suspend fun sendKeys(
        connection: ServerConnection,
        keys: List<String>,
        error: MutableState<String?>,
        done: MutableState<Boolean>,
    ) {
        // A cancelled send is rethrown rather than reported, so cancellation still propagates;
        // any other Throwable is reported through error and done still becomes true.
        try {
            connection.sendKeys(keys)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error.value = PlainError.message(null, e)
        }
        done.value = true
    }

    /** Close the terminal, whatever the daemon answers, and drop its opening. */
    suspend fun closeTerminal(connection: ServerConnection, id: String, owner: AppModel, onDone: () -> Unit) {
        // The daemon's result or failure is ignored, so the opening keyed "terminal-<id>" is
        // forgotten and onDone runs even when the close call fails.
        runCatching { connection.closeTerminal(id) }
        owner.openings.forget("terminal-$id", true)
        onDone()
    }

    /** Polls the tab every 250 ms and answers OTHER_SITE once it is no longer on the starting site. */
    suspend fun watchTabs(
        support: kotlinx.coroutines.CompletableDeferred<BrowserAgent.AccessAnswer>,
        agent: BrowserAgent,
        item: PageItem,
        fallbackTab: WebViewTab,
        startAddress: String,
    ) {
        // Returns at once if another path has already answered, before any polling is done.
        if (!support.isActive) return
        kotlinx.coroutines.delay(250)
        while (true) {
            // The tab is looked up again on every round, so a tab registered in agent.tabs after
            // the start is picked up; fallbackTab covers a missing entry.
            val tab = agent.tabs[item.id] ?: fallbackTab
            tab.address?.let { address ->
                val host = runCatching { java.net.URI(address).host }.getOrNull()?.lowercase()
                val startHost = runCatching { java.net.URI(startAddress).host }.getOrNull()?.lowercase()
                // A null host on either side also counts as another site. Otherwise both the hosts
                // and their BrowserAgent.domain results must differ, so equal hosts never trigger
                // the answer.
                if (host == null || startHost == null ||
                    (host != startHost && BrowserAgentCompanion.domain(host) != BrowserAgentCompanion.domain(startHost))
                ) support.complete(BrowserAgent.AccessAnswer.OTHER_SITE)
            }
            // complete only succeeds once; after it, isActive turns false and the loop exits here.
            // A tab with a null address just keeps waiting.
            if (!support.isActive) return
            kotlinx.coroutines.delay(250)
        }
    }

    /** Fetch the limits for [info]; a timeout or any other error leaves them null. */
    suspend fun refreshLimits(
        server: Server,
        plan: AgentPlan,
        s: String,
        connection: ServerConnection,
        info: AgentInfo,
    ) = UsageStore.Reply(
        server.id,
        plan.id,
        s,
        try {
            // The limits must arrive within 45 seconds, or the reply carries null for them.
            kotlinx.coroutines.withTimeout(45_000) { connection.limits(info) }
        } catch (error: CancellationException) {
            // TimeoutCancellationException is itself a CancellationException, so it has to be
            // singled out here; any other cancellation is rethrown so the caller's cancellation
            // still works.
            if (error is TimeoutCancellationException) null else throw error
        } catch (e: Exception) {
            // Any ordinary failure is swallowed; the Reply is still built with the server id, the
            // plan id and s.
            null
        },
    )

    /** Resolve a tab URL and open it, holding [loading] for the whole of it. */
    suspend fun openTab(
        context: Context,
        url: suspend () -> String,
        loading: MutableState<Boolean>,
        error: MutableState<String?>,
    ) {
        try {
            // The url lambda is awaited first, so a failure while resolving it is reported the
            // same way as a failure while opening the tab.
            AgentOps.openCustomTab(context, url())
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error; the finally block still
            // clears loading.
            throw e
        } catch (e: Exception) {
            error.value = PlainError.message(null, e)
        } finally {
            // Runs on success, failure and cancellation alike.
            loading.value = false
        }
    }

    suspend fun updateAgent(
        connection: ServerConnection,
        info: AgentInfo,
        state: MutableState<AgentUpdateState?>,
    ) {
        // Stores either Done with the daemon's reply or Failed with a readable message; a
        // cancellation leaves state untouched and propagates.
        state.value = try {
            AgentUpdateState.Done(connection.updateAgent(info.id, null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AgentUpdateState.Failed(PlainError.message(null, e))
        }
    }

    suspend fun createTerminal(
        connection: ServerConnection,
        open: (String) -> Unit,
        error: MutableState<String?>,
        loading: MutableState<Boolean>,
    ) {
        try {
            // A reply that is not a JsonObject throws ClassCastException, which the generic catch
            // below turns into an error message.
            val result = connection.createTerminal() as JsonObject
            // If the id field is missing or text gives null, the !! throws NullPointerException,
            // which is also reported through error; open only ever runs with a non-null id.
            val id = result["id"].text!!
            open(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error.value = PlainError.message(null, e)
        } finally {
            loading.value = false
        }
    }

    suspend fun scrollToFind(
        find: ChatFind?,
        scrolling: MutableState<Boolean>,
        matchMode: MutableState<Boolean>,
        saved: MutableState<Triple<Int, Int, Boolean>?>,
        list: LazyListState,
    ) {
        // A null find means there is no search state yet, so nothing is saved or restored.
        if (find == null) return
        if (find.isOpen) {
            // Opening: snapshot where we were.
            saved.value = Triple(list.firstVisibleItemIndex, list.firstVisibleItemScrollOffset, matchMode.value)
            scrolling.value = false
        } else {
            // Closing: return to the snapshot, but only once a match was shown.
            val snapshot = saved.value ?: return
            saved.value = null
            // Nothing is restored when no match was ever shown, or when scrolling is true at close
            // time.
            if (!find.showedMatch || scrolling.value) return
            // With (12, 40, false) the list jumps back to item 12 at offset 40; with true as the
            // third value, match mode is switched back on instead of scrolling.
            if (snapshot.third) matchMode.value = true
            else list.scrollToItem(snapshot.first, snapshot.second)
        }
    }

    /** Collect [flow] into [impl] while [registry] is at least [state]. */
    suspend fun <T> observeLifecycle(
        registry: LifecycleRegistry,
        state: Lifecycle.State,
        context: CoroutineContext,
        flow: Flow<T>,
        impl: ProduceStateScope<T>,
    ) {
        // repeatOnLifecycle cancels the block when the lifecycle drops below state and starts a
        // fresh collection when it comes back up; it returns only once the lifecycle is destroyed.
        registry.repeatOnLifecycle(state) {
            // Collection runs in the given context, and each emitted value replaces the produced
            // state's value.
            withContext(context) { flow.collect { impl.value = it } }
        }
    }

    /** Reload the authorized keys of every reachable server, ignoring failures, then bump [revision]. */
    suspend fun loadAuthorizedKeys(model: AppModel, loading: MutableState<Boolean>, revision: MutableIntState) {
        // Only connections in the CONNECTED or NO_DAEMON state are asked; all other states are
        // skipped.
        val reachable = model.connections.values.filter {
            it.status.value.state == ConnectionState.CONNECTED || it.status.value.state == ConnectionState.NO_DAEMON
        }
        // The calls run one after another. Each result and each failure is discarded, so one
        // failing server does not stop the rest.
        for (connection in reachable) runCatching { connection.authorizedKeys() }
        loading.value = false
        // The bump comes after loading is cleared and gives observers a changed value even when no
        // key list changed.
        revision.intValue += 1
    }

    /** Publish the forward's status on every change until it stops running. */
    suspend fun watchForward(core: CoreForward, forwards: Forwards, forward: SavedForward) {
        // The first status is read before the loop, so it is published even if the forward has
        // already stopped.
        var status = core.status()
        while (true) {
            // Adds or replaces this forward's entry in the status map atomically, keyed by forward
            // id.
            forwards._status.update { it + (forward.id to status) }
            if (!status.running) {
                // Cleanup is launched in forwards.scope instead of running inline, so it is not a
                // child of this coroutine and the loop ends right away.
                forwards.scope.launch { forwards.stopped(forward, core) }
                break
            }
            // core.changed is handed the version just published, and its result becomes the next
            // status to publish.
            status = core.changed(status.version)
        }
    }

    suspend fun updateOutdatedAgent(
        update: suspend (String, String) -> String,
        outdated: AgentOutdated,
        state: MutableState<AgentUpdateState?>,
    ) {
        state.value = try {
            // The update lambda gets the agent and its target version from outdated, and the
            // string it returns goes into Done.
            AgentUpdateState.Done(update(outdated.agent, outdated.updateTo))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AgentUpdateState.Failed(PlainError.message(null, e))
        }
    }

    suspend fun watchScroll(
        list: LazyListState,
        actions: ChatActions,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
    ) {
        // snapshotFlow emits the index once at the start and then only when it changes, so
        // actions.scrolled runs once for each new first visible item rather than for every pixel
        // of scrolling.
        snapshotFlow { list.firstVisibleItemIndex }
            .collect { index -> actions.scrolled(index, first, second, third) }
    }

    /** Run [action]; its failure message, or null, goes to [error], then [busy] is released. */
    suspend fun runAction(action: suspend () -> Unit, error: MutableState<String?>, busy: MutableState<Boolean>) {
        // A successful action writes null, which clears any earlier error.
        error.value = try {
            action()
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            PlainError.message(null, e)
        }
        // Reached after success or after a reported failure; a cancellation propagates before this
        // line is reached.
        busy.value = false
    }

    suspend fun detectTapAndPress(
        scope: CoroutineScope,
        pointerScope: PointerInputScope,
        onPress: suspend PressGestureScope.(Offset) -> Unit,
        onTap: ((Offset) -> Unit)?,
        pressScope: PressGestureScopeImpl,
    ) {
        // awaitEachGesture runs tapAndPress once per gesture and waits for all pointers to lift
        // before starting the next one, until the pointer input coroutine is cancelled.
        pointerScope.awaitEachGesture { tapAndPress(scope, onPress, onTap, pressScope) }
    }

    /** Scroll by each trackpad delta, feeding the velocity tracker, until a delta marks the end. */
    suspend fun trackpadScroll(
        scope: NestedScrollScope,
        logic: ScrollingLogic,
        trackpad: TrackpadScrollingLogic,
        event: Ref.ObjectRef<TrackpadScrollDelta>,
    ) {
        while (true) {
            // Turns the current event's offset into a delta along a single axis, reversed as logic
            // requires.
            val axisDelta = logic.toSingleAxisDeltaFromAngle(logic.reverseIfNeeded(event.element.value))
            val scrolling = trackpad.scrollingLogic
            // The scroll happens before the end check, so the final delta of a gesture is applied
            // too.
            scrolling.toFloat(
                scrolling.reverseIfNeeded(
                    scope.scrollByWithOverscroll(
                        NestedScrollSource.UserInput,
                        scrolling.toOffset(scrolling.reverseIfNeeded(axisDelta)),
                    )
                )
            )
            // Stops right after applying an event whose isEnd is set.
            if (event.element.isEnd) return
            // Suspends until the next delta arrives. event is a shared Ref, so the caller sees the
            // latest event after return.
            event.element = coroutineScope { trackpad.channel.receive() }
            val received = event.element
            // Each received delta is recorded per axis with its timestamp, feeding the fling
            // velocity.
            trackpad.velocityTracker.xVelocityTracker.addDataPoint(received.timeMillis, received.value.x)
            trackpad.velocityTracker.yVelocityTracker.addDataPoint(received.timeMillis, received.value.y)
            // sumOrNull folds deltas already queued in the channel into one. For example, three
            // queued deltas become one scroll step instead of three.
            val pending = TrackpadScrollingLogic.sumOrNull(trackpad.channel)
            if (pending != null) {
                trackpad.velocityTracker.xVelocityTracker.addDataPoint(pending.timeMillis, pending.value.x)
                trackpad.velocityTracker.yVelocityTracker.addDataPoint(pending.timeMillis, pending.value.y)
                // The queued sum is merged into the event that the next round scrolls by.
                event.element = event.element + pending
            }
        }
    }

    /** Follow the field's writeable state, always ending the input session when done. */
    suspend fun followWriteable(
        state: LegacyTextFieldState,
        writeable: MutableState<Boolean>,
        textInputService: TextInputService,
        manager: TextFieldSelectionManager,
        imeOptions: ImeOptions,
    ) {
        try {
            // snapshotFlow emits the current writeable value first and again on each change; every
            // emission restarts input with that value.
            snapshotFlow { writeable.value }
                .collect { isWriteable -> state.restartInput(isWriteable, textInputService, manager, imeOptions) }
        } finally {
            // Runs on cancellation too, so leaving composition still ends the input session.
            endInputSession(state)
        }
    }

    /** Bring the end of the selection into view; an empty field uses the size of default text. */
    suspend fun bringSelectionIntoView(
        requester: BringIntoViewRequesterImpl,
        value: TextFieldValue,
        state: LegacyTextFieldState,
        layout: TextLayoutResultProxy,
        mapping: OffsetMapping,
    ) {
        val textDelegate = state.textDelegate
        val layoutResult = layout.value
        // Uses the end of the selection (the larger of start and end), mapped into transformed
        // text, because layout positions refer to the displayed text.
        val offset = mapping.originalToTransformed(value.selection.max)
        val box = when {
            // Inside the text, the box of the character at the offset is used.
            offset < layoutResult.layoutInput.text.text.length -> layoutResult.getBoundingBox(offset)
            // At the end of non-empty text there is no character at offset, so the previous one is
            // used: for "abc" and offset 3, the box of index 2.
            offset != 0 -> layoutResult.getBoundingBox(offset - 1)
            else -> {
                // Only an empty field reaches here. A rectangle one pixel wide and as tall as
                // default text still gives the view something to scroll to.
                val size = computeSizeForDefaultText(
                    textDelegate.style,
                    textDelegate.density,
                    textDelegate.fontFamilyResolver,
                )
                Rect(0f, 0f, 1f, size.height.toFloat())
            }
        }
        requester.bringIntoView(box)
    }

    /** Start the input method with a new request; the adapter's current request is cleared afterwards. */
    suspend fun startInput(
        scope: CoroutineScope,
        session: AndroidPlatformTextInputSession,
        onRequestCreated: ((LegacyTextInputMethodRequest) -> Unit)?,
        adapter: AndroidLegacyPlatformTextInputServiceAdapter,
        node: LegacyAdaptingPlatformTextInputModifierNode,
    ): Nothing {
        val inputMethodManager = inputMethodManagerFactory(session.view)
        // The request maps local coordinates to the screen through the node.
        val request = LegacyTextInputMethodRequest(
            session.view,
            { matrix -> node.localToScreen(matrix) },
            inputMethodManager,
        )
        // The handwriting watcher is launched in scope and not awaited, so it runs alongside the
        // input method.
        if (isStylusHandwritingSupported) {
            scope.launch { adapter.watchHandwriting(inputMethodManager) }
        }
        // The callback sees the request before it is installed on the adapter and before input
        // starts.
        onRequestCreated?.invoke(request)
        adapter.currentRequest = request
        // startInputMethod never returns normally, matching the Nothing return type; the finally
        // block clears currentRequest once it is cancelled or throws.
        try {
            session.startInputMethod(request)
        } finally {
            adapter.currentRequest = null
        }
    }

    /** Run [block] as the recomposer's runner job, registered and cleaned up around it. */
    suspend fun recompositionRunner(
        scope: CoroutineScope,
        recomposer: Recomposer,
        block: suspend CoroutineScope.(MonotonicFrameClock) -> Unit,
        clock: BroadcastFrameClock,
    ) {
        // The calling scope's job is recorded as the runner, so the cleanup below can tell whether
        // this call still owns the recomposer.
        val job = scope.coroutineContext.job
        synchronized(recomposer.stateLock) {
            recomposer.closeCause?.let { throw it }
            // States at or below ShuttingDown mean the recomposer can no longer run, so starting
            // is refused.
            if (recomposer._state.value <= Recomposer.State.ShuttingDown) {
                throw IllegalStateException("Recomposer shut down")
            }
            // Only one runner may be registered at a time.
            if (recomposer.runnerJob != null) {
                throw IllegalStateException("Recomposer already running")
            }
            recomposer.runnerJob = job
            // deriveStateLocked must give null right after the runner is registered; a non-null
            // result is reported as a runtime error.
            if (recomposer.deriveStateLocked() != null) {
                composeImmediateRuntimeError("called outside of runRecomposeAndApplyChanges")
            }
        }

        // Register the apply observer: advance the global snapshot, then add it to the observers.
        val observer: (Set<Any>, Snapshot) -> Unit = { changed, _ -> recomposer.recordApplied(changed) }
        // Advancing first means changes pending in the global snapshot are applied before this
        // observer joins the list.
        advanceGlobalSnapshot(emptyLambda)
        synchronized(lock) {
            // The observer list is replaced with a new list under lock rather than changed in
            // place.
            applyObservers = applyObservers + observer
        }
        // Disposing the handle removes exactly this observer again.
        val handle = ObserverHandle {
            synchronized(lock) {
                applyObservers = applyObservers - observer
            }
        }

        val running = Recomposer._runningRecomposers
        // A lock-free add to the shared set of running recomposers retries until the
        // compare-and-set wins. If add returns the same set, the info is already present and
        // nothing is written.
        while (true) {
            val old = running.value
            val updated = old.add(recomposer.recomposerInfo)
            if (old === updated || running.compareAndSet(old, updated)) break
        }
        try {
            val known = synchronized(recomposer.stateLock) { recomposer.knownCompositionsLocked() }
            // Every recompose scope stored in the slot tables of the known compositions is
            // invalidated, so all of them recompose under this runner.
            for (composition in known) {
                for (slot in (composition as CompositionImpl).slotStorage.slots) {
                    val recomposeScope = slot as? RecomposeScopeImpl ?: continue
                    recomposeScope.owner?.invalidate(recomposeScope, null)
                }
            }
            // block gets the broadcast clock and runs in a child scope; this call returns only
            // after block and its children finish.
            coroutineScope { block(clock) }
        } finally {
            // Cleanup runs on normal end, failure and cancellation, and the apply observer is
            // removed first.
            handle.dispose()
            synchronized(recomposer.stateLock) {
                // runnerJob is cleared only if it is still this job, so a runner registered by
                // another call meanwhile is left in place.
                if (recomposer.runnerJob === job) {
                    recomposer.runnerJob = null
                }
                if (recomposer.deriveStateLocked() != null) {
                    composeImmediateRuntimeError("called outside of runRecomposeAndApplyChanges")
                }
            }
            // Removes the info with the same compare-and-set retry as the add above.
            while (true) {
                val old = running.value
                val updated = old.remove(recomposer.recomposerInfo)
                if (old === updated || running.compareAndSet(old, updated)) break
            }
        }
    }
}
