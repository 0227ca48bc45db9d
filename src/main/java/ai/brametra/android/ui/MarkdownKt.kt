/*
 * Renders chat message markdown as Compose UI. Markdown parses the text once into top-level
 * commonmark blocks and hands each one to Block. Block picks a renderer by node type (text,
 * ListBlock, Table, CodeBlock or a QR code) and recurses into nested blocks, extending a dotted
 * path string such as "b2.i0.b1". Inline nodes go through markdownInline, which builds an
 * AnnotatedString with styles, URL and file-path links and "Show in Files" placeholders;
 * findMarked then takes it along with the path, and LinkText draws it and routes taps and long
 * presses to menus. Markdown provides LocalReplyFiles, scoped to the message, and LocalTextHold,
 * which every nested renderer reads. markdownPlainText, plainBlock and plainInline flatten the
 * same tree into plain text for the copy and select menu.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.FenceInfo
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.ReplyFilePaths
import ai.brametra.android.model.ReplyLink
import ai.brametra.android.model.ReplyUrls
import ai.brametra.android.model.RunInTerminal
import ai.brametra.android.model.ShowInFiles

import android.content.ClipData

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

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
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text as TextNode
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

// Message markdown, parsed with commonmark-java plus the GFM tables,
// strikethrough and task list extensions, rendered as Compose text with spans.

val markdownParser: Parser = Parser.builder()
    .extensions(listOf(TablesExtension.create(), StrikethroughExtension.create(), TaskListItemsExtension.create()))
    .build()

// A message's top-level blocks, in order.
fun parsed(text: String): List<Node> = children(markdownParser.parse(text))

// Longest body a ```qr fence is drawn as a QR code for.
private const val QR_MAX_LENGTH = 1000

// Long-press handler for message text; null when nothing offers a text menu.
val LocalTextHold = staticCompositionLocalOf<(() -> Unit)?> { null }

/**
 * Renders one block node. index is the list nesting depth: 0 at the top, plus one inside each
 * ListBlock level, and only the bullet glyph depends on it. path is the block's dotted position,
 * such as "b2" or "b2.i0.b1", and goes to findMarked and CodeBlock with the text. Nodes with no
 * branch of their own, such as a ListItem, fall to the else branch, which renders their children
 * as blocks at the same depth.
 */
