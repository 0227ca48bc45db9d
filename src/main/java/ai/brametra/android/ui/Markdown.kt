/*
 * Turns markdown source into Compose UI and into plain text, both by walking the commonmark tree
 * that the shared parser builds. Markdown parses the text, wraps the ambient reply files around
 * this reply's source and hands the document to Block. Block sends each block node to a list,
 * table, code or quote layout, and it turns paragraphs, headings and table cells into
 * AnnotatedStrings through inline. inline applies span styles and attaches either file-opening
 * clickables or URL annotations, and LinkText adds a long-press menu for the URL ones.
 * markdownPlainText walks the same tree through plainBlock and plainInline, and every walk gets
 * its child lists from children.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.ReplyFilePaths
import ai.brametra.android.model.ReplyLink

import android.content.ClipData
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.ext.task.list.items.TaskListItemMarker
import org.commonmark.ext.task.list.items.TaskListItemsExtension
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

/** Markdown parser with the GFM tables, strikethrough and task-list item extensions. */
val parser: Parser = Parser.builder()
    .extensions(listOf(TablesExtension.create(), StrikethroughExtension.create(), TaskListItemsExtension.create()))
    .build()

/**
 * Entry point for a rendered reply: parses once per distinct string, scopes the reply files to
 * this text and lays out the top-level blocks.
 */
@Composable
fun Markdown(markdown: String, modifier: Modifier = Modifier) {
    // Cached on the markdown string, so a recomposition with the same text reuses the parsed tree
    // instead of reparsing.
    val document = remember(markdown) { parser.parse(markdown) }
    // The reply files seen below carry this reply's source text.
    val outerAsync = LocalReplyFiles.current
    // A wrapper is built only when an outer ReplyFiles exists, and it is rebuilt whenever either
    // that outer value or the text changes. When it is null, inline creates no file links and
    // treats every markdown link as a URL.
    val files = remember(outerAsync, markdown) {
        outerAsync?.let { ReplyFiles(it.cwd, it.homeOf, markdown, it.fetch) }
    }
    // Descendants read the wrapped value, so Block and Table see this reply's files rather than
    // the outer provider's.
    CompositionLocalProvider(LocalReplyFiles provides files) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The Document root matches no case in Block and falls to its else branch. Each
            // top-level block is therefore emitted straight into this Column and gets the 8dp
            // spacing.
            Block(document, 0)
        }
    }
}

/**
 * Dispatches one block node to its layout. depth rises by one only inside list items, and block
 * quotes pass it on unchanged. Ordered-list markers add the zero-based item index to
 * markerStartNumber, so the third item of a list starting at 3 shows "5.". A fence's language is
 * the first word of its info string: "kotlin title=x" gives "kotlin", and blank info gives null.
 */
@Composable
fun Block(node: Node, depth: Int) {
    // Read on every call from the current theme at 80% alpha, and passed down so that inline code
    // spans and table cells share it.
    val codeBackground = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.8f)
    // The reply-scoped files provided by Markdown, or null when no outer provider exists.
    val files = LocalReplyFiles.current
    when (node) {
        is Paragraph -> LinkText(inline(node, codeBackground, files), MaterialTheme.typography.bodyLarge)
        is Heading -> {
            // Heading levels 1 and 2 share titleLarge, and levels 3 to 6 use titleMedium. Both are
            // made SemiBold below.
            val style = when (node.level) {
                1, 2 -> MaterialTheme.typography.titleLarge
                else -> MaterialTheme.typography.titleMedium
            }
            LinkText(inline(node, codeBackground, files), style.copy(fontWeight = FontWeight.SemiBold))
        }
        is BulletList -> ListBlock(node, depth) { "•" }
        is OrderedList -> ListBlock(node, depth) { index -> "${node.markerStartNumber + index}." }
        is BlockQuote -> Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
        ) {
            // The quote bar uses fillMaxHeight, which works only because the Row is sized with
            // IntrinsicSize.Min. That makes the bar match the height of the quoted content.
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight()
                    .background(MaterialTheme.colorScheme.outlineVariant, RectangleShape),
            )
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Quoted blocks render at the same depth as the quote.
                children(node).forEach { Block(it, depth) }
            }
        }
        is FencedCodeBlock -> CodeBlock(
            code = node.literal.trimEnd('\n'),
            language = node.info?.substringBefore(' ')?.takeIf { it.isNotBlank() },
        )
        is IndentedCodeBlock -> CodeBlock(node.literal.trimEnd('\n'))
        is HtmlBlock -> CodeBlock(node.literal.trimEnd('\n'))
        is ThematicBreak -> HorizontalDivider()
        is TableBlock -> Table(node, codeBackground)
        // Other blocks: recurse into their children.
        else -> children(node).forEach { Block(it, depth) }
    }
}

