/*
 * Top bar for the setup screen: the server title from KeysScreenTitle and a back icon that calls
 * onBack.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

@Composable
fun SetupScreenTopBar(
    server: Server?,
    onBack: () -> Unit,
) {
    TopAppBar(title = { KeysScreenTitle(server) }, navigationIcon = { MarkdownBackIcon(onBack) })
}
