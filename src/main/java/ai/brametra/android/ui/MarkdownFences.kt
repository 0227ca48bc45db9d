package ai.brametra.android.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The pieces a reply's code fences and links draw with: the fence's copy button, a ```qr fence
// drawn as a QR code, and opening a link in the browser.

/** The text as a black-on-white QR code, one pixel per module plus the quiet zone. */
fun qrBitmap(text: String): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
    val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    for (y in 0 until matrix.height) {
        for (x in 0 until matrix.width) {
            bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        }
    }
    return bitmap
}

/** A ```qr fence: its body as a QR code, with the fence's label under it when there is one. */
@Composable
fun QrBlock(text: String, label: String?) {
    // Null when encoding fails; the block then shows only the label and the text.
    val bitmap = remember(text) { runCatching { qrBitmap(text).asImageBitmap() }.getOrNull() }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (bitmap != null) {
            // One pixel a module, so it is scaled up without smoothing to keep the modules sharp.
            Image(bitmap, label ?: "QR code", Modifier.size(240.dp), filterQuality = FilterQuality.None)
        } else {
            Text(text, style = MaterialTheme.typography.bodySmall)
        }
        label?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
    }
}

/** The copy button in a code fence's header. */
@Composable
fun FenceCopyButton(code: String) = CopyButton(code, compact = true)

/** Opens the link through the URI handler; a link no app can open is dropped. */
@Suppress("UNUSED_PARAMETER")
fun CoroutineScope.openInBrowser(context: Context, uriHandler: UriHandler, url: String) {
    launch { runCatching { uriHandler.openUri(url) } }
}

/**
 * A fence's run button, shown beside the copy button when the fence holds a runnable [command]:
 * runs it in a terminal of the chat, on [target] (server id, name) when the fence names a server
 * the app has. Without an opener (no chat around the reply) it copies the command instead.
 */
@Composable
fun CopyAsButton(language: String, command: String, opener: ChatOpener?, target: Pair<String, String>?) {
    if (opener == null) return CopyButton(command, compact = true)
    TextButton(onClick = { if (target != null) opener.runOn(target.first, command) else opener.run(command) }) {
        Text(if (target != null) "Run on ${target.second}" else "Run $language", style = MaterialTheme.typography.labelMedium)
    }
}

/** The "Show in Files" mark after a folder in a reply ([path], its "showfiles:" mark): shows it in the chat's files. */
@Composable
fun ShowFilesButton(opener: ChatOpener, path: String) {
    Icon(
        Icons.Filled.Folder, "Show in Files",
        Modifier.fillMaxSize().clickable { opener.showInFiles(path.removePrefix("showfiles:").trim()) },
        MaterialTheme.colorScheme.primary,
    )
}
