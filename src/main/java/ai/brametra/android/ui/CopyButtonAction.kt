package ai.brametra.android.ui

import android.content.ClipData
import androidx.compose.ui.platform.AndroidClipboardImpl
import androidx.compose.ui.platform.Clipboard

internal suspend fun copyText(clipboard: Clipboard, text: String) {
    // The label only describes the clip; the copied content is text unchanged.
    val clip = ClipData.newPlainText("Hewy", text)
    // This cast throws ClassCastException for any other Clipboard implementation.
    val clipboardManager = (clipboard as AndroidClipboardImpl)
        .androidClipboardManager
        .clipboardManager
    clipboardManager.setPrimaryClip(clip)
}

internal suspend fun copyLink(clipboard: Clipboard, text: String) {
    val clip = ClipData.newPlainText("Link", text)
    val clipboardManager = (clipboard as AndroidClipboardImpl).androidClipboardManager.clipboardManager
    clipboardManager.setPrimaryClip(clip)
}