@Composable
fun Block(node: Node, index: Int, path: String) {
    // The inline code background is surfaceContainerHighest at 80% alpha, passed down to
    // markdownInline here and in Table.
    val inlineCodeColor = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.8f)
    val replyFiles = LocalReplyFiles.current
    // True whenever a chat opener is provided. It decides whether markdownInline appends "Show in
    // Files" placeholders after folder-like inline code.
    val showInFiles = LocalChatOpener.current != null
    // Shared by the Paragraph and Heading branches: the node's inline AnnotatedString, passed
    // through findMarked with this block's path.
    @Composable
    fun inline(node: Node): AnnotatedString =
        findMarked(markdownInline(node, inlineCodeColor, replyFiles, showInFiles), path)
    // Headings of level 1 or 2 use titleLarge and deeper ones use titleMedium, both SemiBold.
    // Bullets show "•" at depth 0 and "◦" at any deeper level, whatever the item index. Ordered
    // markers count from markerStartNumber, so a list starting at 3 shows "3.", "4.", "5.", and a
    // null start counts from 1.
    when (node) {
        is Paragraph -> LinkText(inline(node), MaterialTheme.typography.bodyLarge)
        is Heading -> LinkText(
            inline(node),
            (
                if (node.level <= 2) MaterialTheme.typography.titleLarge
                else MaterialTheme.typography.titleMedium
            ).copy(fontWeight = FontWeight.SemiBold),
        )

        is BulletList -> ListBlock(
            node,
            index,
            path,
            remember(index) { { _: Int -> if (index == 0) "\u2022" else "\u25E6" } },
        )
        is OrderedList -> ListBlock(
            node,
            index,
            path,
            remember(node) { { i: Int -> "${(node.markerStartNumber ?: 1) + i}." } },
        )
        is BlockQuote ->
            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                // Accent bar down the left edge of the quote.
                Box(
                    Modifier
                        .width(3.dp)
                        .fillMaxHeight()
                        .background(MaterialTheme.colorScheme.outlineVariant),
                )
                // Quote children keep the quote's depth but extend the path with ".b<i>", so the
                // first paragraph of a quote that is top-level block 2 gets "b2.b0".
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Task markers are never drawn as blocks here; ListBlock shows them as
                    // checkbox glyphs instead.
                    children(node).filter { it !is TaskListItemMarker }.forEachIndexed { i, child ->
                        Block(child, index, "$path.b$i")
                    }
                }
            }
        is FencedCodeBlock -> {
            // Info string: a language word plus optional norun, server=… and label=… fields.
            val info = node.info.orEmpty()
            // Fence settings come from the words below. language takes the first word that no
            // other branch claims, while later server=, label= or norun= words overwrite earlier
            // values.
            var language: String? = null
            var caption: String? = null
            var server: String? = null
            var label: String? = null
            var norun = false
            // Example: the info `bash norun="needs root" server=prod` splits into three words.
            // They give language "bash", norun true with the caption "needs root", and server
            // "prod".
            for (word in splitFenceWords(info)) {
                // The key is the text before '=', lowercased, so "NoRun" and "SERVER=x" both
                // match. A word without '=' is its own key.
                val key = word.substringBefore('=').lowercase()
                // Null for words without '='. A bare "server" or "label" therefore fails its
                // branch and can become the language.
                val argument = unquote(word)
                when {
                    key == "norun" -> {
                        // A plain "norun", or one whose value is blank, sets no caption, so
                        // CodeBlock falls back to its default caption text.
                        if (argument != null) argument.trim().ifEmpty { null }?.let { caption = it }
                        norun = true
                    }

                    // A blank value such as server="" sets server back to null, even if an earlier
                    // word had set it.
                    key == "server" && argument != null -> server = argument.trim().ifEmpty { null }
                    key == "label" && argument != null -> label = argument.trim().ifEmpty { null }
                    // The language word is kept as written, case and all. An unknown key word like
                    // x=1 can also become the language, '=' included. Once language is set, any
                    // further unclaimed words are ignored.
                    language == null -> language = word
                }
            }
            // The arguments are positional. CodeBlock reads language, noRun, caption and server,
            // and label only goes to QrBlock.
            val fence = FenceInfo(language, norun, caption, server, label)
            // Trim the closing fence's trailing newline.
            val code = node.literal.trimEnd('\n')
            // A ```qr fence with a non-blank body is drawn as a QR code; a blank one
            // stays a code block.
            val isQr = language.equals("qr", ignoreCase = true) && code.trim().isNotEmpty()
            // Three outcomes: an ordinary fence becomes a code block, a qr fence whose trimmed
            // body is over QR_MAX_LENGTH becomes a code block plus a note, and any other qr fence
            // becomes a QR code. The length is measured after trimming, so a 1,000-character body
            // wrapped in blank lines is still drawn as QR.
            when {
                !isQr -> CodeBlock(code, fence, path)

                code.trim().length > QR_MAX_LENGTH ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The oversized body is still shown as code, labelled "qr" and with its
                        // copy button.
                        CodeBlock(code, fence, path)
                        // For example, a 1234-character body reads "Too long for a QR code: 1,234
                        // characters, 1,000 at most.". The digits are grouped with the default
                        // locale's separator.
                        Text(
                            "Too long for a QR code: ${"%,d".format(code.trim().length)} " +
                                "characters, ${"%,d".format(QR_MAX_LENGTH)} at most.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }

                else -> QrBlock(code.trim(), fence.label)
            }
        }
        is IndentedCodeBlock -> CodeBlock(node.literal.trimEnd('\n'), path)
        is HtmlBlock -> CodeBlock(node.literal.trimEnd('\n'), path)
        is ThematicBreak -> HorizontalDivider()
        is TableBlock -> Table(node, inlineCodeColor, path)
        else -> children(node).filter { it !is TaskListItemMarker }.forEachIndexed { i, child ->
            Block(
                child,
                index,
                "$path.b$i"
            )
        }
    }
}

// The info string's words, quote-aware: a quoted value keeps its spaces, and a
// value opened with a typographic quote runs until the matching closing one.
private fun splitFenceWords(info: String): List<String> {
    // words holds finished words and word the one being built. quote is the closing character
    // being waited for, or null outside quotes.
    val words = mutableListOf<String>()
    val word = StringBuilder()
    var quote: Char? = null
    for (ch in info) {
        when {
            // Inside quotes every character is appended, spaces included. The closing quote ends
            // the quoted stretch but not the word, so `label="a b"c` stays one word.
            quote != null -> {
                word.append(ch)
                if (ch == quote) quote = null
            }

            // A straight quote closes on the same character and can open mid-word, so server='x y'
            // becomes the single word "server='x y'".
            ch == '"' || ch == '\'' -> {
                word.append(ch)
                quote = ch
            }

            // A left curly quote waits for the right curly quote. A right curly quote met outside
            // quotes is an ordinary character.
            ch == '\u201C' -> {
                word.append(ch)
                quote = '\u201D'
            }

            // Whitespace outside quotes ends the current word. Runs of spaces produce no empty
            // words.
            ch.isWhitespace() -> {
                if (word.isNotEmpty()) {
                    words.add(word.toString())
                }
                word.setLength(0)
            }

            else -> word.append(ch)
        }
    }
    // The last word has no trailing space to flush it. An unclosed quote keeps the rest of the
    // string in that word, so `label="a b` stays one word.
    if (word.isNotEmpty()) words.add(word.toString())
    return words
}

