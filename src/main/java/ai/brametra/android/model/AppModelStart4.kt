/*
 * Runs one of several actions on the bound receiver, picked by classId, so one function-reference
 * class serves many call sites. Each branch casts the argument and the receiver to the types it
 * expects, acts, and returns either Unit or that action's own result. The branches cover sync
 * messages, stored preferences, connection loss, terminal paste-mode tracking, Compose key and
 * press handling, and text context menus. classId is fixed at construction, so every later invoke
 * takes the same branch. If the receiver does not match that branch's type, the call fails at the
 * cast.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncReaders
import ai.brametra.android.sync.SyncService
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.ChatPartsKtExternalSyntheticLambda63
import ai.brametra.android.ui.KeyHolders

import android.view.KeyCharacterMap
import android.view.KeyEvent

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuComponent
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuDropdownProvider
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.input.CommitTextCommand

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import kotlinx.coroutines.JobNode
import kotlinx.coroutines.launch

/**
 * classId picks the branch in invoke: 0 to 19 each have their own branch, and every other value
 * falls to the JobNode branch.
 */
class AppModelStart4(arity: Int, adaptedReceiver: Any?, klass: Class<*>, name: String, signature: String, value: Int, @JvmField val classId: Byte) : FunctionReferenceImpl(arity, adaptedReceiver, klass, name, signature, value), Function1<Any?, Any?> {
  override operator fun invoke(p0: Any?): Any? {

    @Suppress("UNCHECKED_CAST")
    when (classId) {
      0.toByte() -> {
        val key = p0 as ManagedKey

        val service = receiver as SyncService
        // Sends the key under the "ssh_key" type, keyed by its fingerprint, with the written-out
        // key as the payload.
        service.send("ssh_key", key.fingerprint, SyncReaders.writeSshKey(key))
        return Unit
      }

      1.toByte() -> {
        val value = p0 as String

        val service = receiver as SyncService
        service.send("chat_look", value, null)
        return Unit
      }

      2.toByte() -> {
        val fp = p0 as String

        val service = receiver as SyncService
        // Uses the same type and key shape as branch 0 but with a null payload, naming only the
        // fingerprint.
        service.send("ssh_key", fp, null)
        return Unit
      }

      3.toByte() -> {
        val fp = p0 as String

        val store = receiver as RemovedKeyStore
        val all = store._all
        // Only a fingerprint present in the map is acted on: the map is saved without it, then
        // onChange reports it with a null value. An absent fingerprint changes nothing and fires
        // no onChange.
        if (all.value.containsKey(fp)) {
          store.save(all.value - fp)
          store.onChange(fp, null)
        }
        return Unit
      }

      4.toByte() -> {
        val value = p0 as String

        val keys = receiver as ApiKeys
        // Returns the lookup's result rather than Unit, so the caller receives the value for this
        // string.
        return keys.value(value)
      }

      5.toByte() -> {
        val reason = p0 as String

        val connection = receiver as ServerConnection
        // Runs only while a daemon or ssh link exists, so a second loss report after teardown does
        // nothing. The job is cancelled and models are told before sessions close.
        if (connection.daemon != null || connection.ssh != null) {
          connection.job?.cancel(null)
          for (model in connection.models.values) {
            model.connectionLost()
          }
          connection.closeSessions()
          // A connection that held for 30s starts the retry count over.
          if (System.currentTimeMillis() - connection.connectedAt >= 30000L) {
            // For example, connectedAt 45 s ago gives 45000 ≥ 30000, so attempts resets before
            // retryLater. A link that lasted 10 s keeps its count.
            connection.attempts = 0
          }
          // The status shows FAILED with the reason before retryLater is called.
          connection._status.value = ConnectionStatus(ConnectionState.FAILED, reason)
          connection.retryLater()
        }
        return Unit
      }

      6.toByte() -> {
        val value = p0 as Appearance.Mode

        val appearance = receiver as Appearance
        // The mode is stored by enum name. apply writes to disk in the background while the flow
        // updates at once.
        appearance.prefs.edit().putString("mode", value.name).apply()
        appearance._mode.value = value
        return Unit
      }

      7.toByte() -> {
        val value = p0 as Boolean

        val appearance = receiver as Appearance
        appearance.prefs.edit().putBoolean("plain_chat_icons", value).apply()
        appearance._plainChatIcons.value = value
        return Unit
      }

      8.toByte() -> {
        val p1 = p0 as Continuation<Any?>

        val model = receiver as AddServerViewModel
        // Starts identityCheck as a suspend function on the given continuation. Its value, or the
        // suspension marker, goes back to the caller unchanged.
        return model::identityCheck.startCoroutineUninterceptedOrReturn(p1)
      }

      9.toByte() -> {
        val k = p0 as ManagedKey

        val model = receiver as AddServerViewModel
        val sync = model.app.sync
        // Returns the holder names computed from the key, the known devices, this device's id and
        // the last-seen values.
        return KeyHolders.names(k, sync.devices.value, sync.deviceId, sync.lastSeen.value)
      }

      10.toByte() -> {
        val text = p0 as String

        val actions = receiver as ChatActions
        actions.setPermissions(text)
        return Unit
      }

      11.toByte() -> {
        val id = p0 as String

        val actions = receiver as ChatActions
        actions.loadWhole(id)
        return Unit
      }

      12.toByte() -> {
        // The argument is nullable, and null is passed to setCompact as is.
        val p1 = p0 as Int?

        val actions = receiver as ChatActions
        actions.setCompact(p1)
        return Unit
      }

      13.toByte() -> {
        val value = p0 as Snippet

        val snippets = receiver as Snippets
        snippets.save(value)
        return Unit
      }

      14.toByte() -> {
        val value = p0 as Snippet

        val snippets = receiver as Snippets
        snippets.save(value)
        return Unit
      }

      15.toByte() -> {
        val bytes = p0 as ByteArray

        // Follows ESC[?2004h / ESC[?2004l switches; a trailing partial escape is kept for the next chunk.
        val watch = receiver as BracketedPasteWatch
        // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes and char
        // positions match byte positions.
        var s = watch.tail + String(bytes, charset = Charsets.ISO_8859_1)
        var i = 0
        while (true) {
          val at = s.indexOf("\u001B[?2004", i)
          if (at < 0) {
            break
          }
          // k is the index just past the prefix. If the text ends there, the mode letter has not
          // arrived yet and scanning stops.
          val k = at + "\u001B[?2004".length
          if (k >= s.length) {
            break
          }
          // Any letter other than h or l leaves the mode unchanged, and scanning resumes after
          // that letter.
          when (s[k]) {
            'h' -> watch.on = true
            'l' -> watch.on = false
          }
          i = k + 1
        }
        // Keeps at most 7 chars, one fewer than ESC[?2004h, then drops everything before the first
        // ESC in them. A chunk ending in ESC[?20 keeps ESC[?20, while plain text or a complete
        // sequence leaves an empty tail, so no switch is counted twice.
        val sliceArray: CharSequence = s.takeLast("\u001B[?2004h".length - 1)
        var esc = sliceArray.indexOf('\u001B', 0)
        if (esc < 0) {
          esc = sliceArray.length
        }
        watch.tail = sliceArray.substring(esc)
        return Unit
      }

      16.toByte() -> {
        val pressed = p0 as Boolean

        val node = receiver as AbstractClickableNode
        val currentKeyPressInteractions = node.currentKeyPressInteractions
        // true only prepares the indication and interaction source. false cancels and forgets
        // every pending press.
        if (pressed) {
          node.initializeIndicationAndInteractionSourceIfNeeded()
        } else {
          if (node.interactionSource != null) {
            // Cancel every key press still held, then the indirect pointer press.
            currentKeyPressInteractions.forEachValue { press ->
              node.coroutineScope.launch { node.interactionSource?.emit(PressInteraction.Cancel(press)) }
            }
            val indirectPress = node.indirectPointerPressInteraction
            if (indirectPress != null) {
              node.coroutineScope.launch { node.interactionSource?.emit(PressInteraction.Cancel(indirectPress)) }
            }
          }
          // These are cleared even without an interaction source, and onCancelKeyInput runs last.
          currentKeyPressInteractions.clear()
          node.indirectPointerPressInteraction = null
          node.onCancelKeyInput()
        }
        return Unit
      }

      17.toByte() -> {
        val keyEvent = p0 as androidx.compose.ui.input.key.KeyEvent
        val nativeKeyEvent = keyEvent.nativeKeyEvent

        val input = receiver as TextFieldKeyInput
        val preparedSelectionState = input.preparedSelectionState
        val editable = input.editable
        var handled = true
        // Only an ACTION_DOWN whose unicodeChar is not a control char becomes typed text. A key
        // with no char (0) goes to the command mapping instead.
        val command = if (nativeKeyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(nativeKeyEvent.unicodeChar)) {
          val keyCombiner = input.keyCombiner
          val unicodeChar = nativeKeyEvent.unicodeChar
          val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
            // A dead key: remember it and wait for the next character.
            keyCombiner.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
            null
          } else {
            val deadKeyCode = keyCombiner.deadKeyCode
            if (deadKeyCode != null) {
              keyCombiner.deadKeyCode = null
              // The stored accent is combined with this char. If getDeadChar returns 0 there is no
              // combination, so the plain char is committed and the accent is dropped.
              KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar).takeIf { it != 0 } ?: unicodeChar
            } else {
              unicodeChar
            }
          }
          // A dead key gives null here, so nothing is committed for it. The value 1 places the
          // cursor after the inserted text.
          codePoint?.let { CommitTextCommand(StringBuilder().appendCodePoint(it).toString(), 1) }
        } else {
          null
        }
        if (command != null) {
          if (editable) {
            input.apply(listOf(command))
            preparedSelectionState.cachedX = null
          } else {
            // On a read-only field, typed text is reported as unhandled instead of applied.
            handled = false
          }
        } else if (keyEvent.type == KeyEventType.KeyDown) {
          val keyCommand = platformDefaultKeyMapping.map(keyEvent)
          // Commands that edit text run only on an editable field. Other mapped commands run
          // either way.
          if (keyCommand != null && (!keyCommand.editsText || editable)) {
            val consumed = Ref.BooleanRef()
            consumed.element = true
            val value = input.value
            val selection = TextFieldPreparedSelection(value, input.offsetMapping, input.state.layoutResult, preparedSelectionState)
            // consumed starts true and is read back afterwards, so handled stays true unless this
            // call clears it.
            ChatPartsKtExternalSyntheticLambda63(keyCommand, input, consumed, 22.toByte()).invoke(selection)
            // onValueChange fires only when the text or selection actually changed.
            // forceNextSnapshot is still set for every mapped command.
            if (selection.selection != value.selection || selection.annotatedString != value.annotatedString) {
              input.onValueChange(value.copy(annotatedString = selection.annotatedString, selection = selection.selection))
            }
            input.undoManager.forceNextSnapshot = true
            handled = consumed.element
          } else {
            handled = false
          }
        } else {
          handled = false
        }
        return handled
      }

      18.toByte() -> {
        val p1 = p0 as Offset

        val node = receiver as TextContextMenuGestureNode
        // With no dropdown provider in the composition, the click shows no menu.
        val provider = node.currentValueOf(LocalTextContextMenuDropdownProvider)
        if (provider != null) {
          // The data provider is built at the click Offset before the menu is launched.
          val dataProvider = node.ClickTextContextMenuDataProvider(p1)
          node.coroutineScope.launch { provider.showTextContextMenu(dataProvider) }
        }
        return Unit
      }

      19.toByte() -> {
        val filter = p0 as (TextContextMenuComponent) -> Boolean

        val scope = receiver as TextContextMenuBuilderScope
        // Each call appends, so filters accumulate and adding the same filter twice keeps both.
        scope.filters.add(filter)
        return Unit
      }

      else -> {
        // Reached by every classId without its own branch. The throwable may be null and is passed
        // straight to the node.
        val p1 = p0 as Throwable?

        val node = receiver as JobNode
        node.invoke(p1)
        return Unit
      }
    }
  }
}
