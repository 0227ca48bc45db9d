package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import android.content.Intent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.background
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** What a web page's file chooser asks of the system picker. */
object WebFiles {
    /**
     * A picker of openable documents of the page's [acceptTypes] (any type when it names none),
     * one or, with [multiple], several.
     */
    fun intent(acceptTypes: Array<String>?, multiple: Boolean): Intent {
        val types = acceptTypes.orEmpty().map(String::trim).filter(String::isNotEmpty)
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(types.singleOrNull() ?: "*/*")
            .apply { if (types.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray()) }
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
    }

    /** The snippets screen for compiled-level callers (KeysScreens.kt). */
    fun SnippetsScreen(model: ai.brametra.android.model.AppModel, onBack: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        ai.brametra.android.ui.SnippetsScreen(model, onBack, composer, changed)

    /** The note shown before the VPN first starts: where [server]'s VPN sends the phone's traffic. */
    @androidx.compose.runtime.Composable
    fun VpnPrivacyNote(server: String, onContinue: () -> Unit, onCancel: () -> Unit) =
        androidx.compose.material3.AlertDialog(
            onDismissRequest = onCancel,
            title = { androidx.compose.material3.Text("VPN through $server") },
            text = { VpnSectionLambda6(server, 0)() },
            confirmButton = { androidx.compose.material3.TextButton(onClick = onContinue) { androidx.compose.material3.Text("Continue") } },
            dismissButton = { androidx.compose.material3.TextButton(onClick = onCancel) { androidx.compose.material3.Text("Cancel") } },
        )

    /** A small rounded key of the snippet bar in [color]: tapping it runs [onClick]; [content] is drawn in its row. */
    fun SnippetCap_euL9pac(color: androidx.compose.ui.graphics.Color, onClick: Function0<*>, modifier: androidx.compose.ui.Modifier, content: Any, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) {
            @Suppress("UNCHECKED_CAST")
            androidx.compose.foundation.layout.Row(
                modifier.clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp)).background(color)
                    .clickable(onClick = onClick as () -> Unit).height(36.dp).padding(horizontal = 10.dp),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) { composableContent<@androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit>(content)() }
        }

    /** What a snippet types: its [command], and Enter after it when it runs at once. */
    fun typed(command: String, runImmediately: Boolean) = if (runImmediately) command + "\r" else command

    /**
     * The snippet bar (QrBlockLambda4 draws it above a terminal): the server's snippets as chips
     * and in the cap's menu (PageScreensLambda kind 5); a tapped one goes to [onSnippet] as typed,
     * once its `{{name}}` placeholders have values. It shows only while the server has snippets.
     */
    @Composable
    fun SnippetBar(model: AppModel, serverId: String, onSnippet: (String) -> Unit) {
        val all by model.snippets.all.collectAsStateWithLifecycle()
        val snippets = snippetsFor(all, serverId)
        if (snippets.isEmpty()) return
        val menuOpen = remember { mutableStateOf(false) }
        val selection = remember { mutableStateOf<Snippet?>(null) }
        val asking = remember { mutableStateOf<Snippet?>(null) }
        val menuState = remember { mutableStateOf<Any?>(null) }
        PageScreensLambda(rememberScrollState(), menuOpen, selection, ArrayList(snippets), onSnippet, asking, menuState, snippets)(currentComposer, 0)
        asking.value?.let { SnippetValuesDialog(it, onSnippet) { asking.value = null } }
    }

    /** The mark of what [snippet] does in the terminal, in [color]: run it, or only type it. */
    fun SnippetAction_iJQMabo(snippet: ai.brametra.android.model.Snippet, color: ULong, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) {
            androidx.compose.material3.Icon(
                if (snippet.run) androidx.compose.material.icons.Icons.Filled.PlayArrow else androidx.compose.material.icons.Icons.Filled.Edit,
                contentDescription = if (snippet.run) "Run" else "Type",
                modifier = androidx.compose.ui.Modifier.size(16.dp),
                tint = androidx.compose.ui.graphics.Color(color),
            )
        }

    /** How much of [update] has come down, from 0 to 1; 0 while its size isn't known. */
    fun downloaded(state: ai.brametra.android.model.UpdateState.Downloading, update: ai.brametra.android.model.AvailableUpdate): Float =
        if (update.size > 0) (state.done.toFloat() / update.size).coerceIn(0f, 1f) else 0f

    /** A small rounded button reading [text]. */
    @androidx.compose.runtime.Composable
    fun Pill(text: String, onClick: () -> Unit) =
        androidx.compose.material3.Button(
            onClick, androidx.compose.ui.Modifier.height(32.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 14.dp),
        ) { androidx.compose.material3.Text(text) }
}
