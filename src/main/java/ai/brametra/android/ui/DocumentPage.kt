package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.DocumentFormat
import ai.brametra.android.model.PageItem

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import java.io.File

/**
 * A document page (kind "document"): the server's file at the page's path, copied onto the phone
 * and kept fresh by [DocumentPageLoad]; a PDF is drawn page by page ([PdfPageLambda]), Markdown
 * as the chat draws it, with its links handed to [onLink] ([PageComposableDispatch] kind 0), other
 * text as it is.
 */
@Composable
fun DocumentPage(model: AppModel, page: PageItem, modifier: Modifier, onLink: (String) -> Unit = {}) {
    val context = LocalContext.current
    val path = page.path.orEmpty()
    val name = path.substringAfterLast('/')
    val doc = remember(page.id) { mutableStateOf<Doc?>(Doc.Loading) }
    val seen = remember(page.id) { mutableStateOf<Pair<ULong, ULong?>?>(null) }
    LaunchedEffect(page.id) { DocumentPageLoad(model.connection(page.serverId), path, name, context, page.serverId, mutableStateOf(true), doc, seen)() }
    Column(modifier.padding(horizontal = 16.dp)) {
        when (val shown = doc.value) {
            is Doc.Shown -> when {
                shown.format == DocumentFormat.Pdf -> PdfPages(shown.file)
                shown.format == DocumentFormat.Markdown && shown.text != null ->
                    PageComposableDispatch(0, onLink, @Composable { Markdown(shown.text, Modifier.verticalScroll(rememberScrollState())) }, 0)()
                else -> Text(shown.text ?: name, Modifier.verticalScroll(rememberScrollState()))
            }
            is Doc.TooLarge -> Note("$name is ${shown.size.readableSize()}, too large to show here.")
            is Doc.Failed -> ErrorBanner(shown.message)
            Doc.Unsupported -> Note("$name can't be shown here.")
            Doc.Loading, null -> Busy("Opening $name…")
        }
    }
}

/** The pages of the PDF in [file], as wide as the screen; the renderer closes with the page. */
@Composable
private fun PdfPages(file: File) {
    val renderer = remember(file) { runCatching { ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).let { fd -> runCatching { PdfRenderer(fd) }.onFailure { fd.close() }.getOrThrow() } } }
    DisposableEffect(renderer) { PdfViewDisposable(renderer.getOrNull(), 0) }
    val width = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    renderer.onFailure { ErrorBanner("${file.name} isn't a PDF that can be opened.") }.onSuccess { pdf ->
        val pages = remember(pdf, width) { PdfPageLambda(pdf, width) }
        LazyColumn { items(pdf.pageCount) { pages(this, it) } }
    }
}
