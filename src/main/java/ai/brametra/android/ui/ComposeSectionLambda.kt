/*
 * Folds several Compose callbacks into one two-argument function, whose branch and field meanings
 * are fixed by the byte set at construction. Each secondary constructor spreads its named values
 * over the positional fields first to seventh in its own order, and invoke casts them back in the
 * branch for that id. Id 0 is a plain callback: it takes two strings and starts a coroutine. The
 * other ids render and expect a GapComposer and changed flags. Their click handlers are
 * LoginChoicesLambda instances, remembered and rebuilt only when the values they are keyed on
 * change.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityStateLambda
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.hewy_core.AuthorizedKey

/** Reply-file opening, login dialog buttons, the chat transcript and the top app bar, chosen by
 * [classId]; what the captured values are depends on the constructor used. */
class ComposeSectionLambda private constructor(
    val classId: Byte,
    val first: Any?,
    val state: MutableState<Any?>,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Id 2 mapping: actions to first, the form-open state to state, server to second, look to
     * third, resolvedCard to fourth, ui to fifth, wrens to sixth and findState to seventh.
     */
    constructor(
        actions: ChatActions?, ui: ChatUi, wrens: ChatWrens?, findState: ChatFindState,
        server: Server?, look: WrenLook, resolvedCard: WrenState, fileWrenFormOpen: MutableState<Any?>
    ) : this(2, actions, fileWrenFormOpen, server, look, resolvedCard, ui, wrens, findState)

    /**
     * Id 3 mapping: model, server and function fill first to third, fourthState goes to fourth,
     * and firstState to thirdState fill fifth to seventh.
     */
    constructor(
        model: AppModel, server: Server, function: Function0<Unit>, state: MutableState<Any?>,
        firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>
    ) : this(3, model, state, server, function, fourthState, firstState, secondState, thirdState)

    /**
     * Id 4 mapping: scope to first, function to second, launcher to third and fourthState to
     * fourth, so the field order differs from the parameter order.
     */
    constructor(
        state: MutableState<Any?>, function: Function0<Unit>, scope: CoroutineScope,
        firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>,
        launcher: ManagedActivityResultLauncher<*, *>, fourthState: MutableState<Any?>
    ) : this(4, scope, state, function, launcher, fourthState, firstState, secondState, thirdState)

    /**
     * The caller supplies the id. For id 1, invoke reads third as an AuthorizedKey and fourth as a
     * Server. For any id that reaches the final branch, it reads third as a String and fourth as a
     * function. The id must therefore match what detail and extra actually hold.
     */
    constructor(
        scope: CoroutineScope, connection: ServerConnection, detail: Any?, extra: Any?,
        state: MutableState<Any?>, firstState: MutableState<Any?>, secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>, classId: Byte
    ) : this(classId, scope, state, connection, detail, extra, firstState, secondState, thirdState)

    /**
     * Id 0 mapping: cwd to third, context to fourth, and the problem, phase and progress states to
     * fifth, sixth and seventh.
     */
    constructor(
        scope: CoroutineScope, state: MutableState<Any?>, connection: ServerConnection, cwd: String?,
        context: Context, problem: MutableState<Any?>, phase: MutableState<Any?>, progress: MutableState<Any?>
    ) : this(0, scope, state, connection, cwd, context, problem, phase, progress)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        val empty = Composer.Empty
        if (classId.toInt() == 0) {
            val scope = first as CoroutineScope
            val connection = second as ServerConnection
            val cwd = third as String?
            val context = fourth as Context
            val problem = fifth as MutableState<String?>
            val phase = sixth as MutableState<String?>
            val progress = seventh as MutableState<Float?>
            // For id 0 the two arguments are strings, not a composer, and they are passed on to
            // openReplyFile as raw and reply.
            val raw = firstArg as String
            val reply = secondArg as String
            // Only one fetch at a time.
            val job = state.value as Job?
            if (job == null || !job.isActive) {
                // The new Job is stored in the state, so the next call finds it. While it is
                // active, further calls are dropped rather than queued; once it finishes, the next
                // call starts a fresh openReplyFile with the same captured values.
                state.value = scope.launch {
                    openReplyFile(connection, raw, reply, cwd, context, problem, phase, progress)
                }
            }
            return Unit
        } else if (classId.toInt() == 1) {
            val scope = first as CoroutineScope
            val connection = second as ServerConnection
            val key = third as AuthorizedKey
            val server = fourth as Server
            val firstState = fifth as MutableState<Any?>
            val secondState = sixth as MutableState<Any?>
            val thirdState = seventh as MutableState<Any?>
            val changed = secondArg as Int
            val composer = firstArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The click action is rebuilt when scope, connection, key or server is a different
                // instance from the last composition. The captured states are not part of this
                // check.
                val invalid = composer.changedInstance(scope) or composer.changedInstance(connection) or
                    composer.changedInstance(key) or composer.changedInstance(server)
                var onClick = composer.rememberedValue()
                // A new action is built on first composition or after one of those changes;
                // otherwise the remembered one is reused.
                if (invalid || onClick === empty) {
                    val action = LoginChoicesLambda(
                        scope, state, connection, key, server, firstState, secondState, thirdState
                    )
                    composer.updateRememberedValue(action)
                    onClick = action
                }
                CardKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$2102892441`, composer, 805306368, 510
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 2) {
            val actions = first as ChatActions?
            val ui = fifth as ChatUi
            val wrens = sixth as ChatWrens?
            val findState = seventh as ChatFindState
            val server = second as Server?
            val look = third as WrenLook
            val resolvedCard = fourth as WrenState
            val changed = secondArg as Int
            val composer = firstArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Everything the transcript needs is read from the ChatUi at this recomposition.
                val rows = ui.rows
                val info = ui.info
                val pending = ui.pending
                val working = info.working
                val awaitingHistory = ui.awaitingHistory
                val readable = ChatScreenKt.READABLE
                // Width is capped at READABLE with no minimum (NaN is the unspecified Dp value),
                // and the column then fills the whole available size.
                val readableCol = SizeKt.widthIn_VpY3zN4(Modifier.Companion, Float.NaN, readable)
                    .then(SizeKt.FillWholeMaxSize)
                val goal = info.goal
                // True only when a goal exists and its state is exactly "running"; a null goal
                // gives false.
                val goalRunning = goal?.state == "running"
                val sessionId = info.id
                val earlier = ui.earlier
                val isLoadingEarlier = ui.loadingEarlier
                val trimmed = ui.trimmed
                // Hand the wren view into the transcript so the transcript places it.
                val wrenForChat = if (wrens != null) {
                    // EndWren combines the wren drawing with a palette picked from the possibly
                    // null server, the look and the resolved card. With no wrens there is no wren
                    // view.
                    EndWren(wrens.drawing, ServerLook.palette(server), look, resolvedCard)
                } else {
                    null
                }
                // Remembered without keys: a MainActivityStateLambda with id 24 over the form-open
                // state, built once and kept.
                var openFileWrenForm = composer.rememberedValue()
                if (openFileWrenForm === empty) {
                    openFileWrenForm = MainActivityStateLambda(state, 24)
                    composer.updateRememberedValue(openFileWrenForm)
                }
                // Transcript gets the rows, pending and working values, the paging values and the
                // find state, plus the optional wren view and the callback that opens the form.
                ChatScreenKt.Transcript(
                    actions, rows, pending, working, awaitingHistory, readableCol, goalRunning,
                    sessionId, earlier, isLoadingEarlier, trimmed, wrenForChat,
                    openFileWrenForm as Function1<*, *>, findState, composer, 196608,
                    EndWren.`$stable` shl 3 or 0x180
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 3) {
            val model = first as AppModel
            val server = second as Server
            val function = third as Function0<*>
            val firstState = fifth as MutableState<Any?>
            val secondState = sixth as MutableState<Any?>
            val thirdState = seventh as MutableState<Any?>
            val fourthState = fourth as MutableState<Any?>
            val changed = secondArg as Int
            val composer = firstArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Here function is compared by equality through changed, while model and server
                // are compared as instances.
                val invalid = composer.changedInstance(model) or composer.changedInstance(server) or
                    composer.changed(function)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    val action = LoginChoicesLambda(
                        model, server, function, state, firstState, secondState, thirdState, fourthState
                    )
                    composer.updateRememberedValue(action)
                    onClick = action
                }
                CardKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$1164312310`, composer, 805306368, 510
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 4) {
            val function = second as Function0<*>
            val scope = first as CoroutineScope
            val firstState = fifth as MutableState<Any?>
            val secondState = sixth as MutableState<Any?>
            val thirdState = seventh as MutableState<Any?>
            val launcher = third as ManagedActivityResultLauncher<*, *>
            val fourthState = fourth as MutableState<Any?>
            val changed = secondArg as Int
            val composer = firstArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Each of the three composable slots is wrapped by rememberComposableLambda under
                // its own fixed key. The same composable instance therefore survives recomposition
                // while its captured block is updated.
                AppBarKt.TopAppBar_GHTll3U(
                    Expect_jvmKt.rememberComposableLambda(
                        1695701603, ChatPartsStateLambda(state, 21), composer
                    ),
                    null,
                    Expect_jvmKt.rememberComposableLambda(
                        1431054113,
                        VpnSectionScopeLambda(state, function, scope, firstState, secondState, thirdState),
                        composer
                    ),
                    Expect_jvmKt.rememberComposableLambda(
                        -1990713128, KeysScreenLauncherLambda(launcher, fourthState, 6), composer
                    ),
                    0.0f, null, null, null, composer, 3462, 242
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else {
            val scope = first as CoroutineScope
            val connection = second as ServerConnection
            // In this branch third must be a String and fourth a function; only the id given to
            // the id-taking constructor decides that this branch reads them.
            val detail = third as String
            val function = fourth as Function0<*>
            val firstState = fifth as MutableState<Any?>
            val secondState = sixth as MutableState<Any?>
            val thirdState = seventh as MutableState<Any?>
            val changed = secondArg as Int
            val composer = firstArg as GapComposer
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val text = state
                // Enabled only when the text in state is not blank and firstState holds false. For
                // example, "  " gives a disabled button, and so does any text while firstState is
                // true.
                val enabled = !(text.value as String).isBlank() && !(firstState.value as Boolean)
                // scope and connection are compared as instances, detail and function by equality.
                // The text state and the other states are not part of the key.
                val invalid = composer.changedInstance(scope) or composer.changedInstance(connection) or
                    composer.changed(detail) or composer.changed(function)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === empty) {
                    // This action receives firstState second and the text state later in its
                    // argument list, an order that differs from the id 1 action.
                    onClick = LoginChoicesLambda(
                        scope, firstState, connection, function, detail, text, secondState, thirdState
                    )
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(
                    onClick as Function0<*>, null, enabled, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$1954887102`, composer, 805306368, 506
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
    }
}
