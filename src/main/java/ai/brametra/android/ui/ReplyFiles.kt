package ai.brametra.android.ui

import ai.brametra.android.model.FileAction
import ai.brametra.android.model.ReplyFileOpening
import androidx.compose.runtime.staticCompositionLocalOf

// The file actions under a reply: copy the path, show it in Files, open it
// in Hewy, or pull it here. Pulled files land in the app's cache and are then
// opened, shared or saved to Downloads. See [openReplyFile].

/** What reply file actions are reached through here, if anything. */
val LocalReplyFiles = staticCompositionLocalOf<ReplyFiles?> { null }

/** The home folder of the reply's server, read when a link is judged; null while unknown. */
fun interface ReplyFilesHomeOf {
    operator fun invoke(): String?
}

/** Where a tapped file opens, read at the tap. */
fun interface ReplyFilesOpeningReader {
    operator fun invoke(): ReplyFileOpening
}

/** Runs a file action on a path of a reply. */
fun interface ReplyFilesFetch {
    operator fun invoke(path: String, reply: String, action: FileAction)
}
