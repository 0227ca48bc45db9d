package ai.brametra.android.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

// The composables PageComposableDispatch's kinds call and no other file holds.

/** Dictation's sound levels (0 to 1) as bars, the newest at the end (DictationViewsLambda4 draws them). */
@Composable
fun Waveform(levels: List<Float>, modifier: Modifier) {
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier) { DictationViewsLambda4(levels, color)(this) }
}

/**
 * The account's recovery code, shown once: [code] to keep (its title `CommonKtLambda3` kind 15, its
 * body with a copy button `CommonKtLambda1` kind 4), and [onDone] when it is kept.
 */
@Composable
fun RecoveryCodeShown(code: String, onDone: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        title = composableContent(CommonKtLambda3(15.toByte())),
        text = { CommonKtLambda1(code, 4)() },
        confirmButton = { TextButton(onDone) { Text("I've Kept It") } },
    )
}

/** A dialog frame around [content]; [onDismiss] runs when it is dismissed. */
@Composable
fun RepeatChatDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) { Box(Modifier.padding(16.dp)) { content() } }
    }
}

/** [content] with its links (LocalUriHandler) handed to [onLink] instead of the system. */
@Composable
fun CompositionLocalOrLinks(onLink: (String) -> Unit, content: @Composable () -> Unit) {
    val handler = object : UriHandler {
        override fun openUri(uri: String) = onLink(uri)
    }
    CompositionLocalProvider(LocalUriHandler provides handler, content = content)
}
