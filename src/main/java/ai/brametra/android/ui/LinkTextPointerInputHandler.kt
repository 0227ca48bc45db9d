/*
 * Turns a long press on rendered text into a hold action. For each gesture it maps the first touch
 * to a text offset through the stored layout, reads the link annotation there, and, before any
 * timing starts, works out either a URL or a file path with its actions. If the pointer is still
 * down when the long-press timeout ends, it writes the URL into held or the path and actions into
 * heldFile, or else calls holdText. It then consumes events until every pointer lifts. All waits
 * use the Initial pass, so this code sees events ahead of the Main pass.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.FileAction
import ai.brametra.android.model.FileActions
import ai.brametra.android.model.ReplyFilePaths
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLayoutResult

/**
 * Custom `pointerInput` block for [LinkText]. Runs on the Initial pass and, on a long
 * press over a link, a tagged file span or (with [holdText]) plain text, shows the
 * matching hold action.
 */
internal class LinkTextPointerInputHandler(
    private val text: AnnotatedString,
    private val holdText: (() -> Unit)?,
    private val layout: MutableState<TextLayoutResult?>,
    private val files: ReplyFiles?,
    private val held: MutableState<String?>,
    private val heldFile: MutableState<Pair<String, List<FileAction>>?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val pass = PointerEventPass.Initial
            // With requireUnconsumed set to false, a touch that another handler has already
            // consumed can still start a hold check.
            val down = awaitFirstDown(requireUnconsumed = false, pass = pass)
            // Without a layout there is no way to map the touch to an offset, so the gesture is
            // ignored.
            val layout = layout.value ?: return@awaitEachGesture
            val offset = layout.getOffsetForPosition(down.position)
            // The range offset to offset + 1 covers only the character under the touch; if
            // annotations overlap there, only the first one counts.
            val hitAnnotation = text
                .getLinkAnnotations(offset, offset + 1)
                .firstOrNull()
                ?.item
            val hitUrl = (hitAnnotation as? LinkAnnotation.Url)?.url
            // Clickable spans tagged file:/path: offer file actions when [files] is set;
            // folders only get Show-in-Files / Copy-path.
            val hitFile: Pair<String, List<FileAction>>? = (hitAnnotation as? LinkAnnotation.Clickable)?.let { clickable ->
                val scopeFiles = files ?: return@let null
                val tag = clickable.tag
                val (path, actions) = when {
                    tag.startsWith("file:") -> {
                        val path = tag.removePrefix("file:")
                        path to if (ReplyFilePaths.isFolder(path)) {
                            listOf(FileAction.SHOW_IN_FILES, FileAction.COPY_PATH)
                        } else {
                            FileActions.REPLY_FILE
                        }
                    }
                    tag.startsWith("path:") -> {
                        val path = tag.removePrefix("path:")
                        path to if (ReplyFilePaths.isFolder(path)) {
                            listOf(FileAction.SHOW_IN_FILES, FileAction.COPY_PATH)
                        } else {
                            listOf(FileAction.OPEN, FileAction.OPEN_IN_HEWY, FileAction.SHOW_IN_FILES, FileAction.COPY_PATH)
                        }
                    }
                    else -> return@let null
                }
                // When showsInFiles is false, SHOW_IN_FILES and OPEN_IN_HEWY are removed from the
                // list; for example, a folder is then left with only COPY_PATH.
                path to if (!scopeFiles.showsInFiles) {
                    actions - FileAction.SHOW_IN_FILES - FileAction.OPEN_IN_HEWY
                } else {
                    actions
                }
            }
            // If a hold would have no effect, the gesture ends without waiting on the timer.
            if (hitUrl == null && hitFile == null && holdText == null) return@awaitEachGesture

            // The block returns true only if the first pointer lifts before the timeout; otherwise
            // withTimeoutOrNull yields null, and that null is what marks a hold.
            val notHeld = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                // Wait until the first pointer is released.
                do {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                } while (event.changes.any { it.id == down.id && it.pressed })
                true
            }
            if (notHeld != null) {
                // Released before the long-press threshold — not a hold.
                return@awaitEachGesture
            }

            // Held long enough to show a hold action.
            when {
                // Only one of hitUrl and hitFile can be set, because the annotation is either a
                // Url or a Clickable; holdText runs only when neither was hit.
                hitUrl != null -> held.value = hitUrl
                hitFile != null -> heldFile.value = hitFile
                else -> holdText?.invoke()
            }

            // Consume events until all pointers are up.
            do {
                // Consuming every change, including the release, means later passes and other
                // handlers see these events as already consumed.
                val event = awaitPointerEvent(pass = pass)
                event.changes.forEach { it.consume() }
            } while (event.changes.isNotEmpty() && event.changes.any { it.pressed })
        }
    }
}