// The value after '=' with its surrounding quotes removed; null when the word has no '='.
private fun unquote(word: String): String? {
    if ('=' !in word) return null
    // Everything after the first '=', so `label=a=b` gives "a=b".
    val value = word.substringAfter('=')
    // Quotes are stripped only when the first and last characters form a matching pair. The length
    // check stops a lone `"` from counting as both ends. `label="a"` gives "a", and `label=""`
    // gives an empty string.
    for ((open, close) in listOf('"' to '"', '\'' to '\'', '\u201C' to '\u201D')) {
        if (value.length >= 2 && value.first() == open && value.last() == close) {
            return value.substring(1, value.length - 1)
        }
    }
    // A value without a matching closing quote only loses its leading quotes.
    return value.trimStart('"', '\'', '\u201C')
}

/**
 * Draws a fenced code card. The header row holds the language (or "code"), an optional caption, a
 * copy-as button when the fence maps to a terminal command, and a copy button. The monospace body
 * scrolls sideways. A null path shows the body without findMarked.
 */
@Composable
fun CodeBlock(
    code: String,
    info: FenceInfo,
    path: String?,
) {
    val server = info.server
    val language = info.language

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surfaceContainer,
                    RoundedCornerShape(12.dp),
                ),
    ) {
        val opener = LocalChatOpener.current
        // Recomputed only when the language or the code changes.
        val command =
            remember(language, code) {
                runInTerminalCommand(language, code)
            }
        // The named server as the chat opener resolves it. It is null when there is no server=, no
        // opener, or no match.
        val target =
            remember(server, opener) {
                if (server != null) opener?.serverNamed(server) else null
            }
        // norun takes priority, showing its caption or "Run this on another machine". Otherwise a
        // named server that could not be resolved shows "On <server>", for example "On build".
        // With neither, no caption is shown.
        val locked =
            when {
                info.noRun -> info.caption ?: "Run this on another machine"
                server != null && target == null -> "On $server"
                else -> null
            }
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // The weighted spacer pushes the buttons to the end of the row, after the language
            // label and caption.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    language ?: "code",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                if (locked != null) {
                    Spacer(Modifier.width(6.dp))
                    FenceCaption(locked)
                }
                Spacer(Modifier.weight(1f))
                // Shown only when runInTerminalCommand produced a non-empty command. target may
                // still be null here.
                if (language != null && command != null) {
                    CopyAsButton(language, command, opener, target)
                }
                // Always present, and given the full body with any prompts still in it.
                FenceCopyButton(code)
            }
        }
        // findMarked receives the raw code text here rather than an inline tree.
        val annotated =
            if (path != null) findMarked(code, path) else AnnotatedString(code)
        // Inside horizontalScroll the text gets unbounded width, so long lines scroll instead of
        // wrapping.
        Text(
            annotated,
            modifier =
                Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// The command a fence runs in a terminal, or null when its language runs nowhere.
private fun runInTerminalCommand(language: String?, code: String): String? {
    // The language is trimmed and lowercased, and a blank one counts as none. CRLF line endings
    // are turned into LF before splitting.
    val lang = language?.trim()?.lowercase()?.ifEmpty { null } ?: return null
    val lines = code.replace("\r\n", "\n").split("\n")
    val text = when (lang) {
        in RunInTerminal.COMMANDS -> {
            // When every nonblank line carries a prompt, those lines run without it;
            // otherwise the fence runs as written.
            val nonblank = lines.filter { it.isNotBlank() }
            // If every nonblank line matches PROMPT, blank lines are dropped and each kept line
            // loses its first prompt match. If even one nonblank line lacks a prompt, all lines,
            // blanks included, are kept unchanged. An all-blank body takes the else path and ends
            // as null below.
            if (nonblank.isNotEmpty() && nonblank.all { RunInTerminal.PROMPT.containsMatchIn(it) }) {
                nonblank.joinToString("\n") { it.replaceFirst(RunInTerminal.PROMPT, "") }
            } else {
                lines.joinToString("\n")
            }
        }

        in RunInTerminal.SESSIONS ->
            // Only prompted lines run, with their prompt removed, plus the lines a
            // trailing backslash continues them onto.
            run {
                // Example: a prompted line ending in "\", an unprompted next line, an output line
                // and another prompted line give three lines. The output line is dropped.
                // continuation only updates for kept lines, so an output line resets nothing.
                val out = mutableListOf<String>()
                var continuation = false
                for (line in lines) {
                    when {
                        continuation -> out.add(line)
                        RunInTerminal.PROMPT.containsMatchIn(line) ->
                            out.add(line.replaceFirst(RunInTerminal.PROMPT, ""))

                        else -> continue
                    }
                    continuation = line.endsWith("\\")
                }
                out.joinToString("\n")
            }

        else -> return null
    }
    // Surrounding whitespace is trimmed, and an empty result becomes null, so no copy-as button
    // appears.
    return text.trim().ifEmpty { null }
}

/**
 * A single-line caption chip with square corners, at most 220dp wide and ellipsized when longer,
 * tagged for UI tests as "fence-caption".
 */
@Composable
fun FenceCaption(text: String) {
    Surface(
        shape = RoundedCornerShape(0.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
        modifier = Modifier.padding(end = 4.dp).widthIn(max = 220.dp)
            .testTag("fence-caption"),
    ) {
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}

// A tapped link's menu, and the link as a QR code on request.
@Composable
fun LinkMenu(url: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val clipboard = LocalClipboard.current
    val cs = rememberCoroutineScope()
    // Choosing "Show QR code" only flips this flag. The menu closes through expanded = !showQr
    // without calling onDismiss, and the dialog below takes its place. In LinkText, onDismiss
    // clears the URL, which removes this composable and resets the flag with it.
    val showQr = remember { mutableStateOf(false) }
    HewyMenu(expanded = !showQr.value, onDismiss = onDismiss) {
        DropdownMenuItem(
            text = { Text("Open in browser") },
            onClick = {
                cs.openInBrowser(context, uriHandler, url)
                onDismiss()
            },
        )
        // setClipEntry is a suspend call, so it is launched in the remembered scope; the menu
        // dismisses without waiting for it.
        DropdownMenuItem(
            text = { Text("Copy Link") },
            onClick = {
                cs.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("link", url))) }
                onDismiss()
            },
        )
        DropdownMenuItem(
            text = { Text("Show QR code") },
            onClick = { showQr.value = true },
        )
    }
    if (showQr.value) {
        // Remembered per URL. If qrBitmap throws, the bitmap is null and the dialog shows only the
        // URL text.
        val bitmap = remember(url) { runCatching { qrBitmap(url).asImageBitmap() }.getOrNull() }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
            text = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    if (bitmap != null) Image(bitmap, contentDescription = "QR code")
                    Text(url, style = MaterialTheme.typography.bodySmall)
                }
            },
        )
    }
}