/**
 * Renders list items as a fixed-width marker column next to their blocks. item maps a zero-based
 * item index to its marker text, and task items replace that text with a checkbox glyph.
 */
@Composable
fun ListBlock(block: ListBlock, depth: Int, item: (Int) -> String) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Only ListItem children are indexed, so index counts items, not other sibling nodes.
        children(block).filterIsInstance<ListItem>().forEachIndexed { index, listItem ->
            // GFM task items carry a TaskListItemMarker, shown in place of the list glyph.
            val task = listItem.firstChild.markerOrInside()
            // The task check looks at the item's first child, or that child's first child, which
            // is usually the Paragraph holding the marker.
            Row(verticalAlignment = Alignment.Top) {
                // A fixed 22dp marker width keeps item bodies aligned whatever glyph or number is
                // shown.
                Text(
                    text = if (task != null) (if (task.checked) "☑" else "☐") else item(index),
                    modifier = Modifier.width(22.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Nested blocks go one level deeper. The marker inside the first paragraph is
                    // skipped by inline, so it is not drawn twice.
                    children(listItem).forEach { Block(it, depth + 1) }
                }
            }
        }
    }
}

/**
 * Renders a GFM table as rows of independently sized text cells inside a horizontal scroller.
 */
@Composable
fun Table(node: TableBlock, codeBackground: Color) {
    // Flatten header and body rows; header cells render bold.
    val rows = buildList {
        // Each section's kind decides the bold flag for all of its rows, and only TableHead rows
        // are bold.
        children(node).forEach { section ->
            val bold = section is TableHead
            children(section).filterIsInstance<TableRow>().forEach { add(bold to it) }
        }
    }
    // Cells may each take up to 260dp, so a wide table scrolls sideways instead of squeezing its
    // cells.
    val scroll = rememberScrollState()
    Column(modifier = Modifier.horizontalScroll(scroll)) {
        rows.forEach { (bold, row) ->
            Row(verticalAlignment = Alignment.Top) {
                // Cell text goes through inline with the reply files, so file paths and links in
                // cells behave as they do in paragraphs. Cells are never passed to LinkText,
                // though, so they get no long-press menu.
                children(row).filterIsInstance<TableCell>().forEach { cell ->
                    Text(
                        text = inline(cell, codeBackground, LocalReplyFiles.current),
                        modifier = Modifier
                            .widthIn(min = 64.dp, max = 260.dp)
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = if (bold) FontWeight.SemiBold else null,
                    )
                }
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}

/**
 * Draws a rounded code panel with a header row showing the optional language and a copy action,
 * above the raw code. Fenced, indented and HTML blocks all arrive here with their trailing
 * newlines already trimmed.
 */
@Composable
fun CodeBlock(code: String, language: String? = null) {
    // The panel fills the width and takes its rounded background from surfaceContainer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(12.dp)),
    ) {
        // Header bar: the fence's language on the left, a Copy button on the right.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes all free width and pushes CopyButton to the right edge. An empty
            // string keeps that layout when no language is given.
            Text(
                text = language ?: "",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Receives exactly the code string shown below.
            CopyButton(code)
        }
        // Long lines scroll horizontally within the block and are never wrapped.
        Text(
            text = code,
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
        )
    }
}

/**
 * Shows inline text, adding a long-press menu for URL links only when the text carries any link
 * annotation.
 */
@Composable
fun LinkText(text: AnnotatedString, style: TextStyle) {
    // Checks the whole text once per distinct AnnotatedString. File clickables count as links here
    // as well.
    val hasLinks = remember(text) { text.getLinkAnnotations(0, text.length).isNotEmpty() }
    // Text without links skips the gesture handling and layout tracking entirely.
    if (!hasLinks) {
        Text(text, style = style)
        return
    }
    // Filled by onTextLayout and used to map a press position to a character offset. A press
    // before the first layout is ignored.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    // A non-null value means the menu for that URL is showing.
    var menuUrl by remember { mutableStateOf<String?>(null) }
    Box {
        // The pointerInput key is the text, so the detector restarts when the text changes. A long
        // press looks up annotations in [offset, offset + 1) and keeps only the first Url one.
        // Clickable file links never open the menu, and their taps are handled by the annotations
        // themselves.
        Text(
            text = text,
            modifier = Modifier.pointerInput(text) {
                // A long press on a link opens the link menu.
                detectTapGestures(onLongPress = { position ->
                    val offset = layout?.getOffsetForPosition(position) ?: return@detectTapGestures
                    text.getLinkAnnotations(offset, offset + 1)
                        .firstNotNullOfOrNull { (it.item as? LinkAnnotation.Url)?.url }
                        ?.let { menuUrl = it }
                })
            },
            onTextLayout = { layout = it },
            style = style,
        )
        // The menu's dismissal clears menuUrl, which removes the menu or dialog on the next
        // composition.
        menuUrl?.let { url -> LinkMenu(url) { menuUrl = null } }
    }
}

/**
 * Menu for one URL with open, copy and QR actions. Every exit goes through onDismiss, which the
 * caller uses to clear its state.
 */
@Composable
fun LinkMenu(url: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    var showQr by remember { mutableStateOf(false) }
    // The menu collapses while the QR dialog is up, because both are driven by the single showQr
    // flag.
    DropdownMenu(expanded = !showQr, onDismissRequest = onDismiss) {
        // Dismisses first. Any exception thrown by openUri is then swallowed, so an unopenable
        // link simply does nothing.
        DropdownMenuItem(
            text = { Text("Open link") },
            onClick = {
                onDismiss()
                runCatching { uriHandler.openUri(url) }
            },
        )
        // The clipboard write is a suspend call, so it runs in the remembered scope. The toast and
        // the dismissal run immediately, without waiting for the write.
        DropdownMenuItem(
            text = { Text("Copy link") },
            onClick = {
                scope.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("link", url))) }
                Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show()
                onDismiss()
            },
        )
        // Only flips showQr. It does not call onDismiss, so the caller's state stays set while the
        // dialog shows.
        DropdownMenuItem(
            text = { Text("Show QR code") },
            onClick = { showQr = true },
        )
    }
    if (showQr) {
        // The bitmap is built once per url. If building it throws, qr is null and the dialog shows
        // only the URL text.
        val qr = remember(url) { runCatching { qrBitmap(url).asImageBitmap() }.getOrNull() }
        // Close and outside dismissal both call onDismiss, which clears the caller's menuUrl and
        // so removes this whole menu.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    qr?.let { Image(it, contentDescription = null, modifier = Modifier.size(240.dp)) }
                    Text(url, style = MaterialTheme.typography.bodySmall)
                }
            },
        )
    }
}

