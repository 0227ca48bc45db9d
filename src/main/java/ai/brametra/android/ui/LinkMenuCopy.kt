package ai.brametra.android.ui

import android.content.ClipData
import androidx.compose.ui.platform.Clipboard

// Copies a link (0), this phone's key (1) or a message (other) as plain text.
suspend fun copyToClipboard(clipboard: Clipboard, value: String, classId: Byte) {
  // The label only names the clip; the copied text is value in every case.
  val clip = when (classId.toInt()) {
    0 -> ClipData.newPlainText("Link", value)
    1 -> ClipData.newPlainText("This phone's key", value)
    else -> ClipData.newPlainText("Message", value)
  }
  clipboard.nativeClipboard.setPrimaryClip(clip)
}
