/*
 * Implements one of eleven unrelated one-argument behaviours, chosen by a kind byte: attaching
 * picked or captured images to a new chat, building the API key list, resolving a peer chat card,
 * writing exported text to a document, stepping animation and scroll-decay frames, starting a text
 * input session, and pushing a navigation entry. Every constructor stores its captured values in
 * the same four untyped slots, and invoke casts each slot back to the type its branch expects. The
 * slot a constructor writes must therefore match the slot its branch reads. Callers build the
 * object once, and the UI or animation framework then calls invoke once per event or frame.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.durationScale
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.`LazyListScrollScopeKt$LazyLayoutScrollScope$1`
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * One-argument callback shared by several screens; [kind] selects the behaviour and
 * the four captured values are read with a different meaning for each kind.
 */
class ChatPartsCallback : (Any?) -> Any? {
    /**
     * Values 0 to 9 have their own branches in invoke, and any other value falls through to the
     * navigation branch.
     */
    @JvmField val kind: Byte
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Byte) {
        // With the general constructor, the caller must put each value in the slot that the chosen
        // kind's branch casts it from, or invoke throws ClassCastException.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Builds kind 1, the API key list builder, placing the model, header state, key list state and
     * item state where branch 1 reads them.
     */
    constructor(model: AppModel, state: MutableState<*>, keysState: State<*>, itemState: State<*>) {
        kind = 1
        first = model
        fourth = state
        second = keysState
        third = itemState
    }

    /**
     * Builds kind 6, the infinite transition frame callback; the float ref holds the last duration
     * scale seen.
     */
    constructor(timeState: MutableState<*>, transition: InfiniteTransition, scaleRef: Ref.FloatRef,
            scope: CoroutineScope) {
        kind = 6
        fourth = timeState
        first = transition
        third = scaleRef
        second = scope
    }

    /**
     * Builds kind 2, the camera capture result handler; the first state is the pending photo path,
     * which branch 2 reads from the fourth slot.
     */
    constructor(photoPath: MutableState<*>, scope: CoroutineScope, list: SnapshotStateList<*>,
            state: MutableState<*>) {
        kind = 2
        fourth = photoPath
        second = scope
        third = list
        first = state
    }

    /**
     * Builds kind 4, the document export handler; the error state receives the message when the
     * write fails.
     */
    constructor(onDone: Function0<*>, exportText: MutableState<*>, context: Context,
            errorState: MutableState<*>) {
        kind = 4
        second = onDone
        fourth = exportText
        first = context
        third = errorState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val context = first as Context
                val coroutineScope = second as CoroutineScope
                val snapshotStateList = third as SnapshotStateList<Any?>
                val mutableState = fourth as MutableState<Any?>
                // Input is the list of URIs the user picked.
                val uris = input as List<Uri>
                val parts = ArrayList<Pair<String, ChatPartsAction>>(uris.size)
                for (uri in uris) {
                    // A null MIME type from the resolver falls back to image/jpeg, so every URI
                    // still produces a part.
                    var type = context.contentResolver.getType(uri)
                    if (type == null) {
                        type = "image/jpeg"
                    }
                    parts.add(Pair(type, ChatPartsAction(context, uri, 9)))
                }
                // A single task is launched for the whole batch, not one per URI; an empty
                // selection still launches it with no parts.
                coroutineScope.launch(block = NewChatViewModel.StartTask(parts, snapshotStateList, mutableState, null, 10))
                return Unit
            }
            1 -> {
                val appModel = first as AppModel
                val mutableState = fourth as MutableState<Any?>
                val keysState = second as State<List<ApiKey>>
                val itemState = third as State<Any?>
                val lazyColumn = input as LazyListIntervalContent
                // The header item is always added first, ahead of the placeholder and every group.
                lazyColumn.item(content = ComposableLambdaImpl(-1710674156, true,
                        ApiKeysScreenHeader(appModel, mutableState)) as @Composable LazyItemScope.() -> Unit)
                // When the list is empty, the placeholder is the only item after the header,
                // because the grouping loop below adds nothing.
                if (keysState.value.isEmpty()) {
                    lazyColumn.item(content = CommonComposables.emptyListItem)
                }
                // LinkedHashMap keeps groups in the order each envName first appears; keys with
                // envs A, B, A give group A holding the first and third keys, then group B holding
                // the second.
                val grouped = LinkedHashMap<String, MutableList<ApiKey>>()
                for (apiKey in keysState.value) {
                    val envName = apiKey.envName
                    var group = grouped[envName]
                    if (group == null) {
                        group = ArrayList()
                        grouped[envName] = group
                    }
                    group.add(apiKey)
                }
                for ((env, list) in grouped) {
                    // Each section header gets the key "env:" plus the group name, and map keys
                    // are distinct, so no two header keys collide.
                    lazyColumn.item(key = "env:" + env, content = ComposableLambdaImpl(1221816751, true,
                            CommonSection(env, 1)) as @Composable LazyItemScope.() -> Unit)
                    val bySecret = CommonKeySelector(12)
                    val size = list.size
                    val keys = `Latch$await$2$2`(bySecret, list, 1)
                    val contentTypes = ChatScreenContentType(list, 1)
                    val row = ApiKeyRowContent(list, appModel, env, itemState)
                    // All rows of one group are added as a single items block of list.size
                    // entries, with per-index key and content type lambdas built over that group's
                    // list.
                    lazyColumn.items(size, keys as (Int) -> Any, contentTypes as (Int) -> Any?,
                            ComposableLambdaImpl(802480018, true, row) as @Composable LazyItemScope.(Int) -> Unit)
                }
                return Unit
            }
            2 -> {
                val photoPath = fourth as MutableState<String?>
                val coroutineScope = second as CoroutineScope
                val snapshotStateList = third as SnapshotStateList<Any?>
                val mutableState = first as MutableState<Any?>
                val success = input as Boolean
                // The pending path is read and cleared before the result is checked, so the next
                // capture starts with no stale path whatever the outcome.
                val path = photoPath.value
                val file = if (path != null) File(path) else null
                photoPath.value = null
                // A zero-length file counts as a failed capture even when success is true.
                if (success && file != null && file.length() > 0L) {
                    val parts = listOf(Pair("image/jpeg", ChatPartsFileAction(file, 0)))
                    coroutineScope.launch(block = NewChatViewModel.StartTask(parts, snapshotStateList, mutableState, null, 10))
                } else if (file != null) {
                    file.delete()
                }
                return Unit
            }
            3 -> {
                val server = first as Server?
                val findChat = second as Function3<Any?, Any?, Any?, Any?>
                val chatUi = third as ChatUi
                val chatWrens = fourth as ChatWrens?
                val name = input as String?
                var wren: PeerCardWren? = null
                var result: Any? = null
                if (server != null && name != null) {
                    // The lookup receives the peer name, the server id and the current chat id; a
                    // null result leaves the card null.
                    val peerChat = findChat.invoke(name, server.id, chatUi.info.id) as PeerChat?
                    if (peerChat != null) {
                        val chatServer = peerChat.server
                        val palette = ServerLook.palette(chatServer)
                        if (chatWrens != null) {
                            // When the look lookup returns null, a default WrenLook is used.
                            val look = chatWrens.look.invoke(chatServer.id, peerChat.sessionId) as WrenLook?
                            wren = PeerCardWren(chatWrens.drawing, palette, look ?: WrenLook())
                        }
                        // Without wren data, the card is still produced with the palette and a
                        // null wren.
                        result = PeerCardChat(palette, wren)
                    }
                }
                // Null whenever the server, the name or the matching peer chat is missing.
                return result
            }
            4 -> {
                val onDone = second as Function0<*>
                val exportText = fourth as MutableState<String?>
                val context = first as Context
                val errorState = third as MutableState<String?>
                val uri = input as Uri?
                val text = exportText.value
                if (uri != null && text != null) {
                    val error = runCatching {
                        // The non-null assertion turns a null stream into an exception that
                        // runCatching catches, so it is reported through errorState like any write
                        // failure.
                        context.contentResolver.openOutputStream(uri)!!.use { stream ->
                            stream.write(text.toByteArray(Charsets.UTF_8))
                        }
                    }.exceptionOrNull()
                    // A successful write clears any earlier error message.
                    errorState.value = if (error != null) PlainError.message(null, error) else null
                }
                exportText.value = null
                // When the URI or text is null, errorState keeps its earlier value, so a leftover
                // error also suppresses onDone.
                if (errorState.value == null) {
                    onDone.invoke()
                }
                return Unit
            }
            5 -> {
                val animatable = first as Animatable<Any?, AnimationVector>
                val animationState = second as AnimationState<Any?, AnimationVector>
                val onUpdate = third as ((Animatable<Any?, AnimationVector>) -> Unit)?
                val booleanRef = fourth as Ref.BooleanRef
                val scope = input as AnimationScope<Any?, AnimationVector>
                val internalState = animatable.internalState
                // The frame's value and velocity are copied into the animatable's internal state
                // before the bounds check.
                scope.updateState(internalState)
                val clamped = animatable.clampToBounds(scope.value)
                // Out-of-range values end the animation; with bounds 0 to 100 and a frame value of
                // 120, both states become 100, the callback runs once, the animation is cancelled
                // and the flag tells the caller it stopped at a bound.
                if (clamped != scope.value) {
                    internalState.value = clamped
                    animationState.value = clamped
                    onUpdate?.invoke(animatable)
                    scope.cancelAnimation()
                    booleanRef.element = true
                } else if (onUpdate != null) {
                    onUpdate.invoke(animatable)
                }
                return Unit
            }
            6 -> {
                val timeState = fourth as MutableState<State<*>?>
                val infiniteTransition = first as InfiniteTransition
                val scaleRef = third as Ref.FloatRef
                val coroutineScope = second as CoroutineScope
                // Input is the frame time in nanoseconds.
                val frameTime = input as Long
                val timeOverride = timeState.value
                // When a time override state is set, its value replaces the frame time as the play
                // time.
                val playTime = if (timeOverride != null) (timeOverride.value as Number).toLong() else frameTime
                val animations = infiniteTransition._animations
                // Long.MIN_VALUE marks a transition that has never started; a change in duration
                // scale also restarts timing, and every child is told to start again on the next
                // frame.
                if (infiniteTransition.startTimeNanos == Long.MIN_VALUE
                        || scaleRef.element != coroutineScope.coroutineContext.durationScale) {
                    infiniteTransition.startTimeNanos = frameTime
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        (content[i] as InfiniteTransition.TransitionAnimationState<*, *>).startOnTheNextFrame = true
                    }
                    scaleRef.element = coroutineScope.coroutineContext.durationScale
                }
                val scale = scaleRef.element
                // A scale of zero means animations are disabled, so each child jumps straight to
                // its target value.
                if (scale == 0.0f) {
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        animationState.value = animationState.animation.mutableTargetValue
                        animationState.startOnTheNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale; 2,000,000 ns since start at scale 2
                    // gives 1,000,000 ns of animation time.
                    val playTimeNanos = ((playTime - infiniteTransition.startTimeNanos) / scale).toLong()
                    val content = animations.content
                    val size = animations.size
                    var allFinished = true
                    for (i in 0 until size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            infiniteTransition.refreshChildNeeded = false
                            if (animationState.startOnTheNextFrame) {
                                animationState.startOnTheNextFrame = false
                                // The offset records the play time at which this child restarted,
                                // so its elapsed time counts from its own start.
                                animationState.playTimeNanosOffset = playTimeNanos
                            }
                            val elapsed = playTimeNanos - animationState.playTimeNanosOffset
                            animationState.value = animationState.animation.getValueFromNanos(elapsed)
                            isFinished = animationState.animation.isFinishedFromNanos(elapsed)
                            animationState.isFinished = isFinished
                        }
                        if (!isFinished) {
                            allFinished = false
                        }
                    }
                    // The transition stays running while any child is unfinished.
                    infiniteTransition.isRunning = !allFinished
                }
                return Unit
            }
            7 -> {
                val lastValue = first as Ref.FloatRef
                val scrollScope = second as `LazyListScrollScopeKt$LazyLayoutScrollScope$1`
                val velocity = third as Ref.FloatRef
                val animateDecay = input as AnimationScope<Any?, AnimationVector>
                // The decay value is cumulative, so the delta is its change since the last frame;
                // a last value of 10 and a current value of 25 give 15.
                val delta = (animateDecay.value as Number).toFloat() - lastValue.element
                val consumed = scrollScope.scrollBy(delta)
                lastValue.element = (animateDecay.value as Number).toFloat()
                velocity.element = (animateDecay.typeConverter.convertFromVector(animateDecay.velocityVector) as Number).toFloat()
                // When scrolling consumes more than half a pixel less or more than asked, the list
                // has hit an edge and the decay is cancelled.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animateDecay.cancelAnimation()
                }
                return Unit
            }
            8 -> {
                val lastValue = first as Ref.FloatRef
                val mouseWheelScrollingLogic = second as MouseWheelScrollingLogic
                val nestedScrollScope = third as `ScrollingLogic$nestedScrollScope$1`
                val shouldCancel = fourth as (Any?) -> Any?
                val animateDecay = input as AnimationScope<Any?, AnimationVector>
                val delta = (animateDecay.value as Number).toFloat() - lastValue.element
                // Low deltas skip dispatch, but the cancel predicate below still runs.
                if (!isLowScrollingDelta(delta)) {
                    // A non-low unconsumed remainder cancels the decay and returns early, leaving
                    // lastValue unchanged.
                    if (!isLowScrollingDelta(delta - mouseWheelScrollingLogic.dispatchMouseWheelScroll(nestedScrollScope, delta))) {
                        animateDecay.cancelAnimation()
                        return Unit
                    }
                    // lastValue advances only after a delta has been dispatched and largely
                    // consumed.
                    lastValue.element += delta
                }
                // The predicate receives the accumulated value and decides whether the decay
                // should stop.
                if (shouldCancel.invoke(lastValue.element) as Boolean) {
                    animateDecay.cancelAnimation()
                }
                return Unit
            }
            9 -> {
                val textFieldState = first as LegacyTextFieldState
                val textInputService = second as TextInputService
                val textFieldValue = third as TextFieldValue
                val imeOptions = fourth as ImeOptions
                // A session is started only while the field has focus, but the dispose handle is
                // returned either way.
                if (textFieldState.hasFocus) {
                    val processor = textFieldState.processor
                    val onValueChange = textFieldState.onValueChange
                    val onImeActionPerformed = textFieldState.onImeActionPerformed
                    // The ref stays empty during startInput and is filled below, so the edit
                    // command handler sees the session only after it is registered.
                    val sessionRef = Ref.ObjectRef<TextInputSession>()
                    val onEditCommand = VpnSectionAction(processor, onValueChange, sessionRef, 12)
                    val platformTextInputService = textInputService.platformTextInputService
                    platformTextInputService.startInput(textFieldValue, imeOptions, onEditCommand, onImeActionPerformed)
                    val session = TextInputSession(textInputService, platformTextInputService)
                    // The session is recorded as the service's current session and on the field
                    // state, linking both to the same object.
                    textInputService._currentInputSession.set(session)
                    sessionRef.element = session
                    textFieldState.inputSession = session
                }
                // Returned so the caller can run cleanup when the effect is disposed.
                return `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
            }
            else -> {
                val booleanRef = first as Ref.BooleanRef
                val navControllerImpl = second as NavControllerImpl
                val navDestination = third as NavDestination
                val bundle = fourth as Bundle?
                val entry = input as NavBackStackEntry
                // The flag is set before the entry is added, so the caller can tell that this
                // callback ran.
                booleanRef.element = true
                // Adds the given entry to the back stack for the destination with its arguments,
                // passing an empty list as the final argument.
                navControllerImpl.addEntryToBackStack(navDestination, bundle, entry, emptyList())
                return Unit
            }
        }
    }
}
