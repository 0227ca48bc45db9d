/*
 * Maps one argument to a value, with classId choosing one of thirty cases: ids 0 to 28 and a
 * catch-all. The cases flatten Markdown to plain text, build string keys for pending messages,
 * read ids and sort fields, or set semantics flags. Others only cast their argument and return
 * Unit or null. A wrong argument type throws ClassCastException in every case.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.FileAction
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.node.Node
import uniffi.hewy_core.FileEntry

class MarkdownMapper(
    classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? { return when (classId.toInt()) {
    // Joins the plain text of each cell with tabs, so cells "a" and "b" give "a", a tab, then "b".
    0 -> children(it as TableRow).joinToString("\t") { cell -> plainInline(cell) }
    // For ('M', "x.kt") this yields "M x.kt". A null second part prints as "null".
    1 -> (it as Pair<*, *>).let { pair -> "${pair.first as Char} ${pair.second as String?}" }
    2 -> "pending:" + (it as PendingMessage).clientId
    3 -> { it as PendingMessage; "pending" }
    4 -> "waiting:" + (it as PendingMessage).clientId
    5 -> { it as PendingMessage; "pending" }
    6 -> { it as String; Unit }
    7 -> { it as Boolean; Unit }
    8 -> { it as String; null }
    9 -> { it as String?; null }
    10 -> { it as SemanticsPropertyReceiver; Unit }
    11 -> markdownPlainText(it as String)
    12 -> { it as String; Unit }
    13 -> { it as String; Unit }
    14 -> { it as OpenedItem; Unit }
    15 -> { (it as SemanticsPropertyReceiver).selected = true; Unit }
    16 -> { (it as SemanticsPropertyReceiver).selected = true; Unit }
    17 -> (it as SessionInfo).id
    18 -> { (it as SemanticsPropertyReceiver).heading(); Unit }
    19 -> (it as FileEntry).path
    20 -> !(it as FileEntry).opensAsFolder
    21 -> (it as FileEntry).name.lowercase()
    22 -> (it as Pair<*, *>).second
    23 -> (it as SavedForward).id
    24 -> (it as KeyRow).key.fingerprint
    25 -> (it as Node).next
    26 -> plainInline(it as Node)
    27 -> { it as FileAction; Unit }
    28 -> (it as Server).displayName.lowercase()
    else -> when ((it as OpenedItem).kind.ordinal) {
        0 -> 2
        1 -> 0
        else -> 1
    }
} }
    private val classId: Byte = classId
}
