package ai.brametra.android

import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.model.FindMatch
import ai.brametra.android.model.FindText
import ai.brametra.android.ui.children
import ai.brametra.android.ui.markdownParser
import ai.brametra.android.ui.plainInline
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.ext.task.list.items.TaskListItemMarker
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.ThematicBreak

/**
 * Every match of [query] in the transcript, in row order: each leaf of text a row draws is
 * searched as the row marks it (see findMarked), so a match's leaf and ordinal single out the
 * same range the row highlights. Tool details count only while their tool is open.
 */
fun matches(query: String, rows: List<TranscriptRow>, openTools: Set<String>): List<FindMatch> {
    if (query.isBlank()) return emptyList()
    return rows.flatMap { row ->
        val (items, inGroup) = when (row) {
            is TranscriptRow.Work -> row.items to true
            is TranscriptRow.Single -> listOf(row.item) to false
            else -> emptyList<TranscriptItem>() to false
        }
        items.flatMap { item ->
            findLeaves(item, item.id in openTools).flatMap { (leaf, text) ->
                FindText.ranges(query, text).indices.map { FindMatch(row.key, item.id, leaf, it, inGroup) }
            }
        }
    }
}

/** The searchable leaves of an item: (leaf id, text), with the ids its row gives findMarked. */
fun findLeaves(item: TranscriptItem, open: Boolean): List<Pair<String, String>> = when (item) {
    // Text pieces only, counted apart from images: "u0", "u1", ...
    is TranscriptItem.User -> item.content.filterIsInstance<Content.Text>().mapIndexed { i, text -> "u$i" to text.text }
    is TranscriptItem.Agent -> markdownLeaves(item.text)
    is TranscriptItem.Thought -> markdownLeaves(item.text)
    is TranscriptItem.Tool -> listOf("title" to item.title) + if (open) listOfNotNull(item.detail?.let { "detail" to it }) else emptyList()
    is TranscriptItem.Approval -> listOf("title" to item.title) + listOfNotNull(item.description?.let { "detail" to it })
    is TranscriptItem.Question -> listOf("text" to item.message)
    is TranscriptItem.PeerOut -> listOf("text" to item.text)
    is TranscriptItem.Notice -> listOf("text" to item.text)
    else -> emptyList()
}

/** A reply's Markdown blocks as leaves, with the paths the renderer gives them: "b0", "b1.i0.b0", "b2.r1.c0". */
fun markdownLeaves(text: String): List<Pair<String, String>> {
    val out = ArrayList<Pair<String, String>>()
    children(markdownParser.parse(text)).forEachIndexed { i, block -> leaves(block, "b$i", out) }
    return out
}

private fun leaves(node: Node, path: String, out: MutableList<Pair<String, String>>) {
    when (node) {
        is Paragraph, is Heading -> out += path to plainInline(node)
        is ListBlock -> children(node).filterIsInstance<ListItem>().forEachIndexed { i, item ->
            children(item).filter { it !is TaskListItemMarker }.forEachIndexed { j, child -> leaves(child, "$path.i$i.b$j", out) }
        }
        is FencedCodeBlock -> out += path to node.literal.trimEnd('\n')
        is IndentedCodeBlock -> out += path to node.literal.trimEnd('\n')
        is HtmlBlock -> out += path to node.literal.trimEnd('\n')
        is ThematicBreak -> {}
        is TableBlock -> children(node).flatMap { section -> children(section).filterIsInstance<TableRow>() }.forEachIndexed { r, row ->
            children(row).filterIsInstance<TableCell>().forEachIndexed { c, cell -> out += "$path.r$r.c$c" to plainInline(cell) }
        }
        else -> children(node).filter { it !is TaskListItemMarker }.forEachIndexed { i, child -> leaves(child, "$path.b$i", out) }
    }
}
