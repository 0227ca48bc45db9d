package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.AddStep
import ai.brametra.android.ui.LoginCheck

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Drops the daemon session and tells every session model that the connection is gone. */
internal fun ServerConnection.onConnectionLost() {
    // The daemon is detached before models are told, and closed in the background so this returns
    // without waiting.
    val connectionDaemon = daemon
    daemon = null
    models.values.forEach(SessionModel::connectionLost)
    if (connectionDaemon != null) {
        scope.launch { connectionDaemon.close() }
    }
}

/** Goes back to the login step and checks the logins again. */
internal fun AddServerViewModel.backToLogin() {
    _state.update {
        it.copy(step = AddStep.LOGIN, loginCheck = LoginCheck.Checking.INSTANCE)
    }
    checkLogins()
}

/** Remembers the suggested answer as dismissed. */
internal fun AppStatus.dismissSuggestion() {
    val suggestion = _answer.value as? AppStatus.Answer.Suggested ?: return
    // Message and url are joined into one key, so a later suggestion that changes either one
    // counts as new. Each dismissal overwrites the one stored before.
    val key = "${suggestion.message}\n${suggestion.url}"
    prefs.edit().putString("dismissed", key).apply()
    _dismissed.value = key
}

/** Closes the find bar, cancelling any search still running. */
internal fun ChatFind.close() {
    if (isOpen) {
        isOpen = false
        debounce?.cancel()
        paging?.cancel()
        // Bumping pagings marks a paging still in flight as stale.
        pagings++
        searchingOlder = false
        matches = emptyList()
        current = null
    }
}

/** Cancels the dictation, whether it is still recording or already transcribing. */
internal fun Dictation.stopDictating() {
    if (_state.value == Dictation.State.Transcribing) {
        transcribing?.cancel()
        transcribing = null
        // reject a landing answer
        current++
        transcribingFile?.delete()
        transcribingFile = null
        pending?.delete()
        pending = null
        _state.value = Dictation.State.Idle
    } else {
        // Held before stopRecording so the recording can still be deleted afterwards.
        val finished = file
        stopRecording()
        finished?.delete()
        pending?.delete()
        pending = null
        _state.value = Dictation.State.Idle
    }
}
