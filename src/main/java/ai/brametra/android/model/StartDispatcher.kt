/*
 * Routes one invoke call to one of many unrelated actions, picked by classId, on the bound
 * receiver: sync uploads, handling of a lost server connection, appearance settings, add-server
 * checks, session actions and Compose click, key and context-menu handlers. Each branch casts both
 * the argument and the receiver to the types it expects, so a classId that does not match its
 * receiver throws ClassCastException. Most branches return Unit. Branch 6 returns a coroutine
 * result or the suspension marker, branch 7 returns holder names and branch 12 returns whether the
 * key was handled. The file-level suppressions let the code reach Compose and coroutine members
 * that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.model

import ai.brametra.android.daemon.MoveTo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncJson
import ai.brametra.android.sync.SyncService
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.KeyCommandAction
import ai.brametra.android.ui.KeyHolders
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuDropdownProvider
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.input.CommitTextCommand
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.launch

/**
 * Bound one-argument callable references sharing one class; [classId] selects
 * which member is called on the bound receiver.
 */
class StartDispatcher(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Reads the bound receiver once. It then runs exactly one branch, and every branch returns
     * directly.
     */
    override fun invoke(o: Any?): Any? {
        val unit = Unit
        val receiver = this.receiver
        when (classId.toInt()) {
            0 -> {
                val key = o as ManagedKey
                val service = receiver as SyncService
                // Uploads under kind ssh_key, keyed by the key's fingerprint, with the key
                // serialized to JSON as the payload.
                service.send("ssh_key", key.fingerprint, SyncJson.encodeToString(ManagedKey.serializer(), key))
                return unit
            }
            1 -> {
                val s = o as String
                val service = receiver as SyncService
                // Sends kind chat_look for id s with no payload.
                service.send("chat_look", s, null)
                return unit
            }
            2 -> {
                val s = o as String
                val service = receiver as SyncService
                // Uses the same kind and id form as branch 0, but with a null payload.
                service.send("ssh_key", s, null)
                return unit
            }
            3 -> {
                val s = o as String
                val connection = receiver as ServerConnection
                // Only acts while a daemon or ssh link is held. When neither exists, the loss
                // report does nothing.
                if (connection.daemon != null || connection.ssh != null) {
                    connection.job?.cancel()
                    connection.models.values.forEach { it.connectionLost() }
                    connection.closeSessions()
                    // A connection that held for 30 seconds resets the retry count.
                    if (System.currentTimeMillis() - connection.connectedAt >= 30000L) {
                        connection.attempts = 0
                    }
                    // The failure message s is stored in the status before the retry is scheduled.
                    // With 45000 ms connected, attempts is first reset to 0. With 10000 ms
                    // connected, the earlier count is kept.
                    connection._status.value = ConnectionStatus(ConnectionState.FAILED, s)
                    connection.retryLater()
                }
                return unit
            }
            4 -> {
                val mode = o as Appearance.Mode
                val appearance = receiver as Appearance
                // Saves the enum name, so the stored string has to match a Mode name when it is
                // read back. apply() writes to disk asynchronously, while the in-memory flow
                // changes at once.
                appearance.prefs.edit().putString("mode", mode.name).apply()
                appearance._mode.value = mode
                return unit
            }
            5 -> {
                val plainChatIcons = o as Boolean
                val appearance = receiver as Appearance
                // Saves the flag first and then updates the state observers read.
                appearance.prefs.edit().putBoolean("plain_chat_icons", plainChatIcons).apply()
                appearance._plainChatIcons.value = plainChatIcons
                return unit
            }
            6 -> {
                val model = receiver as AddServerViewModel
                val check: suspend () -> Any? = { model.identityCheck() }
                // Runs identityCheck on the caller's continuation without a dispatcher. The result
                // is either the value itself or COROUTINE_SUSPENDED, in which case the
                // continuation is resumed later.
                return check.startCoroutineUninterceptedOrReturn(o as Continuation<Any?>)
            }
            7 -> {
                val key = o as ManagedKey
                val model = receiver as AddServerViewModel
                val sync = model.app.sync
                // Works out which holders have this key, using the synced device list, this
                // device's id and the last-seen map.
                return KeyHolders.names(key, sync.devices.value, sync.deviceId, sync.lastSeen.value)
            }
            8 -> {
                val s = o as String
                val model = receiver as SessionModel
                // Hands a MoveTo action carrying the string s to the session model.
                model.act(MoveTo(model, s, null, 2))
                return unit
            }
            9 -> {
                val s = o as String
                (receiver as SessionModel).loadWhole(s)
                return unit
            }
            10 -> {
                // The index may be null, and it is passed on unchanged.
                val index = o as Int?
                val model = receiver as SessionModel
                model.act(GateAction(model, index, null, 2))
                return unit
            }
            11 -> {
                val focused = o as Boolean
                val node = receiver as AbstractClickableNode
                val currentKeyPressInteractions = node.currentKeyPressInteractions
                // Gaining focus only makes sure the indication and interaction source exist.
                if (focused) {
                    node.initializeIndicationAndInteractionSourceIfNeeded()
                } else {
                    if (node.interactionSource != null) {
                        // Each key press still in progress is ended by emitting Cancel. emit
                        // suspends, so every emission is launched in the node's scope.
                        currentKeyPressInteractions.forEachValue { press ->
                            node.coroutineScope.launch {
                                node.interactionSource?.emit(PressInteraction.Cancel(press))
                            }
                        }
                        // An indirect pointer press is cancelled the same way. The value is read
                        // into a local first, because the field is cleared below, before the
                        // launched coroutine runs.
                        val indirectPointerPressInteraction = node.indirectPointerPressInteraction
                        if (indirectPointerPressInteraction != null) {
                            node.coroutineScope.launch {
                                node.interactionSource?.emit(PressInteraction.Cancel(indirectPointerPressInteraction))
                            }
                        }
                    }
                    // Tracking is cleared even without an interaction source, so no press carries
                    // over to the next focus.
                    currentKeyPressInteractions.clear()
                    node.indirectPointerPressInteraction = null
                    node.onCancelKeyInput()
                }
                return unit
            }
            12 -> {
                val keyEvent = o as androidx.compose.ui.input.key.KeyEvent
                val nativeKeyEvent = keyEvent.nativeKeyEvent
                val input = receiver as TextFieldKeyInput
                val preparedSelectionState = input.preparedSelectionState
                val editable = input.editable
                val command: CommitTextCommand? =
                    if (nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                        !Character.isISOControl(nativeKeyEvent.unicodeChar)
                    ) {
                        val keyCombiner = input.keyCombiner
                        val unicodeChar = nativeKeyEvent.unicodeChar
                        // A dead key is remembered and combined with the next character.
                        val codePoint: Int? =
                            if (unicodeChar and KeyCharacterMap.COMBINING_ACCENT != 0) {
                                keyCombiner.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                                null
                            } else {
                                val deadKeyCode = keyCombiner.deadKeyCode
                                if (deadKeyCode != null) {
                                    keyCombiner.deadKeyCode = null
                                    // The stored accent is used once and cleared. For example, a
                                    // dead acute followed by e gives é when getDeadChar knows that
                                    // pair. If it returns 0, the plain character is committed and
                                    // the accent is dropped.
                                    val deadChar = KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar)
                                    if (deadChar != 0) deadChar else unicodeChar
                                } else {
                                    unicodeChar
                                }
                            }
                        if (codePoint != null) {
                            // appendCodePoint also handles characters outside the basic plane.
                            // Cursor position 1 puts the cursor after the inserted text.
                            CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                val handled = if (command != null) {
                    // On a read-only field, typed text is reported as not handled.
                    if (editable) {
                        input.apply(listOf(command))
                        // Clears cachedX so that later vertical moves work out their column again.
                        preparedSelectionState.cachedX = null
                        true
                    } else {
                        false
                    }
                } else if (keyEvent.type == KeyEventType.KeyDown) {
                    // Keys that produced no text are mapped to platform key commands, such as
                    // navigation or deletion.
                    val keyCommand = platformDefaultKeyMapping.map(keyEvent)
                    // Commands that edit text are skipped on a read-only field, while commands
                    // that do not edit text still run.
                    if (keyCommand != null && (!keyCommand.editsText || editable)) {
                        val consumed = Ref.BooleanRef()
                        // consumed starts out true. It is passed to the action, and its final
                        // value is what the method returns.
                        consumed.element = true
                        val action = KeyCommandAction(keyCommand, input, consumed, 13)
                        val value = input.value
                        val selection = TextFieldPreparedSelection(
                            value,
                            input.offsetMapping,
                            input.state.layoutResult,
                            preparedSelectionState,
                        )
                        // The action works on a prepared copy of the value, selection and layout.
                        action.invoke(selection)
                        // onValueChange is called only if the command changed the selection or the
                        // text, so a command that changes nothing makes no callback.
                        if (selection.selection != value.selection ||
                            selection.annotatedString != value.annotatedString
                        ) {
                            input.onValueChange(value.copy(selection.annotatedString, selection.selection))
                        }
                        // Set after every mapped command that runs, whether or not the value
                        // changed.
                        input.undoManager.forceNextSnapshot = true
                        consumed.element
                    } else {
                        false
                    }
                } else {
                    false
                }
                return handled
            }
            13 -> {
                val offset = o as Offset
                val node = receiver as TextContextMenuGestureNode
                // Without a dropdown provider in the composition, the click shows nothing.
                val provider = node.currentValueOf(LocalTextContextMenuDropdownProvider)
                if (provider != null) {
                    val dataProvider = node.ClickTextContextMenuDataProvider(offset)
                    // The menu is shown from a coroutine in the node's scope, with its data based
                    // on the click offset.
                    node.coroutineScope.launch { provider.showTextContextMenu(dataProvider) }
                }
                return unit
            }
            14 -> {
                (receiver as TextContextMenuBuilderScope).filters.add(o as (Any?) -> Boolean)
                return unit
            }
            else -> {
                (receiver as JobNode).invoke(o as Throwable?)
                return unit
            }
        }
    }
}
