/*
 * Draws one single-line Compose Text for a file entry, and kind chooses between the name, a
 * size-and-age summary or an emoji icon.
 */
package ai.brametra.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import java.time.Instant

import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.FileKind

/** File entry label: kind 0 shows the name, 1 the size and age, any other kind an icon. */
internal class FileEntryLabel(
    private val entry: FileEntry,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        // Any kind other than 0 or 1 falls through to the icon branch.
        when (kind) {
            0 -> Text(text = entry.name, overflow = TextOverflow.Ellipsis, maxLines = 1)
            1 -> {
                val size = if (entry.opensAsFolder) {
                    "Folder"
                } else {
                    entry.size.toLong().readableSize()
                }
                // The modified time is read as epoch seconds; when it is null, listOfNotNull drops
                // it, so a folder shows just "Folder" with no separator.
                val modified = entry.modified?.let {
                    relativeTime(Instant.ofEpochSecond(it.toLong()).toString())
                }
                Text(
                    text = listOfNotNull(size, modified).joinToString(" · "),
                )
            }
            else -> Text(
                text = when {
                    // Folder is tested before link, so a link that opens as a folder gets the
                    // folder icon.
                    entry.opensAsFolder -> "\uD83D\uDCC1"
                    entry.kind == FileKind.LINK -> "\uD83D\uDD17"
                    else -> "\uD83D\uDCC4"
                },
            )
        }
    }
}
