/*
 * Feeds the chat composer. A dictated chunk for the current chat is appended to the composer text.
 * An image supplier's bytes become a Base64 image part, with failures reported through a shared
 * error state. Cursor-drag and keyboard-input hooks are started in a caller-supplied coroutine
 * scope. The composer state is owned by callers as MutableState, so these functions write into it
 * directly and return nothing but the optional image.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.DaemonJson
import ai.brametra.android.daemon.text
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.LinkRequest
import ai.brametra.android.model.ServerConnection
import android.util.Base64
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.talrelix.terminal.KeyboardHandler
import org.talrelix.terminal.TerminalScreenState

/** Write the transcribed chunk in after whatever the user already had in the composer, then drop it so it isn't inserted again. */
private suspend fun syncDictatedText(
    text: Pair<String, String>?,
    chatId: String,
    dictation: Dictation?,
    composerText: MutableState<String>,
) {
    // A chunk tagged with another chat's id is left untouched. It is neither inserted nor cleared,
    // so it stays pending for that chat.
    if (text != null && text.first == chatId) {
        val existing = composerText.value
        val next = text.second
        // A separator space is added only when needed: "hi" + "there" gives "hi there", while "hi
        // " or "hi\n" + "there" joins directly.
        composerText.value =
            if (existing.isEmpty()) next
            else if (existing.endsWith(" ") || existing.endsWith("\n")) existing + next
            else "$existing $next"
        dictation?._text?.value = null
    }
}

/** Read and prepare one image for the chat; null if there are no bytes or preparing it fails. */
private suspend fun attachPhoto(
    uri: () -> ByteArray?,
    chatId: String,
    composerError: MutableState<String?>,
): Content.Image? = runCatching {
    // No bytes means no image and no error message.
    val bytes = uri() ?: return@runCatching null
    val prepared = forChat(bytes, chatId)
    // NO_WRAP keeps the Base64 string on one line with no inserted line breaks.
    Content.Image(prepared.first, Base64.encodeToString(prepared.second, Base64.NO_WRAP), null)
}.getOrElse {
    // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as a
    // failed attachment.
    if (it is CancellationException) throw it
    // Falls back to the exception's simple class name when it has no message, so the error text is
    // never left blank.
    composerError.value = "Couldn't attach a photo: ${it.message ?: it::class.java.simpleName}"
    null
}

/**
 * Starts two independent coroutines on the same pointer scope; neither Job is returned, so they
 * end only when they finish or the scope is cancelled.
 */
private fun launchCursorHandle(
    scope: CoroutineScope,
    pointerScope: PointerInputScope,
    cursorDragObserver: TextDragObserver,
    manager: TextFieldSelectionManager,
) {
    scope.launch {
        textFieldCursorHandle(pointerScope, cursorDragObserver)
    }
    scope.launch {
        manager.stop(pointerScope)
    }
}

/** Hooks the keyboard's input-processed callback up to the terminal state. */
private fun bindInputProcessed(
    keyboard: KeyboardHandler,
    terminalState: TerminalScreenState,
    scope: CoroutineScope,
    burstCount: Animatable<Int, AnimationVector1D>,
) {
    // Assignment replaces any callback previously set on this keyboard.
    keyboard.onInputProcessed = terminalInputProcessed(terminalState, scope, burstCount)
}
