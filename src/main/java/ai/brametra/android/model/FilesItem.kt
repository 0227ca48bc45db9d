package ai.brametra.android.model

import kotlinx.serialization.Serializable

@Serializable
data class FilesItem(
    val id: String,
    val serverId: String,
    val path: String? = null,
    val title: String = "Home",
    val renamed: Boolean = false,
    val fromChat: String? = null,
    val openingId: String? = null,
) {
    /**
     * Prefixed with "files-", so for the same id this key differs from one built as just id.
     */
    val itemId: String get() = "files-$id"

    companion object {
        // A pinned folder's label: its own name, "Home" when there is no path
        // and "/" for the root.
        fun titleFor(path: String?): String {
            if (path.isNullOrEmpty()) return "Home"
            if (path == "/") return "/"
            // A trailing slash is trimmed first, so "/a/b/" gives "b"; "//" trims to empty and
            // falls back to "/".
            return path.trimEnd('/').substringAfterLast('/').ifEmpty { "/" }
        }
    }
}
