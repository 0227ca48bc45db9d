/*
 * Downloads an entry through the current FileBrowser, writing progress into transferDelegate, then
 * offers the local copy to other apps through a share chooser.
 */
package ai.brametra.android.ui

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider

import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

internal class FileShareCoroutine(
    private val context: Context,
    private val entry: FileEntry,
    private val browserDelegate: MutableState<Any?>,
    private val transferDelegate: MutableState<Any?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws ClassCastException if the state holds no FileBrowser yet.
        val browser = browserDelegate.value as FileBrowser
        val file = download(context, browser, entry) { transferDelegate.value = it }
        // getUriForFile throws unless a FileProvider is registered under this authority and the
        // file lies inside one of its configured paths.
        val uri =
            FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val intent =
            Intent("android.intent.action.SEND").setType(context.contentResolver.getType(uri)
                ?: "application/octet-stream").putExtra("android.intent.extra.STREAM", uri)
                .addFlags(1)
        context.startActivity(
            Intent.createChooser(intent, file.name).addFlags(268435456)
        )
    }
}
