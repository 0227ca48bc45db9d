/*
 * Draws a connections note inside a `FlowRow`: a link icon followed by one sentence for each entry
 * in `connections.sentences`. Each sentence has opening words chosen by its kind, a list of names
 * joined with commas and "and", and a closing phrase. For each name, `chatForLink` looks up a chat
 * by link id. When a chat is found, its wren is drawn before the name and its palette colours the
 * name; otherwise the name uses the plain tint.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConnectionsNote
import ai.brametra.android.daemon.TranscriptItem
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * `tint` holds a colour's raw bits, and `lightTheme` picks the palette's glyph colour for the
 * current theme.
 */
internal class ChatScreenLambda121(
    private val tint: Long,
    private val connections: TranscriptItem.Connections,
    private val style: TextStyle,
    private val chatForLink: (String) -> PeerCardChat?,
    private val lightTheme: Boolean,
) : Function3<FlowRowScope, Composer, Int, Any?> {
    override fun invoke(p1: FlowRowScope, p2: Composer, p3: Int): Any? {
        val color = Color(tint.toULong())
        val content: @Composable FlowRowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Link,
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp).size(14.dp),
                tint = color,
            )
            connections.sentences.forEachIndexed { index, sentence ->
                val lead: String = if (index > 0) {
                    " "
                } else {
                    ""
                }
                // Opening words by kind, in the kind's declaration order.
                val opening: String = when (sentence.kind.ordinal) {
                    // The kind's ordinal picks the opening words, so the order of the kind's
                    // declared constants decides which sentence text each kind gets.
                    0 -> "This chat can now message "
                    // Kind 1 has no opening words, so its sentence starts directly with the names.
                    1 -> ""
                    2 -> "This chat is no longer connected to "
                    else -> throw NoWhenBranchMatchedException()
                }
                val names = sentence.names
                val intro = lead + opening
                // The intro is empty only for a kind-1 sentence that comes first; a later one
                // still gets the single space that separates it from the sentence before.
                if (intro.isNotEmpty()) {
                    Text(text = intro, color = color, style = style)
                }
                // Names are joined like a spoken list. ["A","B","C"] gets separators "", ", ", "
                // and ", giving "A, B and C", and two names give "A and B". Index 0 is checked
                // first, so a single name gets no separator even though it is also the last.
                names.forEachIndexed { nameIndex, name ->
                    val separator = when (nameIndex) {
                        0 -> ""
                        names.size - 1 -> " and "
                        else -> ", "
                    }
                    if (separator.isNotEmpty()) {
                        Text(text = separator, color = color, style = style)
                    }
                    // A null result, or a chat without a wren, draws no wren. A null chat also
                    // means the name falls back to the tint and gets the test tag
                    // "note-name:plain".
                    val chat: PeerCardChat? = chatForLink(name.linkId)
                    val wren: PeerCardWren? = chat?.wren
                    if (wren != null) {
                        MessageWren(
                            wren.drawing,
                            wren.palette,
                            wren.look,
                            CONNECTION_ROW_WREN,
                            Modifier.padding(end = 3.dp).testTag("note-wren:" + name.linkId),
                        )
                    }
                    // The name reads, for example, "Kim on alpha", coloured by the chat palette's
                    // glyph for the current theme when the palette exists.
                    Text(
                        text = name.name + " on " + name.server,
                        modifier = Modifier.testTag("note-name:" + (chat?.palette?.id ?: "plain")),
                        color = chat?.palette?.glyph(lightTheme) ?: color,
                        style = style,
                    )
                }
                // Every sentence ends with its own closing phrase: `RECEIVES` sentences end " can
                // now message this chat." and all others end with a bare full stop.
                Text(
                    text = if (sentence.kind == ConnectionsNote.Kind.RECEIVES) {
                        " can now message this chat."
                    } else {
                        "."
                    },
                    color = color,
                    style = style,
                )
            }
        }
        // A composable lambda compiles to a function of the receiver, the composer and the change flags.
        @Suppress("UNCHECKED_CAST")
        (content as (FlowRowScope, Composer, Int) -> Unit).invoke(p1, p2, p3)
        // The function always returns `Unit`; the note is produced only as composable side
        // effects.
        return Unit
    }
}