/**
 * Draws inline text and handles its gestures. A tap on a URL link opens LinkMenu, and a tap on a
 * clickable link runs its listener. A long press on a "path:" or "file:" link opens
 * FileActionsMenu when reply files exist; any other long press calls LocalTextHold. "Show in
 * Files" placeholders are filled with ShowFilesButton.
 */
@Composable
fun LinkText(text: AnnotatedString, style: TextStyle) {
    val plain = text.text
    // Pointer input is only needed when there are links or a text hold.
    val hasLinks = remember(text) {
        // Link annotations over the whole text, remembered per text so the scan runs once per
        // AnnotatedString.
        text.getLinkAnnotations(0, plain.length).isNotEmpty()
    }
    // "Show in Files" markers are inline content keyed by their annotation.
    val opener = LocalChatOpener.current
    // Stays empty without an opener. Block only asks markdownInline for placeholders when an
    // opener exists, so the two checks agree.
    var inlineContent: Map<String, InlineTextContent> = emptyMap()
    if (opener != null) {
        val showInFilesPaths =
            remember(text) {
                // The ids that appendInlineContent wrote in markdownInline are read back as string
                // annotations. distinct gives a repeated folder a single map entry, shared by
                // every occurrence.
                text.getStringAnnotations(0, plain.length)
                    .map { it.item }.filter { it.startsWith("showfiles:") }.distinct()
            }
        if (showInFilesPaths.isNotEmpty()) {
            // The placeholder is sized from the style's font size, defaulting to 16sp, so 16sp
            // gives a box 17.6sp wide and 16sp tall.
            val fontSize = style.spanStyle.fontSize.takeIf { it.isSpecified } ?: 16.sp
            inlineContent = showInFilesPaths.associateWith { path ->
                InlineTextContent(
                    Placeholder(
                        width = fontSize * 1.1f,
                        height = fontSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                    ),
                ) { ShowFilesButton(opener, path) }
            }
        }
    }
    val textHold = LocalTextHold.current
    // With no links and no hold handler, nothing needs pointer input, so plain Text is drawn and
    // the rest is skipped.
    if (!hasLinks && textHold == null) {
        Text(text, style = style, inlineContent = inlineContent)
        return
    }
    // Filled by onTextLayout and used to map touch points to character offsets. Before the first
    // layout, taps are ignored and long presses go straight to textHold.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // A non-null value shows LinkMenu for that URL; clearing it closes the menu.
    val openMenuUrl = remember { mutableStateOf<String?>(null) }
    // A held file link: its path and the other file paths in the same text.
    val openFile = remember { mutableStateOf<Pair<String, List<String>>?>(null) }
    val replyFiles = LocalReplyFiles.current
    Box(contentAlignment = Alignment.TopStart) {
        Text(
            text,
            style = style,
            modifier =
                Modifier
                    .pointerInput(text, replyFiles, textHold) {
                        // Keyed on text, replyFiles and textHold, so the handler restarts with
                        // fresh captures when any of them changes. On a tap only the first link at
                        // the offset counts. URL links open LinkMenu rather than the browser, and
                        // clickable links run the open call that markdownInline attached.
                        detectTapGestures(
                            onLongPress = { pos ->
                                val offset = layoutResult.value?.getOffsetForPosition(pos)
                                val tag = offset
                                    ?.let { text.getLinkAnnotations(it, it) }
                                    ?.firstNotNullOfOrNull { (it.item as? LinkAnnotation.Clickable)?.tag }
                                if (replyFiles != null && tag != null &&
                                    (tag.startsWith("path:") || tag.startsWith("file:"))
                                ) {
                                    // Every clickable link tag in the text, cut after its first
                                    // ':'. So "path:src/a.kt" gives "src/a.kt", and the held
                                    // link's own path appears in the list too.
                                    val siblings = text.getLinkAnnotations(0, plain.length)
                                        .mapNotNull { (it.item as? LinkAnnotation.Clickable)?.tag?.substringAfter(':') }
                                    openFile.value = tag.substringAfter(':') to siblings
                                } else {
                                    // Reached for long presses on plain text or URL links, or when
                                    // no reply files exist. With no hold handler nothing happens.
                                    textHold?.invoke()
                                }
                            },
                            onTap = { pos ->
                                val offset = layoutResult.value?.getOffsetForPosition(pos)
                                    ?: return@detectTapGestures
                                when (val link = text.getLinkAnnotations(offset, offset).firstOrNull()?.item) {
                                    is LinkAnnotation.Url -> openMenuUrl.value = link.url
                                    is LinkAnnotation.Clickable -> link.linkInteractionListener?.onClick(link)
                                    else -> {}
                                }
                            },
                        )
                    },
            inlineContent = inlineContent,
            onTextLayout = { layoutResult.value = it },
        )
        openMenuUrl.value?.let { url ->
            LinkMenu(url) { openMenuUrl.value = null }
        }
        // Shown while a file link is held. The action callback is remembered per reply files and
        // path, and does nothing if reply files are missing.
        openFile.value?.let { (resolved, root) ->
            FileActionsMenu(
                expanded = true, siblingFiles = root, onDismiss = { openFile.value = null },
                isFolder = ReplyFilePaths.isFolder(resolved), path = resolved,
                onAction = remember(replyFiles, resolved) { { action -> replyFiles?.perform(action, resolved) } },
            )
        }
    }
}

