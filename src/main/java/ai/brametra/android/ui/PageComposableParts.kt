package ai.brametra.android.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

// The composables PageComposableDispatch's kinds call and no other file holds.

/** Dictation's sound level: one bar a level in [levels] (0 to 1), as tall as the level, centred. */
@Composable
fun Waveform(levels: List<Float>, modifier: Modifier) {
    val color = MaterialTheme.colorScheme.primary
    Canvas(modifier) {
        if (levels.isEmpty()) return@Canvas
        val step = size.width / levels.size
        levels.forEachIndexed { i, level ->
            val half = size.height * level.coerceIn(0.05f, 1f) / 2
            val x = step * i + step / 2
            drawLine(color, Offset(x, center.y - half), Offset(x, center.y + half), strokeWidth = step * 0.6f)
        }
    }
}

/** The account's recovery code, shown once: [code] to keep, and [onDone] when it is kept. */
@Composable
fun RecoveryCodeShown(code: String, onDone: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        title = { Text("Your Recovery Code") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("If you forget your master password, this code gets you back in. Keep it somewhere safe, away from your devices. It's shown only once.")
                SelectionContainer { Text(code, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.titleMedium) }
            }
        },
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
