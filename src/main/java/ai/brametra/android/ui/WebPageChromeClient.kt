/*
 * Passes a WebView's chrome events into the page's shared state: loading progress goes into an int
 * state, each received title is recorded with the current address through app.openings.pageAt, and
 * file-picker requests go out through an activity result launcher. The pending file callback stays
 * in fileCallback so the launcher's result handler can answer it.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PageItem

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState

class WebPageChromeClient(val fileCallback: MutableState<ValueCallback<Array<Uri>>?>, private val chooseFiles: ManagedActivityResultLauncher<Intent, ActivityResult>, private val progress: ParcelableSnapshotMutableIntState, private val app: AppModel, private val item: PageItem, private val address: MutableState<String>) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progress.intValue = newProgress
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // A blank title, or one already part of the address, is not used as the page name.
        val name = title?.takeIf {
            it.isNotBlank() && !address.value.contains(it)
        }
        app.openings.pageAt(item.id, address.value, name)
    }

    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
        // Only one chooser can be pending, so an earlier unanswered callback gets null first,
        // cancelling it rather than leaving it waiting.
        fileCallback.value?.onReceiveValue(null)
        fileCallback.value = callback
        runCatching {
            chooseFiles.launch(WebFiles.intent(params.acceptTypes, params.mode == FileChooserParams.MODE_OPEN_MULTIPLE))
        }.onFailure {
            // If launching fails, the request is cancelled and cleared here; returning true still
            // reports the chooser as handled.
            callback.onReceiveValue(null)
            fileCallback.value = null
        }
        return true
    }
}