/**
 * Each ListItem gets a 22dp marker column and a content column. marker(i) receives the item's
 * index among ListItem children. Content renders one depth deeper, with paths "<path>.i<i>.b<j>".
 */
@Composable
fun ListBlock(block: org.commonmark.node.ListBlock, index: Int, path: String, marker: (Int) -> String) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        children(block).filterIsInstance<ListItem>().forEachIndexed { i, item ->
            // A task marker sits first in the item or first in its first paragraph.
            val task = item.firstChild as? TaskListItemMarker
                ?: item.firstChild?.firstChild as? TaskListItemMarker
            Row {
                Text(
                    if (task != null) {
                        // A task item replaces the list marker with ☑ when checked and ☐
                        // otherwise.
                        if (task.isChecked) "\u2611" else "\u2610"
                    } else {
                        marker(i)
                    },
                    modifier = Modifier.width(22.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A marker that sits inside the first paragraph is left in place here;
                    // markdownInline drops it when that paragraph is drawn.
                    children(item).filter { it !is TaskListItemMarker }.forEachIndexed { j, child ->
                        Block(child, index + 1, "$path.i$i.b$j")
                    }
                }
            }
        }
    }
}

/**
 * Entry point for one message. It parses once per text, scopes reply files to the message, and
 * supplies the long-press menu for all nested blocks.
 */
