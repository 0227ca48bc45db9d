package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PageItem

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A page kept for a chat (route page/{server}/{page}): [url] in a web view under a bar with the
 * page's [title]. A link that leaves the page's address goes to [onAction], which opens it as a
 * page of its own beside this one; back goes back in the page first, then leaves. A document
 * [page] shows its file instead ([DocumentPage]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageScreen(model: AppModel, url: String, title: String, onBack: () -> Unit, onAction: (Any) -> Unit, page: PageItem? = null) {
    var web by remember { mutableStateOf<WebView?>(null) }
    var shownTitle by remember(title) { mutableStateOf(title) }
    val onLink by rememberUpdatedState(onAction)
    BackHandler { web?.takeIf { it.canGoBack() }?.goBack() ?: onBack() }
    Scaffold(
        topBar = {
            TopAppBar(
                { Text(shownTitle.ifEmpty { page?.title ?: webAddressLabel(url) }, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { AppBarIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack) },
                colors = appTopBarColors(),
            )
        },
    ) { innerPadding ->
        if (page?.kind == "document") return@Scaffold DocumentPage(model, page, Modifier.fillMaxSize().padding(innerPadding))
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            val link = request.url.toString()
                            // Only links of the page's own address load in place.
                            if (request.url.host == android.net.Uri.parse(url).host) return false
                            onLink(link)
                            return true
                        }

                        override fun onPageFinished(view: WebView, loaded: String?) {
                            view.title?.takeIf { it.isNotEmpty() }?.let { shownTitle = it }
                        }
                    }
                    web = this
                    if (url.isNotEmpty()) loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        )
    }
}

/** The host of [url], or the url itself when it has none. */
private fun webAddressLabel(url: String): String = android.net.Uri.parse(url).host ?: url