/**
 * Builds the styled text of one inline container, recursing through its inline children. File-path
 * links are created only when files is non-null.
 */
fun inline(node: Node, codeBackground: Color, files: ReplyFiles? = null): AnnotatedString {
    // All links, file or URL, share one underline style.
    val linkStyle = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
    // Inside a [text](dest) link, nested text and code spans must not open file links of their own.
    var inMdLink = false
    // The builder receives the text in walk order, so style and link spans nest exactly as the
    // tree nests.
    return buildAnnotatedString {
        // Local recursive visitor; its appends all land in the one builder.
        fun walk(node: Node) {
            when (node) {
                is org.commonmark.node.Text -> {
                    // The literal is split into plain runs and path tokens, which are appended in
                    // order.
                    val literal = node.literal
                    // File paths in prose become links when reply files are available.
                    val spans = files?.takeIf { !inMdLink }
                        ?.let {
                            // The regex scan runs only when the text contains a slash or
                            // backslash.
                            if ('/' in literal || '\\' in literal) {
                                // Keeps only PLAIN matches that have a recognised file extension.
                                // Their ranges are inclusive IntRanges.
                                ReplyFilePaths.PLAIN.findAll(literal)
                                    .filter { ReplyFilePaths.fileExtension(it.value) != null }
                                    .map { it.range }
                                    .toList()
                            } else {
                                emptyList()
                            }
                        }
                        .orEmpty()
                    // cursor marks the first character of the literal not yet appended.
                    var cursor = 0
                    spans.forEach { span ->
                        append(literal.substring(cursor, span.first))
                        // Because range.last is inclusive, cursor moves one past it. For "see
                        // a/b.txt now" with a match at 4..10, "see " is appended, cursor becomes
                        // 11, the token is "a/b.txt", and " now" is appended after the loop.
                        cursor = span.last + 1
                        val token = literal.substring(span.first, cursor)
                        // files is non-null here, because spans is empty whenever files is null.
                        withLink(LinkAnnotation.Clickable(token, linkStyle) { openFile(files!!, token) }) { append(token) }
                    }
                    // Appends the tail after the last token, or the whole literal when there were
                    // no spans.
                    append(literal.substring(cursor))
                }
                is Code -> {
                    // Code spans keep their code styling, and a span that is itself a single path
                    // token also opens that file.
                    val token = files?.takeIf { !inMdLink }?.let {
                        // The checks use trimmed text, while the displayed text and the link token
                        // differ: node.literal is shown untrimmed, but the token passed to
                        // openFile is trimmed.
                        val trimmed = node.literal.trim()
                        // Windows-style paths bypass the scheme test below.
                        val windows = FolderPaths.WINDOWS.containsMatchIn(trimmed)
                        // A path counts as absolute when it starts with "/", "~/" or "~\", or when
                        // it matches the Windows pattern. Absolute paths may contain spaces.
                        val absolute = trimmed.startsWith("/") || trimmed.startsWith("~/")
                            || trimmed.startsWith("~\\") || windows
                        // Every test must pass. For example, `src/app/Main.kt` qualifies through
                        // its slash if the extension is recognised, `a | b.txt` fails on '|', and
                        // `-v.txt` fails on the leading dash. A bare name like `notes.x` qualifies
                        // only if its extension is in documentExtensions.
                        trimmed.takeIf { candidate ->
                            candidate.isNotEmpty() && candidate.length < 1024 && '\n' !in candidate
                                && !candidate.startsWith("-")
                                // Shell and code punctuation marks a snippet rather than a path.
                                && candidate.none { it in "\"'`<>|;*\$={}" }
                                // Scheme-prefixed text stays plain unless it carries a name:line reference.
                                && (windows || !ReplyFilePaths.SCHEME.containsMatchIn(candidate)
                                    || ReplyFilePaths.NAME_AND_LINE.containsMatchIn(candidate))
                                && ReplyFilePaths.fileExtension(candidate) != null
                                && (absolute || ' ' !in candidate)
                                // A bare file name needs a document extension.
                                && (absolute || '/' in candidate || '\\' in candidate
                                    || ReplyFilePaths.fileExtension(candidate) in ReplyFilePaths.documentExtensions)
                        }
                    }
                    // A matching span gets both the clickable and the code styling. Any other span
                    // gets only the styling.
                    if (token != null) {
                        // The clickable opens the trimmed token, not the raw literal.
                        withLink(LinkAnnotation.Clickable(token, linkStyle) { openFile(files!!, token) }) {
                            withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)) { append(node.literal) }
                        }
                    } else {
                        withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)) { append(node.literal) }
                    }
                }
                is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { children(node).forEach(::walk) }
                is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { children(node).forEach(::walk) }
                is Strikethrough ->
                    withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { children(node).forEach(::walk) }
                is Link -> {
                    // Set before the children are walked, so that nested Text and Code nodes skip
                    // their own file detection.
                    inMdLink = true
                    // With no reply files, link is null rather than ReplyLink.None. A null link
                    // skips both branches below and becomes a URL annotation.
                    val link = files?.let { ReplyLink.classify(node.destination, it.cwd, it.homeOf()) }
                    // A server-file destination opens through openFile rather than as a URL.
                    if (link is ReplyLink.ServerFile) {
                        // A server file link opens the file on tap.
                        withLink(LinkAnnotation.Clickable(node.destination, linkStyle) { openFile(files!!, node.destination) }) {
                            // The label's own styling still applies inside the clickable.
                            children(node).forEach(::walk)
                        }
                    } else if (link == ReplyLink.None) {
                        // A link that cannot be resolved shows its label as plain text.
                        children(node).forEach(::walk)
                    } else {
                        // Every other classification, including a null one, becomes a Url
                        // annotation, which is the only kind LinkText's long-press menu picks up.
                        withLink(LinkAnnotation.Url(node.destination, linkStyle)) { children(node).forEach(::walk) }
                    }
                    // Cleared after the children are walked, so text following the link regains
                    // path detection.
                    inMdLink = false
                }
                is SoftLineBreak -> append(' ')
                is HardLineBreak -> append('\n')
                is HtmlInline -> append(node.literal)
                is TaskListItemMarker -> Unit // rendered as the item glyph in ListBlock()
                else -> children(node).forEach(::walk) // images fall back to their alt text
            }
        }
        // Starts at the container's children, so the Paragraph, Heading or TableCell itself is
        // never matched by walk.
        children(node).forEach(::walk)
    }
}

