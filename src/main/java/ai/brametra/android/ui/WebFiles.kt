package ai.brametra.android.ui

import android.content.Intent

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
            text = { androidx.compose.material3.Text("While the VPN is on, this phone's traffic goes through $server over SSH. Nothing else sees it.") },
            confirmButton = { androidx.compose.material3.TextButton(onClick = onContinue) { androidx.compose.material3.Text("Continue") } },
            dismissButton = { androidx.compose.material3.TextButton(onClick = onCancel) { androidx.compose.material3.Text("Cancel") } },
        )
}
