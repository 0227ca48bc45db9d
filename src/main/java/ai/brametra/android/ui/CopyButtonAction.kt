/*
 * Puts plain text on the Android system clipboard; the two functions differ only in the label
 * attached to the clip.
 */
package ai.brametra.android.ui

import android.content.ClipData
import androidx.compose.ui.platform.Clipboard

internal suspend fun copyText(clipboard: Clipboard, text: String) {
    val clip = ClipData.newPlainText("Hewy", text)
    // On Android the native clipboard is the platform's ClipboardManager.
    val clipboardManager = clipboard.nativeClipboard
    // The new primary clip replaces whatever the clipboard held before.
    clipboardManager.setPrimaryClip(clip)
}

internal suspend fun copyLink(clipboard: Clipboard, text: String) {
    val clip = ClipData.newPlainText("Link", text)
    val clipboardManager = clipboard.nativeClipboard
    clipboardManager.setPrimaryClip(clip)
}