@Composable
fun Markdown(text: String, modifier: Modifier = Modifier) {
    val blocks = remember(text) { parsed(text) }
    val replyFiles = LocalReplyFiles.current
    // The reply files scoped to this message's own text.
    val messageFiles = remember(replyFiles, text) {
        // A new ReplyFiles built from the outer value's cwd, homeOf, showsInFiles, opening and
        // fetch plus this message's text. It is remade when either input changes, and is null when
        // none is provided.
        replyFiles?.let { ReplyFiles(it.cwd, it.homeOf, text, it.showsInFiles, it.opening, it.fetch) }
    }
    val textMenu = remember { mutableStateOf(false) }
    // Remembered so LocalTextHold stays the same lambda across recompositions, which keeps
    // LinkText's pointerInput key stable.
    val onHold = remember { { textMenu.value = true } }
    CompositionLocalProvider(
        LocalReplyFiles provides messageFiles,
        LocalTextHold provides onHold,
    ) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Top-level blocks start at depth 0 with paths "b0", "b1" and so on.
            blocks.forEachIndexed { i, node -> Block(node, 0, "b$i") }
        }
        // The plain-text lambda runs only when a menu item is chosen, so the message is parsed
        // again only then.
        MessageTextMenu(textMenu.value, { markdownPlainText(text) }, { textMenu.value = false })
    }
}

// The menu a held message shows: copy its text, or open it in a selectable dialog.
@Composable
fun MessageTextMenu(expanded: Boolean, text: () -> String, onDismiss: () -> Unit) {
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // Set by "Select text". Because it is local state, the dialog outlives the menu's dismissal.
    val selectable = remember { mutableStateOf<String?>(null) }
    HewyMenu(expanded = expanded, onDismiss = onDismiss) {
        // text() is read before the launch, so the coroutine copies the value taken at click time.
        DropdownMenuItem(
            text = { Text("Copy") },
            onClick = {
                val copied = text()
                scope.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("message", copied))) }
                onDismiss()
            },
        )
        DropdownMenuItem(
            text = { Text("Select text") },
            onClick = {
                selectable.value = text()
                onDismiss()
            },
        )
    }
    selectable.value?.let { value ->
        AlertDialog(
            onDismissRequest = remember { { selectable.value = null } },
            confirmButton = { TextButton(onClick = { selectable.value = null }) { Text("Close") } },
            title = { Text("Select text") },
            text = { SelectionContainer { Text(value) } },
        )
    }
}

/**
 * Head and body rows are flattened in order, each flagged as header or not. Cell paths are
 * "<path>.r<r>.c<c>", with r counting across head and body together. Cells pass false for
 * showInFiles, so no placeholders appear in tables.
 */
