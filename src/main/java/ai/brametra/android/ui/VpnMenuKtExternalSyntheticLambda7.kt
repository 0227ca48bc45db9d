@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.MainActivityKtExternalSyntheticLambda8
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatOpened
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.FilesItem
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.Opening
import ai.brametra.android.model.OpeningsSyncClosed1
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.durationScale
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.`LazyListScrollScopeKt$LazyLayoutScrollScope$1`
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.navArgument

import java.io.File

import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

import uniffi.hewy_core.TunnelMode

// Several lambda bodies merged into one class; [classId] picks the body that runs.
class VpnMenuKtExternalSyntheticLambda7(
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val classId: Byte
) : (Any?) -> Any? {
    /**
     * Arguments arrive in a different order from the captures: function, ui, wrens and server
     * become capture0 to capture3, which is the order branch 7 casts them in.
     */
    constructor(server: Server?, function: Function3<*, *, *, *>, ui: ChatUi, wrens: ChatWrens?) : this(
        function,
        ui,
        wrens,
        server,
        7
    )

    /**
     * Each branch casts the captures to the types it expects, so a classId paired with the wrong
     * captures fails with ClassCastException. The meaning of p1 also depends on the branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val mode = p1 as TunnelMode
                (capture0 as Function0<*>).invoke()
                // choose runs only when the picked mode differs from the current one in capture1.
                // capture0 still ran above, so reselecting the same mode does nothing else.
                if (mode != capture1) {
                    (capture2 as VpnChooser).choose(capture3 as Server, mode)
                }
                return Unit
            }

            1 -> {
                val model = capture0 as AppModel
                val controller = capture1 as NavHostController
                val scope = capture2 as CoroutineScope
                val context = capture3 as Context
                val builder = p1 as NavGraphBuilder
                // Each route string must match the strings passed to navigate elsewhere. A segment
                // in braces is a path argument that the screen reads from the NavBackStackEntry.
                builder.composable("share", content = composableLambdaInstance(-1567877633, true, MainActivityKtExternalSyntheticLambda8(model, controller, 0)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("servers", content = composableLambdaInstance(-78364760, true, OldKeysLambda12(model, controller, scope, context, 1)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("snippets", content = composableLambdaInstance(1632286087, true, MainActivityKtExternalSyntheticLambda8(model, controller, 16)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("usage", content = composableLambdaInstance(-952030362, true, MainActivityKtExternalSyntheticLambda8(model, controller, 17)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("keys", content = composableLambdaInstance(758620485, true, MainActivityKtExternalSyntheticLambda8(model, controller, 18)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("access", content = composableLambdaInstance(-1825695964, true, MainActivityKtExternalSyntheticLambda8(model, controller, 19)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("apikeys", content = composableLambdaInstance(-115045117, true, MainActivityKtExternalSyntheticLambda8(model, controller, 20)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("passwords", content = composableLambdaInstance(1595605730, true, MainActivityKtExternalSyntheticLambda8(model, controller, 21)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("key/{fingerprint}", content = composableLambdaInstance(-988710719, true, MainActivityKtExternalSyntheticLambda8(model, controller, 22)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("account", content = composableLambdaInstance(721940128, true, MainActivityKtExternalSyntheticLambda8(model, controller, 23)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("device", content = composableLambdaInstance(647764276, true, MainActivityKtExternalSyntheticLambda8(model, controller, 24)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("connections", content = composableLambdaInstance(-1936552173, true, MainActivityKtExternalSyntheticLambda8(model, controller, 1)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("add", content = composableLambdaInstance(-225901326, true, MainActivityKtExternalSyntheticLambda8(model, controller, 2)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}", content = composableLambdaInstance(1484749521, true, MainActivityKtExternalSyntheticLambda8(model, controller, 3)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/forwards", content = composableLambdaInstance(-1099566928, true, MainActivityKtExternalSyntheticLambda8(model, controller, 4)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/setup", content = composableLambdaInstance(611083919, true, MainActivityKtExternalSyntheticLambda8(model, controller, 5)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/schedules", content = composableLambdaInstance(-1973232530, true, MainActivityKtExternalSyntheticLambda8(model, controller, 6)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                // Optional query arguments: string, nullable, defaulting to null.
                val filesArguments = listOf("path", "item", "select").map { name ->
                    navArgument(name) {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                }
                // The query arguments are nullable and default to null, so a route such as
                // "server/abc/files" with no query still matches this destination.
                builder.composable("server/{id}/files?path={path}&item={item}&select={select}", filesArguments, content = composableLambdaInstance(-262581683, true, MainActivityKtExternalSyntheticLambda8(model, controller, 7)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/terminals", content = composableLambdaInstance(1448069164, true, MainActivityKtExternalSyntheticLambda8(model, controller, 8)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("page/{server}/{page}", content = composableLambdaInstance(-1136247285, true, MainActivityKtExternalSyntheticLambda8(model, controller, 9)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                val terminalArguments = listOf(
                    navArgument("chat") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                )
                // chat is optional for the same reason, so "terminal/{server}/{terminal}" with no
                // query still matches.
                builder.composable("terminal/{server}/{terminal}?chat={chat}", terminalArguments, content = composableLambdaInstance(2138332981, true, MainActivityKtExternalSyntheticLambda8(model, controller, 10)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/archived", content = composableLambdaInstance(-445983468, true, MainActivityKtExternalSyntheticLambda8(model, controller, 11)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/info", content = composableLambdaInstance(1264667379, true, MainActivityKtExternalSyntheticLambda8(model, controller, 12)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/connection", content = composableLambdaInstance(-1319649070, true, MainActivityKtExternalSyntheticLambda8(model, controller, 13)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("server/{id}/draft", content = composableLambdaInstance(391001777, true, MainActivityKtExternalSyntheticLambda8(model, controller, 14)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                builder.composable("chat/{server}/{session}", content = composableLambdaInstance(2101652624, true, MainActivityKtExternalSyntheticLambda8(model, controller, 15)) as (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit))
                return Unit
            }

            2 -> {
                val item = capture0 as PageItem
                val opening = capture1 as Opening
                val path = capture2 as String?
                val url = capture3 as String
                val saved = p1 as ChatOpenings.Saved
                // path and url always take the new values. The title takes opening.title only when
                // it is non-null, otherwise the item keeps its old pageTitle.
                val copy = item.copy(
                    path = path, url = url,
                    pageTitle = opening.title ?: item.pageTitle,
                )
                // Adding a pair to a map replaces any entry with the same key, so reopening a page
                // overwrites it. A new Saved is returned and the input is left untouched.
                return saved.copy(pages = saved.pages + (item.id to copy))
            }

            3 -> {
                val openings = capture0 as ChatOpenings
                val server = capture1 as String
                val session = capture2 as String
                val item = capture3 as FilesItem
                val saved = p1 as ChatOpenings.Saved
                val key = openings.key(server, session)
                // A chat with no saved entry starts from an empty ChatOpened.
                val chat = saved.chats[key] ?: ChatOpened()
                // The files map is keyed by item.id while the tabs use item.itemId. Keep the two
                // ids distinct when changing either one.
                val files = saved.files + (item.id to item)
                // Moves the item's tab to the end of the chat's tab list.
                val reopened = chat.copy(tabs = chat.tabs - item.itemId + item.itemId)
                return saved.copy(
                    chats = saved.chats + (key to reopened),
                    files = files,
                )
            }

            4 -> {
                val pageId = capture0 as String
                val item = capture1 as PageItem
                val url = capture2 as String?
                val title = capture3 as String?
                val saved = p1 as ChatOpenings.Saved
                // url falls back to the old value when null, but pageTitle is replaced even by
                // null, so a null title clears it.
                val copy = item.copy(url = url ?: item.url, pageTitle = title)
                // The entry is keyed by the captured pageId, not by item.id.
                return saved.copy(pages = saved.pages + (pageId to copy))
            }

            5 -> {
                val context = capture0 as Context
                val scope = capture1 as CoroutineScope
                val parts = capture2 as SnapshotStateList<*>
                val state = capture3 as MutableState<*>
                // p1 holds the picked URIs. When the resolver reports no type, "image/jpeg" is
                // used. An empty list still launches the coroutine, just with no images.
                val images = (p1 as List<Uri>).map { uri ->
                    Pair(context.contentResolver.getType(uri) ?: "image/jpeg", FolderGlyphExternalSyntheticLambda1(context, uri, 10))
                }
                scope.launch(block = OpeningsSyncClosed1(images, parts, state, null, 12))
                return Unit
            }

            6 -> {
                val photoPath = capture0 as MutableState<String?>
                val scope = capture1 as CoroutineScope
                val parts = capture2 as SnapshotStateList<*>
                val state = capture3 as MutableState<*>
                val taken = p1 as Boolean
                val value = photoPath.value
                val file = value?.let { File(it) }
                // The stored path is cleared before the result is checked, so a later result never
                // reuses this file.
                photoPath.value = null
                // The photo is kept only when capture succeeded and the file has content. A failed
                // or zero-length capture deletes the file, and a null path has nothing to delete.
                if (taken && file != null && file.length() > 0) {
                    scope.launch(block = OpeningsSyncClosed1(listOf(Pair("image/jpeg", ChatPartsKtExternalSyntheticLambda33(file, 0))), parts, state, null, 12))
                } else {
                    file?.delete()
                }
                return Unit
            }

            7 -> {
                val lookup = capture0 as Function3<Any?, Any?, Any?, Any?>
                val ui = capture1 as ChatUi
                val wrens = capture2 as ChatWrens?
                val server = capture3 as Server?
                val sessionId = p1 as String?
                return if (server == null || sessionId == null) {
                    null
                } else {
                    // The lookup takes its arguments in the order session id, server id, then
                    // ui.info.id.
                    val peer = lookup.invoke(sessionId, server.id, ui.info.id) as PeerChat?
                    if (peer == null) {
                        null
                    } else {
                        val palette = ServerLook.palette(peer.server)
                        // The palette comes from the peer's server, not the captured one. With no
                        // wrens there is no wren, and a missing look falls back to the default
                        // WrenLook().
                        val wren = if (wrens == null) null else PeerCardWren(wrens.drawing, palette, (wrens.look.invoke(peer.server.id, peer.sessionId) as WrenLook?) ?: WrenLook())
                        PeerCardChat(palette, wren)
                    }
                }
            }

            8 -> {
                val keys = capture0 as ArrayList<ApiKey>
                val showing = capture1 as MutableState<Boolean>
                val model = capture2 as AppModel
                val connection = capture3 as ServerConnection
                val selectedOption = p1 as KeyOption
                // The dialog is hidden before the key lookup, so it closes even when no key
                // matches.
                showing.value = false
                // Keys are matched by fingerprint against the option's choice. With no match,
                // nothing is launched.
                val key = keys.firstOrNull { k -> k.fingerprint == selectedOption.choice }
                if (key != null) {
                    model.scope.launch(block = PaywallKtGated31(connection, key, null, 19))
                }
                return Unit
            }

            9 -> {
                val path = capture0 as String?
                val entries = capture1 as List<*>?
                val error = capture2 as String?
                val onOpen = capture3 as Function1<*, *>
                val listScope = p1 as LazyListScope
                // The leading item is added only below the root. It is skipped for a null path and
                // for "/".
                if (path != null && path != "/") {
                    listScope.item(content = composableLambdaInstance(-388579972, true, OldKeysKtExternalSyntheticLambda10(onOpen, path, 7)) as (@Composable LazyItemScope.() -> Unit))
                }
                // This placeholder shows only while neither entries nor an error have arrived.
                if (entries == null && error == null) {
                    listScope.item(content = ComposableSingletonsCommonKt.`lambda$1665602459`)
                }
                // Null entries give zero rows.
                val list = entries ?: emptyList<Any?>()
                listScope.items(
                    list.size,
                    `Latch$await$2$2`(MarkdownKtExternalSyntheticLambda14(22), list, 10) as (Int) -> Any,
                    ChatScreenKtTranscriptLambda51002InlinedItemsIndexed2(list, 4) as (Int) -> Any?,
                    composableLambdaInstance(802480018, true, PasswordsScreenKtPasswordsContentLambda60034InlinedItemsDefault4(list, onOpen, 1)) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                // The empty-state item needs a successful load with zero entries. When an error is
                // set, neither this item nor the placeholder above is shown.
                if (entries != null && entries.isEmpty() && error == null) {
                    listScope.item(content = ComposableSingletonsCommonKt.`lambda$431538172`)
                }
                return Unit
            }

            10 -> {
                val onSaved = capture0 as Function0<*>
                val pending = capture1 as MutableState<String?>
                val context = capture2 as Context
                val error = capture3 as MutableState<String?>
                val uri = p1 as Uri?
                val text = pending.value
                // A null uri means nothing is written, and any earlier error is left in place.
                if (uri != null && text != null) {
                    // If openOutputStream returns null, the !! throws inside runCatching, so the
                    // failure is reported through error like any other.
                    val out = runCatching { context.contentResolver.openOutputStream(uri)!!.use { os -> os.write(text.toByteArray(Charsets.UTF_8)) } }
                    val failure = out.exceptionOrNull()
                    error.value = if (failure != null) PlainError.message(null, failure) else null
                }
                // pending is cleared on every outcome, including a cancelled picker.
                pending.value = null
                // onSaved also runs when nothing was written, as long as no error is stored.
                if (error.value == null) {
                    onSaved.invoke()
                }
                return Unit
            }

            11 -> {
                val model = capture0 as AppModel
                val item = capture1 as PageItem
                val server = capture2 as String
                val navigate = capture3 as Function1<Any?, *>
                val link = p1 as String
                val chatRef = model.openings.chatOfPage(item)
                val opened = if (!link.startsWith("http://", true) && !link.startsWith("https://", true)) {
                    // Relative links resolve against the folder of the current page.
                    val target = if (link.startsWith("/")) link else FolderPaths.normalized(FolderPaths.join(FolderPaths.parent(item.path ?: ""), link))
                    model.openings.openPage(server, chatRef, "document", target)
                } else {
                    model.openings.openPage(server, chatRef, "web", url = link)
                }
                navigate.invoke(opened.id)
                return Unit
            }

            12 -> {
                val animatable = capture0 as Animatable<Any?, AnimationVector>
                val state = capture1 as AnimationState<Any?, AnimationVector>
                val block = capture2 as ((Animatable<Any?, AnimationVector>) -> Unit)?
                val clampedFlag = capture3 as Ref.BooleanRef
                val animationScope = p1 as AnimationScope<Any?, AnimationVector>
                // The animatable's state is synced from this frame before its value is read.
                animationScope.updateState(animatable.internalState)
                val value = animationScope.value
                val clamped = animatable.clampToBounds(value)
                // A value within bounds only notifies block. Otherwise the clamped value is
                // written first, so block sees it, then the animation is cancelled and the flag
                // tells the caller it stopped at a bound.
                if (clamped == value) {
                    block?.invoke(animatable)
                } else {
                    animatable.internalState.value = clamped
                    state.value = clamped
                    block?.invoke(animatable)
                    animationScope.cancelAnimation()
                    clampedFlag.element = true
                }
                return Unit
            }

            13 -> {
                val toolingOverride = capture0 as MutableState<State<Long>?>
                val transition = capture1 as InfiniteTransition
                val durationScale = capture2 as Ref.FloatRef
                val scope = capture3 as CoroutineScope
                val frameTimeNanos = p1 as Long
                // When a tooling override is set, it replaces the frame clock.
                val playTime = toolingOverride.value?.value ?: frameTimeNanos
                // Long.MIN_VALUE marks that no frame has run yet. On that first frame, or when the
                // duration scale changes, the clock restarts and every animation restarts on the
                // next frame.
                if (transition.startTimeNanos == Long.MIN_VALUE || durationScale.element != scope.coroutineContext.durationScale) {
                    transition.startTimeNanos = frameTimeNanos
                    transition._animations.forEach { animation -> animation.startOnTheNextFrame = true }
                    durationScale.element = scope.coroutineContext.durationScale
                }
                val scale = durationScale.element
                // A scale of 0 means animations are off. Each one jumps to its target, and the
                // division below is never reached with 0.
                if (scale == 0F) {
                    transition._animations.forEach { animation ->
                        val animationState = animation as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        animationState.value = animationState.animation.mutableTargetValue
                        animationState.startOnTheNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale. For example, 500_000_000 ns elapsed at
                    // scale 2 gives 250_000_000 ns of play time.
                    val playTimeNanos = ((playTime - transition.startTimeNanos) / scale).toLong()
                    var allFinished = true
                    transition._animations.forEach { animation ->
                        val animationState = animation as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            transition.refreshChildNeeded = false
                            // The offset records the play time at which the animation started, so
                            // that animation's own time begins at 0.
                            if (animationState.startOnTheNextFrame) {
                                animationState.startOnTheNextFrame = false
                                animationState.playTimeNanosOffset = playTimeNanos
                            }
                            val animationPlayTime = playTimeNanos - animationState.playTimeNanosOffset
                            animationState.value = animationState.animation.getValueFromNanos(animationPlayTime)
                            isFinished = animationState.animation.isFinishedFromNanos(animationPlayTime)
                            animationState.isFinished = isFinished
                        }
                        if (!isFinished) {
                            allFinished = false
                        }
                    }
                    // The transition stays running while any animation has not finished.
                    transition.isRunning = !allFinished
                }
                return Unit
            }

            14 -> {
                val lastValue = capture0 as Ref.FloatRef
                val scrollScope = capture1 as `LazyListScrollScopeKt$LazyLayoutScrollScope$1`
                val velocityLeft = capture2 as Ref.FloatRef
                val animationScope = p1 as AnimationScope<Float, AnimationVector1D>
                // The delta is measured from the last frame's value. scrollBy returns how much was
                // actually consumed.
                val delta = animationScope.value - lastValue.element
                val consumedByScroll = scrollScope.scrollBy(delta)
                // lastValue advances by the full delta even when part of it was not consumed.
                lastValue.element = animationScope.value
                velocityLeft.element = animationScope.velocity
                // More than 0.5 left unconsumed means scrolling could not follow, so the animation
                // stops.
                if (Math.abs(delta - consumedByScroll) > 0.5F) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }

            15 -> {
                val lastValue = capture0 as Ref.FloatRef
                val logic = capture1 as MouseWheelScrollingLogic
                val nestedScrollScope = capture2 as `ScrollingLogic$nestedScrollScope$1`
                val shouldCancel = capture3 as ChatPartsKtExternalSyntheticLambda20
                val animationScope = p1 as AnimationScope<Float, AnimationVector1D>
                val deltaToScroll = animationScope.value - lastValue.element
                // A tiny delta is skipped without advancing lastValue, so it adds up into the
                // delta of a later frame.
                if (!isLowScrollingDelta(deltaToScroll)) {
                    val unconsumed = deltaToScroll - logic.dispatchMouseWheelScroll(nestedScrollScope, deltaToScroll)
                    // A large unconsumed remainder cancels and returns at once, and shouldCancel
                    // is not consulted.
                    if (!isLowScrollingDelta(unconsumed)) {
                        animationScope.cancelAnimation()
                        return Unit
                    }
                    lastValue.element += deltaToScroll
                }
                // shouldCancel sees lastValue, which includes only the deltas that were
                // dispatched.
                if (shouldCancel.invoke(lastValue.element) as Boolean) {
                    animationScope.cancelAnimation()
                }

                return Unit
            }

            16 -> {
                val state = capture0 as LegacyTextFieldState
                val service = capture1 as TextInputService
                val value = capture2 as TextFieldValue
                val imeOptions = capture3 as ImeOptions
                // An input session starts only while the field has focus. Otherwise only the
                // dispose handle is returned.
                if (state.hasFocus) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed
                    val sessionRef = Ref.ObjectRef<TextInputSession?>()
                    // The edit callback reads sessionRef later. It is filled only after
                    // startInput, once the session exists.
                    val onEditCommand = ChatPartsKtExternalSyntheticLambda63(processor, onValueChange, sessionRef, 21)
                    val platformTextInputService = service.platformTextInputService
                    platformTextInputService.startInput(value, imeOptions, onEditCommand, onImeActionPerformed)
                    val session = TextInputSession(service, platformTextInputService)
                    // The session is registered as the service's current session and also stored
                    // on the state.
                    service._currentInputSession.set(session)
                    sessionRef.element = session
                    state.inputSession = session
                }
                return `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
            }

            else -> {
                val added = capture0 as Ref.BooleanRef
                val controller = capture1 as NavControllerImpl
                val destination = capture2 as NavDestination
                val bundle = capture3 as Bundle?
                val navBackStackEntry = p1 as NavBackStackEntry
                // The flag lets the caller see that this callback ran and the entry was added.
                added.element = true
                controller.addEntryToBackStack(destination, bundle, navBackStackEntry, emptyList())
                return Unit
            }
        }
    }
}