/** Plain text of a markdown string: inline markers are dropped and block structure survives as
 *  newlines. */
fun markdownPlainText(markdown: String): String {
    // Top-level blocks are separated by a blank line. Blocks that yield empty text, such as
    // thematic breaks, are dropped so that no extra blank lines appear.
    return children(parser.parse(markdown))
        .map { plainBlock(it, 0) }
        .filter { it.isNotEmpty() }
        .joinToString("\n\n")
}

/**
 * Plain-text counterpart of Block. Table cells are joined by tabs and rows by newlines, and header
 * rows are included unmarked.
 */
fun plainBlock(node: Node, depth: Int): String = when (node) {
    is Paragraph, is Heading -> plainInline(node)
    is BulletList, is OrderedList -> {
        // Each nesting level indents the list by four spaces.
        val indent = "    ".repeat(depth)
        // Bullet lists never read start. An ordered list without its own start falls back to 1.
        val start = (node as? OrderedList)?.markerStartNumber ?: 1
        children(node).filterIsInstance<ListItem>().mapIndexed { index, item ->
            val task = item.firstChild.markerOrInside()
            // The task glyph takes precedence over the number or bullet.
            val marker = when {
                task != null -> if (task.checked) "☑" else "☐"
                node is OrderedList -> "${start + index}."
                else -> "•"
            }
            // An item's blocks render one level deeper and are joined by single newlines. For
            // example, an ordered item "a" holding a bullet "b" yields "1. a" followed by "    •
            // b".
            indent + "$marker " + children(item).map { plainBlock(it, depth + 1) }.filter { it.isNotEmpty() }.joinToString("\n")
        }.joinToString("\n")
    }
    is BlockQuote -> children(node).map { plainBlock(it, depth) }.filter { it.isNotEmpty() }.joinToString("\n\n")
    // The block's own text is raw source already: fences/indents stripped, HTML shown as written.
    is FencedCodeBlock -> node.literal.trimEnd('\n')
    is IndentedCodeBlock -> node.literal.trimEnd('\n')
    is HtmlBlock -> node.literal.trimEnd('\n')
    is ThematicBreak -> ""
    is TableBlock -> children(node).flatMap { section ->
        children(section)
    }.filterIsInstance<TableRow>().joinToString("\n") { row ->
        children(row).filterIsInstance<TableCell>().joinToString("\t") { plainInline(it) }
    }
    else -> children(node).map { plainBlock(it, depth) }.filter { it.isNotEmpty() }.joinToString("\n\n")
}