@Composable
fun Table(block: TableBlock, inlineCodeColor: Color, path: String) {
    // Rows of head and body in order, each marked whether it is a header row.
    val rows = children(block).flatMap { section ->
        children(section).filterIsInstance<TableRow>().map { (section is TableHead) to it }
    }
    // The whole table scrolls sideways as one piece. Each cell is 64 to 260dp wide, depending on
    // its text.
    Column(Modifier.horizontalScroll(rememberScrollState())) {
        rows.forEachIndexed { r, (header, row) ->
            Row {
                children(row).filterIsInstance<TableCell>().forEachIndexed { c, cell ->
                    Text(
                        findMarked(markdownInline(cell, inlineCodeColor, LocalReplyFiles.current, false), "$path.r$r.c$c"),
                        modifier = Modifier.widthIn(64.dp, 260.dp).padding(8.dp, 4.dp),
                        fontWeight = if (header) FontWeight.SemiBold else null,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}

/**
 * Direct children only: the first child, then each next sibling. A leaf gives an empty list.
 */
fun children(node: Node): List<Node> = generateSequence(node.firstChild) { it.next }.toList()

/**
 * Walks a node's inline children into one AnnotatedString. Text gets URL and path links, code gets
 * a monospace background and may become a path link or get a placeholder, emphasis gets styles,
 * and links are classified through files. One inLink flag is shared by all nested walk calls.
 */
fun markdownInline(node: Node, codeBackground: Color, files: ReplyFiles?, showInFiles: Boolean): AnnotatedString =
    buildAnnotatedString {
        val linkStyles = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
        // Inside a markdown link, plain text gets no URL or path links of its own.
        var inLink = false

        fun walk(n: Node) {
            when (n) {
                is TextNode -> {
                    val literal = n.literal
                    // If a URL match ends in ")." the loop steps back over both, keeping up to the
                    // last letter, digit or '/'. A match containing none of those is dropped.
                    val urls: List<IntRange> = if (!inLink) {
                        ReplyUrls.URL.findAll(literal)
                            .map { match ->
                                // Trailing punctuation is not part of the address.
                                var end = match.range.last
                                while (end >= match.range.first && !literal[end].isLetterOrDigit() &&
                                    literal[end] != '/'
                                ) end--
                                if (end < match.range.first) null else match.range.first..end
                            }
                            .filterNotNull()
                            .toList()
                    } else {
                        emptyList()
                    }
                    var paths: List<IntRange> = emptyList()
                    // Paths are sought only when reply files exist and outside links, and only in
                    // text containing a slash or backslash. A match counts only if fileExtension
                    // finds an extension in it.
                    if (files != null && !inLink) {
                        if ('/' in literal || '\\' in literal) {
                            paths = ReplyFilePaths.PLAIN.findAll(literal)
                                .filter { ReplyFilePaths.fileExtension(it.value) != null }
                                .map { it.range }
                                .toList()
                        }
                        // A path inside an address is part of the address.
                        paths = paths.filter { p -> urls.none { u -> p.first <= u.last && u.first <= p.last } }
                    }
                    var start = 0
                    for ((range, isUrl) in (urls.map { it to true } + paths.map { it to false })
                        .sortedBy { it.first.first }) {
                        append(literal.substring(start, range.first))
                        val s = literal.substring(range)
                        val annotation = if (isUrl) {
                            LinkAnnotation.Url(
                                if (s.startsWith("www.", ignoreCase = true)) "https://$s" else s,
                                linkStyles,
                            )
                        } else {
                            // The "path:" tag is what LinkText's long press looks for. A tap opens
                            // the path through files.
                            LinkAnnotation.Clickable("path:$s", linkStyles) { files?.open(s) }
                        }
                        withLink(annotation) { append(s) }
                        // The next plain slice starts right after this link. The append after the
                        // loop adds whatever follows the last link.
                        start = range.last + 1
                    }
                    append(literal.substring(start))
                }

                is Code -> {
                    // Inline code that reads as a file path becomes a path link.
                    val path = if (files != null && !inLink) {
                        // The trimmed text is tested, but the untrimmed literal is what gets
                        // displayed below.
                        val s = n.literal.trim()
                        val windows = FolderPaths.WINDOWS.containsMatchIn(s)
                        val absolute = s.startsWith("/") || s.startsWith("~/") || s.startsWith("~\\") || windows
                        // Becomes a link only if all of these hold: it is non-empty, under 1024
                        // characters and on one line; it does not start with '-' or contain shell
                        // or markup characters; it is not scheme-like unless NAME_AND_LINE matches
                        // or it is a Windows path; it has a file extension; any space appears only
                        // in an absolute path; and it is absolute, contains a separator, or has a
                        // document extension. So a bare `notes.txt` qualifies only through
                        // documentExtensions.
                        s.takeIf {
                            s.isNotEmpty() && s.length < 1024 && '\n' !in s && !s.startsWith("-") &&
                                s.none { it in "\"'`<>|;*\$={}" } &&
                                !(
                                    !windows && ReplyFilePaths.SCHEME.containsMatchIn(s) &&
                                        !ReplyFilePaths.NAME_AND_LINE.containsMatchIn(s)
                                    ) &&
                                ReplyFilePaths.fileExtension(s) != null &&
                                !(' ' in s && !absolute) &&
                                (
                                    absolute || '/' in s || '\\' in s ||
                                        ReplyFilePaths.fileExtension(s)
                                            ?.let { it in ReplyFilePaths.documentExtensions } == true
                                    )
                        }
                    } else {
                        null
                    }
                    val codeStyle = SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)
                    if (path != null) {
                        withLink(LinkAnnotation.Clickable("path:$path", linkStyles) { files?.open(path) }) {
                            withStyle(codeStyle) { append(n.literal) }
                        }
                    } else {
                        withStyle(codeStyle) { append(n.literal) }
                    }
                    // Folder-looking code gets a "Show in Files" marker after it.
                    if (showInFiles && !inLink) {
                        // Placeholder rules: absolute paths starting with "/", "~" and "~/..."
                        // qualify directly. Relative ones need no spaces, no scheme prefix, and a
                        // trailing '/'. So `build/out/` and `/usr/bin` get a placeholder, while
                        // `build/out` does not, and Windows paths never do.
                        val s = n.literal.trim()
                        if (s.isNotEmpty() && s.length < 1024 && '\n' !in s && !s.startsWith("-") &&
                            !FolderPaths.WINDOWS.containsMatchIn(s)
                        ) {
                            // This return leaves walk for this Code node only; its code text is
                            // already appended.
                            if (s.any { it in ShowInFiles.FORBIDDEN }) return
                            if (!s.startsWith("/") && s != "~" && !s.startsWith("~/")) {
                                if (' ' in s) return
                                if (Regex("^[A-Za-z][A-Za-z0-9+.-]*:").containsMatchIn(s) || '/' !in s ||
                                    !s.endsWith("/")
                                ) return
                            }
                            // A thin space separates the code from the placeholder. The id carries
                            // the untrimmed literal, which LinkText maps to its button.
                            append('\u2009')
                            appendInlineContent("showfiles:${n.literal}", "[Show in Files]")
                        }
                    }
                }

                is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    children(n).forEach { walk(it) }
                }

                is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    children(n).forEach { walk(it) }
                }

                is Strikethrough -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                    children(n).forEach { walk(it) }
                }

                is Link -> {
                    // Set for the whole link so nested text and code get no links or placeholders
                    // of their own, then cleared afterwards.
                    inLink = true
                    // Null when there are no reply files, which sends the link to the URL branch.
                    val link = files?.let { ReplyLink.classify(n.destination, it.cwd, it.homeOf()) }
                    when {
                        // A server file becomes a clickable "file:" link that opens its
                        // destination through files. None renders the children as plain text.
                        // Anything else links to the destination as a URL.
                        link is ReplyLink.ServerFile ->
                            withLink(
                                LinkAnnotation.Clickable("file:${n.destination}", linkStyles) {
                                    files?.open(n.destination)
                                },
                            ) { children(n).forEach { walk(it) } }

                        link == ReplyLink.None -> children(n).forEach { walk(it) }

                        else -> withLink(LinkAnnotation.Url(n.destination, linkStyles)) {
                            children(n).forEach { walk(it) }
                        }
                    }
                    inLink = false
                }

                is SoftLineBreak -> append(' ')
                is HardLineBreak -> append('\n')
                is HtmlInline -> append(n.literal)
                is TaskListItemMarker -> {}
                else -> children(n).forEach { walk(it) }
            }
        }

        // Only the children are walked, so the node passed in adds no style of its own.
        children(node).forEach { walk(it) }
    }

/**
 * Top-level blocks are separated by a blank line. Empty results, such as thematic breaks, are
 * dropped so they leave no extra gap.
 */
fun markdownPlainText(text: String): String =
    children(markdownParser.parse(text))
        .map { plainBlock(it, 0) }
        .filter { it.isNotEmpty() }
        .joinToString("\n\n")

/**
 * Flattens one block to plain text. Lists indent four spaces per depth, so "- a" with a nested "-
 * b" gives "• a\n    • b". An ordered list starting at 3 numbers "3.", "4.". Task items show ☑ or
 * ☐. Quotes lose their '>' markers. Table rows join cells with " | " and have no separator line.
 */
fun plainBlock(node: Node, depth: Int): String = when (node) {
    is Paragraph, is Heading -> plainInline(node)
    is BulletList, is OrderedList -> {
        val indent = "    ".repeat(depth)
        val start = (node as? OrderedList)?.markerStartNumber ?: 1
        children(node).filterIsInstance<ListItem>().mapIndexed { i, item ->
            val task = item.firstChild as? TaskListItemMarker
                ?: item.firstChild?.firstChild as? TaskListItemMarker
            val marker = if (task != null) {
                if (task.isChecked) "\u2611" else "\u2610"
            } else if (node is OrderedList) {
                "${i + start}."
            } else {
                "\u2022"
            }
            // Each item's blocks are joined by single newlines. A nested list renders at depth +
            // 1, so it is indented under its item.
            indent + marker + " " +
                children(item).map { plainBlock(it, depth + 1) }.filter { it.isNotEmpty() }.joinToString("\n")
        }.joinToString("\n")
    }

    is BlockQuote -> children(node).map { plainBlock(it, depth) }.filter { it.isNotEmpty() }.joinToString("\n\n")
    is FencedCodeBlock -> node.literal.trimEnd('\n')
    is IndentedCodeBlock -> node.literal.trimEnd('\n')
    is HtmlBlock -> node.literal.trimEnd('\n')
    is ThematicBreak -> ""
    is TableBlock -> children(node).flatMap { children(it) }.filterIsInstance<TableRow>()
        .joinToString("\n") { row -> children(row).joinToString(" | ") { plainInline(it) } }

    else -> children(node).map { plainBlock(it, depth) }.filter { it.isNotEmpty() }.joinToString("\n\n")
}

/**
 * Concatenates text and code literals (without backticks), turning soft breaks into spaces and
 * hard breaks into newlines. Emphasis, strikethrough and links fall through to their children, so
 * their text stays and link destinations are dropped. The result is trimmed.
 */
fun plainInline(node: Node): String = buildString {
    fun walk(n: Node) {
        when (n) {
            is TextNode -> append(n.literal)
            is Code -> append(n.literal)
            is SoftLineBreak -> append(' ')
            is HardLineBreak -> append('\n')
            is HtmlInline -> append(n.literal)
            is TaskListItemMarker -> {}
            else -> children(n).forEach { walk(it) }
        }
    }
    children(node).forEach { walk(it) }
}.trim()

/**
 * Used for indented code and HTML blocks. With an empty FenceInfo the header shows "code", with no
 * caption and no copy-as button.
 */
@Composable
fun CodeBlock(code: String, path: String?) {
    CodeBlock(code, FenceInfo(null, false, null, null, null), path)
}
