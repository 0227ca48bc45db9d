package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

import androidx.compose.runtime.MutableState

// Applies a server setting through `attemptFiles` and stores its outcome text in `problem`.
suspend fun runServerSettingProbe(
    connection: ServerConnection,
    on: Boolean,
    problem: MutableState<String?>,
    change: suspend ServerConnection.(Boolean) -> Unit,
) {
    // The previous outcome is always replaced, so text from an earlier probe does not linger after
    // this change.
    problem.value = attemptFiles { connection.change(on) }
}
