/*
 * Lays out the files screen body as one column: the current path label, a tappable error banner,
 * an optional transfer progress bar, and then a single content state chosen from entries and
 * errorMessage. The caller owns every piece of state and passes it in as MutableState holders. The
 * only writes here are clearing errorMessage and bumping reload, so any other composable that
 * shares those holders sees the change. When a listing is present, FilesScreenLazyContent builds
 * the rows and receives the same holders plus the scope and context.
 */
package ai.brametra.android.ui

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

import ai.brametra.android.model.AppModel
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The holders are passed down to the rows under the same or similar names.
 */
@Composable
internal fun FilesScreenContent(
    padding: PaddingValues,
    rootPath: String,
    onOpen: (String) -> Unit,
    currentPath: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
    accountId: String,
    model: AppModel,
    query: String,
    chatOwned: Boolean,
    errorMessage: MutableState<String?>,
    transfer: MutableState<Transfer?>,
    entries: MutableState<List<FileEntry>?>,
    reload: MutableState<Int>,
    snackbar: SnackbarHostState,
    deleteTarget: MutableState<Pair<String, FileEntry>?>,
    browser: MutableState<FileBrowser?>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
    ) {
        // The label is shown only while currentPath is non-null, so a null path removes the line
        // instead of leaving an empty row.
        currentPath.value?.let { p ->
                    Text(
                        p,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    )
                }
        // Tapping the banner sets errorMessage to null. That also changes the state chosen below:
        // if entries is still null, the screen moves from the Retry button to the loading
        // indicator.
        errorMessage.value?.let { e ->
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .clickable { errorMessage.value = null },
                    ) { AgentOps.ErrorBanner(e) }
                }
        // The progress section appears only while a Transfer is set, above the listing, and does
        // not block the list.
        transfer.value?.let { t ->
                    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text(t.what, style = MaterialTheme.typography.labelMedium)
                        // With a positive total the bar is determinate, for example sent 30 of
                        // total 120 gives 0.25. coerceIn keeps the fraction in 0 to 1 if sent
                        // overshoots. A zero or negative total skips the division entirely and
                        // shows an indeterminate bar.
                        if (t.total > 0) {
                            LinearProgressIndicator(
                                progress = { (t.done.toFloat() / t.total.toFloat()).coerceIn(0f, 1f) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        } else {
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
        // The list is read once, so every branch and the list handed to the rows come from the
        // same snapshot.
        val list = entries.value
        // Order matters: the null-with-error case must be tested before plain null, or a failed
        // load would show Loading forever.
        when {
                    list == null && errorMessage.value != null ->
                        Column(modifier = Modifier.padding(16.dp)) {
                            // Retry only increments the reload counter; it clears neither
                            // errorMessage nor entries itself.
                            TextButton(onClick = { reload.value++ }) { Text("Retry") }
                        }
                    list == null ->
                        Column(modifier = Modifier.padding(16.dp)) {
                            AgentOps.Busy("Loading…")
                        }
                    // A non-null empty list is a loaded folder with no entries, which is distinct
                    // from null, the not-yet-loaded state.
                    list.isEmpty() -> QrCodes.EmptyState("Empty folder", "Nothing here yet.")
                    else -> {
                        // The state is remembered inside this branch, so passing through the
                        // loading or empty states drops it and starts a fresh one.
                        val listState = rememberLazyListState()
                        // Reset to top when switching folders.
                        LaunchedEffect(list, rootPath) {
                            // Keys are compared by equality, so a reload that returns an equal
                            // list or the same root does not jump back to the top.
                            listState.scrollToItem(0)
                        }
                        // The 32dp bottom padding leaves space below the last row.
                        LazyColumn(
                            state = listState,
                            contentPadding = PaddingValues(bottom = 32.dp),
                            content = FilesScreenLazyContent(
                                entries = list,
                                rootPath = rootPath,
                                accountId = accountId,
                                query = query,
                                currentPath = currentPath,
                                chatOwned = chatOwned,
                                onOpenPath = onOpen,
                                model = model,
                                entriesState = entries,
                                errorMessage = errorMessage,
                                transfer = transfer,
                                snackbarHostState = snackbar,
                                deleteTarget = deleteTarget,
                                browser = browser,
                                scope = scope,
                                context = context,
                            ),
                        )
                    }
                }
    }
}
