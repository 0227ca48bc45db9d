/*
 * Holds the arguments of one UserBubble call. When Compose invokes it with a composer, it calls
 * UserBubble again with the same text, sender, attachments and staged list, so that bubble can
 * recompose on its own.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.text.AnnotatedString

/** Recomposes a [ChatScreenKt.UserBubble] with the captured arguments. */
class ChatScreenLambda160(
    val text: String,
    val annotated: AnnotatedString,
    val sender: String,
    val attachments: List<*>,
    val time: String,
    val value: String,
    val compact: Boolean,
    val staged: List<*>,
    changed: Int,
    changed1: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * Kept as a Byte, so only the low eight bits of the passed flags are stored.
     */
    val changed1: Byte = changed1.toByte()

    override fun invoke(composer: Any?, changed: Any?) {
        val updateChangedFlags = Updater.updateChangedFlags(1)
        ChatScreenKt.UserBubble(text, annotated, sender, attachments, time, value, compact, staged,
            composer as Composer, updateChangedFlags, changed1.toInt())
    }
}
