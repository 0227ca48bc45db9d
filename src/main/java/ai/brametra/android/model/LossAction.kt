/*
 * Runs one of many zero-argument actions, chosen by a byte id, against a single bound receiver
 * that each branch casts to the type it expects. The actions close a server connection, drive the
 * add-server login steps, dismiss a suggested app notice, close or step chat find, cancel or
 * finish dictation, send session commands, pick an API key, flush pending focus events and set up
 * content capture. The id and the receiver's type must match, or the cast throws
 * ClassCastException. No state is shared between branches beyond the receiver.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.sync.SyncPausedNotice
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.AddStep
import ai.brametra.android.ui.ChatFindState
import ai.brametra.android.ui.LoginCheck

import android.os.Build
import android.view.View

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.core.os.BuildCompat

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Bound function references sharing one class; [classId] picks which one
 * [invoke] runs against the bound receiver.
 */
class LossAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : kotlin.jvm.internal.FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags,
), kotlin.jvm.functions.Function0<Any?> {

    /**
     * Most branches return Unit, while branches 13 to 18 and the fallback return whatever their
     * delegated call returns, which can be null.
     */
    override fun invoke(): Any? {
        val r = this.receiver
        return when (classId) {
            0.toByte() -> {
                r as ServerConnection
                // The daemon field is cleared before the models are told of the loss, so it is
                // already null while they react. stop is launched in scope, so invoke returns
                // without waiting for it.
                val daemon = r.daemon.also { r.daemon = null }
                r.models.values.forEach(SessionModel::connectionLost)
                daemon?.let { r.scope.launch { it.stop() } }
                Unit
            }

            1.toByte() -> {
                r as AddServerViewModel
                // Branches 1, 3, 5, 6 and 7 pass a progress message and the step's result to run;
                // branches 2 and 4 call checkLogins directly.
                r.run("Checking the server…", r.fetchIdentity())
                Unit
            }

            2.toByte() -> {
                r as AddServerViewModel
                // Before checkLogins runs, state moves to the LOGIN step with a Checking login
                // result; branch 4 calls checkLogins without this reset.
                r._state.update { it.copy(step = AddStep.LOGIN, loginCheck = LoginCheck.Checking) }
                r.checkLogins()
                Unit
            }

            3.toByte() -> {
                r as AddServerViewModel
                // replace = false here and replace = true in branch 6 are the only difference
                // between the two login actions.
                r.run("Logging in…", r.logIn(replace = false))
                Unit
            }

            4.toByte() -> {
                r as AddServerViewModel
                r.checkLogins()
                Unit
            }

            5.toByte() -> {
                r as AddServerViewModel
                r.run("Logging in with the password…", r.installKey())
                Unit
            }

            6.toByte() -> {
                r as AddServerViewModel
                r.run("Logging in…", r.logIn(replace = true))
                Unit
            }

            7.toByte() -> {
                r as AddServerViewModel
                r.run("Logging in…", r.logInWithPassword())
                Unit
            }
            8.toByte() -> {
                // Only a Suggested answer is dismissed; any other answer leaves both prefs and
                // _dismissed unchanged.
                val state = r as AppStatus
                (state._answer.value as? AppStatus.Answer.Suggested)?.also { suggested ->
                    val remembered = "${suggested.message}\n${suggested.url}"
                    // The key is message and url joined by a newline, so a suggestion with the
                    // same message but a new url does not match. apply writes asynchronously, and
                    // _dismissed is set at once to keep memory in step.
                    state.prefs.edit().putString("dismissed", remembered).apply()
                    state._dismissed.value = remembered
                }
                Unit
            }

            9.toByte() -> {
                (r as ChatFindState).run {
                    // Each find field shown here is reset, so reopening starts with an empty query
                    // and no matches.
                    open = false
                    query = ""
                    matches = emptyList()
                    current = null
                    searchEarlier = false
                    awaitingEarlier = false
                }
                Unit
            }

            10.toByte() -> {
                val state = r as ChatFindState
                val matches = state.matches
                val current = state.current
                // Step to the match after the current one, wrapping to the first.
                val at = if (matches.isEmpty()) {
                    ChatFind.At(null, false)
                } else {
                    val index = matches.indexOf(current)
                    ChatFind.At(
                        if (index >= 0 && index != matches.size - 1) matches[index + 1] else matches.first(),
                        false,
                    )
                }
                state.go(at)
                Unit
            }

            11.toByte() -> {
                val dictation = r as Dictation
                val state = dictation._state
                // While transcribing, the job is cancelled and its file is kept as pending, so a
                // retry can resend it.
                if (state.value == Dictation.State.Transcribing) {
                    dictation.transcribing?.cancel()
                    dictation.transcribing = null
                    dictation.pending = dictation.transcribingFile
                    state.value = Dictation.State.Failed(
                        "Stopped turning your recording into text. It's kept: Try Again sends it again.",
                        true,
                    )
                } else {
                    // file is read before stopRecording, so the delete uses the reference held on
                    // entry. Both the recording and any pending file are then discarded.
                    val file = dictation.file
                    dictation.stopRecording()
                    file?.delete()
                    dictation.pending?.delete()
                    dictation.pending = null
                    state.value = Dictation.State.Idle
                }
                Unit
            }

            12.toByte() -> {
                (r as Dictation).finish()
                Unit
            }

            13.toByte() -> r.let { (r as SessionModel).act(r.stop()) }
            // This queues "/compact" with two empty lists.
            14.toByte() -> r.let { (r as SessionModel).queue("/compact", emptyList(), emptyList()) }
            15.toByte() -> r.let { (r as SessionModel).loadEarlier() }
            16.toByte() -> {
                val apiKeys = (r as AppModel).apiKeys
                val keys = apiKeys._target.value
                val openaiKeys = keys.filter { key -> key.envName == "OPENAI_API_KEY" }
                val problems = apiKeys._problem.value
                val current = problems["OPENAI_API_KEY"]
                // This picks the OPENAI_API_KEY key whose fingerprint equals the problem recorded
                // for that name, or else the first such key. For keys [k1, k2] with a problem of
                // k2's fingerprint, it picks k2; with no problem, it picks k1. With no such key
                // nothing is called and null is returned.
                val chosen = openaiKeys.firstOrNull { key -> current != null && key.fingerprint == current } ?: openaiKeys.firstOrNull()
                chosen?.let { apiKeys.value(it.fingerprint) }
            }
            17.toByte() -> r.let { (r as FocusableNode).focusTargetNode.requestFocus() }
            18.toByte() -> r.let { (r as TextContextMenuDataProvider).data() }
            19.toByte() -> r.let { with(r as FocusInvalidationManager) {
                val owner = focusOwner
                val activeNode = owner.activeFocusTargetNode

                // With nothing focused, every queued focus event node gets Inactive.
                if (activeNode == null) {
                    focusEventNodes.forEach {
                        val modifierNode = it as FocusEventModifierNode
                        with(modifierNode) { onFocusEvent(FocusStateImpl.Inactive) }
                    }
                } else if (activeNode.isAttached) {
                    // The active node is re-evaluated only if it was itself queued. Its state is
                    // read after that, for the nearest event nodes.
                    if (focusTargetNodes.contains(activeNode)) {
                        activeNode.invalidateFocus()
                    }
                    val previousFocusState = activeNode.focusState

                    // visit all ancestor focus event modifier nodes, including the active node itself,
                    // and trigger their onFocusEvent.
                    if (!activeNode.node.isAttached) {
                        throwIllegalStateException("visitAncestors called on an unattached node")
                    }
                    var node: Modifier.Node? = activeNode.node
                    var layoutNode: LayoutNode? = activeNode.requireLayoutNode()
                    var focusEventParentCount = 0
                    // The walk starts at the active node and climbs its layout node's chain, then
                    // each parent layout node's chain. The active node is a target, so the count
                    // is 1 at once. Event nodes seen before any outer target get
                    // previousFocusState; those above a second target, with a count of 2 or more,
                    // get ActiveParent.
                    while (layoutNode != null) {
                        // 0x1400: focus target (0x400) or focus event (0x1000) nodes
                        if (layoutNode.nodes.head.aggregateChildKindSet and 0x1400 != 0) {
                            while (node != null) {
                                val kindSet = node.kindSet
                                if (kindSet and 0x1400 != 0) {
                                    if (kindSet and 0x400 != 0) {
                                        focusEventParentCount += 1
                                    }
                                    if (node is FocusEventModifierNode && focusEventNodes.contains(node)) {
                                        if (focusEventParentCount <= 1) {
                                            with(node) { onFocusEvent(previousFocusState) }
                                        } else {
                                            with(node) { onFocusEvent(FocusStateImpl.ActiveParent) }
                                        }
                                        // Removing each visited node means it gets one event, and
                                        // whatever is left in the queue afterwards is treated as
                                        // unfocused.
                                        focusEventNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        layoutNode = layoutNode.parent
                        // node.parent moves toward head, so each parent's chain is entered at its
                        // tail.
                        node = layoutNode?.nodes?.tail
                    }

                    // the remaining focus event nodes are no longer focused
                    focusEventNodes.forEach {
                        val modifierNode = it as FocusEventModifierNode
                        with(modifierNode) { onFocusEvent(FocusStateImpl.Inactive) }
                    }
                }

                // Owner focus is cleared when nothing is active or the root has ended up Inactive.
                if (owner.activeFocusTargetNode == null ||
                    owner.rootFocusNode.focusState == FocusStateImpl.Inactive) {
                    owner.clearOwnerFocus()
                }

                // The queues are emptied and the flag is reset, so the next invalidation can be
                // scheduled again.
                focusTargetNodes.clear()
                focusEventNodes.clear()
                isInvalidationScheduled = false
            } }
            else -> r.let { view ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { BuildCompat.Api30Impl.setImportantForContentCapture(view as View) }
                (view as View).contentCaptureSession?.let { cs -> SyncPausedNotice(cs, view, 21) }
            }
        }
    }
}