/**
 * Concatenates inline text without any styling. Code spans keep their literal text, soft breaks
 * become spaces, and the result is trimmed at both ends.
 */
fun plainInline(node: Node): String = buildString {
    fun walk(node: Node) {
        when (node) {
            is org.commonmark.node.Text -> append(node.literal)
            is org.commonmark.node.Code -> append(node.literal)
            is SoftLineBreak -> append(' ')
            is HardLineBreak -> append('\n')
            is HtmlInline -> append(node.literal)
            is TaskListItemMarker -> Unit
            else -> children(node).forEach(::walk)
        }
    }
    // As in inline, only the container's children are visited.
    children(node).forEach(::walk)
}.trim()

/** The task-list marker at this node or as its first child, if any. */
private fun Node?.markerOrInside(): TaskListItemMarker? =
    (this as? TaskListItemMarker) ?: this?.firstChild as? TaskListItemMarker

/**
 * Collects a node's direct children through firstChild and next links, and returns an empty list
 * for a leaf.
 */
fun children(node: Node): List<Node> = buildList {
    // Starts at the first child, which is null when the node has none.
    var child = node.firstChild
    while (child != null) {
        // Every sibling is added in document order.
        add(child)
        // Advances to the next sibling, and the loop ends when it is null.
        child = child.next
    }
}
