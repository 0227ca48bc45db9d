package ai.brametra.android.ui

import ai.brametra.android.model.PushUpdate

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import uniffi.hewy_core.CopyProgress
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.FilePlace
import uniffi.hewy_core.copyFiles

/** Pushing onto the server: [uploadFile] stages the picked content on this device, the core copies it up. */
internal suspend fun uploadFile(context: Context, uri: Uri, browser: FileBrowser, folder: String, transferState: MutableState<Transfer?>, browserState: MutableState<FileBrowser?>, pathState: MutableState<String>, entriesState: MutableState<List<FileEntry>>, problemState: MutableState<String?>) {
    // Class id 1 makes progress write into transferState under the "Uploading" label.
    try {
        pushPicked(context, uri, browser, folder) { FilesScreenCopyProgress("Uploading " + it, transferState, 1.toByte()) }
    } finally {
        transferState.value = null
        loadFiles(browserState, pathState, entriesState, problemState)
    }
}

/** Stages the picked [uri] on this device and copies it into [folder] under a name not taken there, its copy followed by [progress] (given the name); the name. */
internal suspend fun pushPicked(context: Context, uri: Uri, browser: FileBrowser, folder: String, progress: (String) -> CopyProgress): String {
    val safeName = pickedName(context, uri)
    val staged = withContext(Dispatchers.IO) { PushUpdate(context, safeName, uri).invoke() }
    try {
        copyFiles(FilePlace.ThisDevice, staged.path, FilePlace.Server(browser), freeFileName(FilePlace.Server(browser), folder, safeName), false, progress(safeName))
    } finally {
        // This runs once copyFiles returns or throws.
        staged.delete()
    }
    return safeName
}

/** The name the picked [uri] has on this device, as a plain file name. */
internal fun pickedName(context: Context, uri: Uri): String {
    // Falls back to "upload" when the query returns null, has no rows, or gives a null name.
    val name = context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { c -> if (c.moveToFirst()) c.getString(0) else null } ?: "upload"
    // Keeps only the part after the last '/' or '\', so "a/b\c.txt" becomes "c.txt".
    val base = name.substringAfterLast('/').substringAfterLast('\\')
    // A blank, "." or ".." name would not name a file, so it becomes "upload".
    return if (base.isBlank() || base == "." || base == "..") "upload" else base
}
