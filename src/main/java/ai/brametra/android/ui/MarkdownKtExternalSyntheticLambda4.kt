/*
 * Produces a value from the held text on each call, chosen by classId: its markdown plain text,
 * the text unchanged, a mutable state holding it, or a NavDeepLink built from it.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.navigation.NavDeepLink

// Shared lambda class over a string; classId picks which body invoke runs.
class MarkdownKtExternalSyntheticLambda4 : () -> Any {
    @JvmField
    val classId: Byte

    @JvmField
    val text: String

    override fun invoke(): Any {
        // Any id other than 0, 1 or 2 builds a NavDeepLink.
        return when (classId.toInt()) {
            0 -> markdownPlainText(text)
            1 -> text
            2 -> Updater.`mutableStateOf$default`(text)
            else -> NavDeepLink(text)
        }
    }

    constructor(text: String, classId: Byte) {
        this.classId = classId
        this.text = text
    }
}
