/*
 * Applies one of four small updates for a one-argument callback, choosing by the byte tag and
 * using the two stored strings. Tag 0 writes a QR code content description on a semantics receiver
 * and returns Unit. The other tags take saved or opened chat state and return a copy with the
 * change applied.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ChatOpened
import ai.brametra.android.model.ChatOpenings
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

// Shared one-argument action; classId selects which update runs on the two captured strings.
class QrBlockLambda2(private val first: String, private val second: String, private val classId: Byte) :
    Function1<Any?, Any?>
{
    override fun invoke(input: Any?): Any?
    {
        when (this.classId)
        {
            0.toByte() ->
            {
                (input as SemanticsPropertyReceiver).contentDescription =
                    "QR code: " + (if (first != null) first else second)
                return Unit
            }
            1.toByte() ->
            {
                var saved = (input as ChatOpenings.Saved)
                val files = saved.files
                val pages = saved.pages
                // The id is the text after the first dash, or all of first if there is none; for
                // example, "page-a-b" gives "a-b".
                val id = first.substringAfter('-', first)
                val title = second
                // Only page- and files- ids for entries that already exist are renamed; otherwise
                // the saved state is returned unchanged.
                if (first.startsWith("page-"))
                {
                    val item = pages[id]
                    if (item != null)
                    {
                        saved = saved.copy(pages = pages + (id to item.copy(pageTitle = title)))
                    }
                }
                else if (first.startsWith("files-"))
                {
                    val item = files[id]
                    if (item != null)
                    {
                        saved = saved.copy(files = files + (id to item.copy(title = title)))
                    }
                }
                return saved
            }
            2.toByte() ->
            {
                val opened = (input as ChatOpened)
                val commands = opened.commands + (first to second)
                // Removing the tab key and then adding it keeps a single copy placed after the
                // others, while the command is stored under first.
                return opened.copy(tabs = opened.tabs - ("terminal-" + second) + ("terminal-" + second),
                    commands = commands)
            }
            else ->
            {
                // Records the path under first and moves the files- tab to the end in the same way
                // as tag 2.
                val opened = (input as ChatOpened)
                val paths = opened.paths + (first to second)
                return opened.copy(tabs = opened.tabs - ("files-" + second) + ("files-" + second),
                    paths = paths)
            }
        }
    }

}
