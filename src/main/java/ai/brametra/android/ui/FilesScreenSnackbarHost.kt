package ai.brametra.android.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/** Shows the files screen's snackbars. */
internal class FilesScreenSnackbarHost(
    private val state: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        SnackbarHost(state)
    }
}

/** Shows the snackbars only when a host state is given. */
internal class FilesScreenOptionalSnackbarHost(
    private val state: SnackbarHostState?,
) {
    @Composable
    operator fun invoke() {
        // When no host state is given, nothing is composed, so this screen shows no snackbars.
        if (state != null) {
            SnackbarHost(state)
        }
    }
}
