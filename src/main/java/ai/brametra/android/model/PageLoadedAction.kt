package ai.brametra.android.model

import ai.brametra.android.ui.download
import ai.brametra.android.ui.share
import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/** Reports a loaded page of an opening to the server, with its url and title. */
fun pageLoadedAction(
    connection: ServerConnection,
    sessionId: String,
    pageId: String,
    url: String,
    item: PageItem,
): suspend () -> Any? = {
    connection.call(
        "openings.update",
        buildJsonObject {
            put("session_id", sessionId)
            // The page is identified by pageId, which is passed separately from item.id.
            put("id", pageId)
            put("url", url)
            // A null page title is sent as an empty string, so the request always carries a title
            // field.
            put("title", item.pageTitle ?: "")
        },
    )
}

/** Downloads the entry through the current file browser and shares the resulting file. */
fun downloadAndShareAction(
    context: Context,
    entry: FileEntry,
    browserState: MutableState<FileBrowser?>,
    loading: MutableState<String?>,
): suspend () -> Unit = {
    val file: File = download(context, browserState.value!!, entry, { loading.value = it })
    context.share(file)
}
