package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.staticCompositionLocalOf

// The file actions under a reply: copy the path, show it in Files, open it
// in Hewy, or pull it here. Pulled files land in the app's cache and are then
// opened, shared or saved to Downloads. See [openReplyFile].

/** What reply file actions are reached through here, if anything. */
val LocalReplyFiles = staticCompositionLocalOf<ServerConnection?> { null }
