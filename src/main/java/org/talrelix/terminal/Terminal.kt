/*
 * Shows a terminal emulator as a Compose view and paints its screen. Snapshots collected from the
 * emulator flow into TerminalScreenState, which tells SelectionManager of each one so that moved
 * text clears a selection. Size changes resize the emulator's grid, while taps, long presses and
 * drags go to the keyboard, the selection and the scrollback. Each frame reads the snapshot and
 * scroll position and hands the rows on view to drawTerminal. That function shares one
 * module-level fill paint and resets the text paint's bold and skew before it returns.
 */
@file:Suppress("UNCHECKED_CAST")

package org.talrelix.terminal

import ai.brametra.android.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/** One wave of the curly underline (SGR 4:3), rebuilt per cell on the drawing thread. */
@JvmField
val CURLY_UNDERLINE_PATH: ThreadLocal<Path> = ThreadLocal.withInitial { Path() }

/** The terminal screen of [emulator], filling [modifier]. */
@Composable
fun TerminalView(modifier: Modifier = Modifier, emulator: TerminalEmulator) {
    Terminal(emulator, modifier)
}

/**
 * Draws [emulator]'s screen and sends what is typed into it. The grid follows the size this
 * takes: each size change resizes the emulator. A tap opens the keyboard (when
 * [keyboardEnabled]), a vertical drag scrolls back, and a long press starts a selection that can
 * be copied.
 */
@Composable
fun Terminal(
    emulator: TerminalEmulator,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    foregroundColor: Color = Color.White,
    keyboardEnabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    fontSize: TextUnit = 13.sp,
) {
    // Only TerminalEmulatorImpl is accepted; any other TerminalEmulator fails this cast with a
    // ClassCastException.
    val impl = emulator as TerminalEmulatorImpl
    // Keyed by impl, so a new emulator gets a fresh state, selection and keyboard handler. The
    // first snapshot is read once here; later ones arrive through the collector below.
    val state = remember(impl) { TerminalScreenState(impl.snapshot.value) }
    val selection = remember(impl) { SelectionManager() }
    val keyboard = remember(impl) { KeyboardHandler(impl) }
    val controller = remember(state, selection) { SelectionController(state, selection) }
    val selectMenu = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // The cell width and height of this paint turn pixels into rows and columns everywhere below.
    // The pointerInput blocks are keyed on it, so they restart when the metrics change.
    val paint = remember(density, fontSize) {
        TerminalTextPaint(Typeface.MONOSPACE, with(density) { fontSize.toPx() })
    }
    val clipboard = LocalClipboardManager.current
    val inputViewState = remember { mutableStateOf<ImeInputView?>(null) }
    val inputView by inputViewState

    LaunchedEffect(impl) { impl.snapshot.collect { state.updateSnapshot(it) } }
    // The selection hears of every snapshot so that output, a resize or a screen switch clears it.
    // The hook is removed on dispose so a discarded manager is not called.
    DisposableEffect(state, selection) {
        state.onSnapshotChanged = selection::onSnapshotChanged
        onDispose { state.onSnapshotChanged = null }
    }
    // The cell under a point of this view, as (row on view, column).
    val cellAt = { offset: Offset -> (offset.y / paint.cellHeight).toInt() to (offset.x / paint.cellWidth).toInt() }

    // The pixel size divided by the cell size, truncated, is the grid. A 1080 by 1920 view with 9
    // by 18 pixel cells resizes the emulator to 120 columns and 106 rows.
    Box(
        modifier
            .background(backgroundColor)
            .onSizeChanged { impl.resize((it.width / paint.cellWidth).toInt(), (it.height / paint.cellHeight).toInt()) }
            .pointerInput(impl, paint) {
                // A long press is the selection's (and keeps the release from counting as a tap).
                detectTapGestures(
                    onTap = { if (selection.active) selection.clearSelection() else inputView?.showKeyboard() },
                    onLongPress = { cellAt(it).let { (row, column) -> selection.startSelection(row, column) } },
                )
            }
            .pointerInput(impl, paint) {
                // A drag after a long press restarts the selection at its first cell and moves the
                // focus as the pointer moves. Rows here count from the top of the view; ranges
                // adds the top line later.
                detectDragGesturesAfterLongPress(
                    onDragStart = { cellAt(it).let { (row, column) -> selection.startSelection(row, column) } },
                    onDrag = { change, _ -> cellAt(change.position).let { (row, column) -> selection.extendSelection(row, column) } },
                )
            }
            .pointerInput(impl, paint) {
                // Keeps the part of a cell not yet scrolled between drag events. With 20 pixel
                // cells, drags of 15 and 15 make 30, which scrolls one line and leaves 10.
                var travelled = 0f
                detectVerticalDragGestures(onDragStart = { travelled = 0f }) { _, dragAmount ->
                    travelled += dragAmount
                    // toInt truncates toward zero, so upward (negative) drags scroll forward by
                    // the same rule. A downward drag raises the scrollback position.
                    val lines = (travelled / paint.cellHeight).toInt()
                    if (lines != 0) {
                        travelled -= lines * paint.cellHeight
                        state.scrollBy(lines)
                    }
                }
            },
    ) {
        // A 1 dp view takes focus and the input method. On each recomposition, update applies
        // keyboardEnabled to it.
        AndroidView(
            // Makes the view, sets its key listener and stores it in inputViewState.
            factory = remember(keyboard) { TerminalLambda24(keyboard, inputViewState, 0) as (Context) -> ImeInputView },
            modifier = Modifier.size(1.dp).focusRequester(focusRequester),
            update = { it.setImeAllowed(keyboardEnabled) },
        )
        Canvas(Modifier.matchParentSize()) {
            // snapshot and scrollbackPosition are Compose state, so reading them here redraws the
            // canvas when either changes.
            val snapshot = state.snapshot
            val position = state.scrollbackPosition
            val lines = TerminalScreenState.visibleLines(snapshot, position)
            val top = SelectionManager.topLine(snapshot, position)
            val selected = selection.ranges(snapshot.scrollback + snapshot.lines, top)
                .map { (line, start, end) -> Triple(line - top, start, end) }
            drawIntoCanvas {
                // Passing position == 0 as live means the cursor is drawn only on the live screen,
                // never while scrolled back.
                drawTerminal(it.nativeCanvas, lines, snapshot, position == 0, selected, paint, backgroundColor.toArgb(), foregroundColor.toArgb())
            }
        }
        // The toolbar shows only while the selection has an anchor.
        if (selection.active) {
            Surface(Modifier.align(Alignment.TopEnd)) {
                Row {
                    TextButton(onClick = remember(controller) { TerminalKtExternalSyntheticLambda40(controller, 0) as () -> Unit }) {
                        // The label names the selection mode.
                        TerminalKtExternalSyntheticLambda39(selection, 0).invoke(currentComposer, 0)
                    }
                    TextButton(onClick = {
                        // Read before clearing, or nothing would be left to copy.
                        clipboard.setText(AnnotatedString(selection.getSelectedText(state.snapshot, state.scrollbackPosition)))
                        selection.clearSelection()
                    }) { Text(stringResource(R.string.terminal_copy)) }
                    Box {
                        IconButton(onClick = TerminalKtExternalSyntheticLambda20(selectMenu, 0) as () -> Unit) {
                            Icon(Icons.Outlined.MoreVert, stringResource(R.string.terminal_more))
                        }
                        DropdownMenu(selectMenu.value, TerminalKtExternalSyntheticLambda20(selectMenu, 1) as () -> Unit) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.terminal_select_all)) },
                                onClick = TerminalKtExternalSyntheticLambda35(controller, selectMenu, 0) as () -> Unit,
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.terminal_select_visible)) },
                                onClick = TerminalKtExternalSyntheticLambda35(controller, selectMenu, 1) as () -> Unit,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The output of the last command the shell marked (OSC 133 C) in [lines], up to the next prompt
 * (OSC 133 A); null when no command output is marked.
 */
fun getLastCommandOutput(lines: List<TerminalLine>): String? {
    // The search runs backward, so only the last marked output counts.
    val start = lines.indexOfLast { it.output }
    if (start < 0) return null
    // Output runs up to the first prompt line after it, or to the end of the list when no prompt
    // follows.
    val end = (start + 1 until lines.size).firstOrNull { lines[it].prompt } ?: lines.size
    val builder = StringBuilder()
    for (index in start until end) {
        builder.append(lines[index].text)
        // A wrapped line continues into the next line without a newline, so text split by wrapping
        // is joined again.
        if (!lines[index].wrapped) builder.append('\n')
    }
    // trimEnd drops the final newline and trailing blanks. Lines "ls" (output) and "a b" give
    // "ls\na b".
    return builder.toString().trimEnd()
}

/**
 * Used for backgrounds, underlines, strikes and the cursor. Each use sets its color first, and the
 * curly underline puts the style back to FILL.
 */
private val fillPaint = Paint()

/** Paints [lines] (the rows on view) with their colors, attributes, selection and cursor. */
internal fun drawTerminal(
    canvas: Canvas,
    lines: List<TerminalLine>,
    snapshot: TerminalSnapshot,
    live: Boolean,
    selected: List<Triple<Int, Int, Int>>,
    paint: TerminalTextPaint,
    defaultBackground: Int,
    defaultForeground: Int,
) {
    val cellWidth = paint.cellWidth
    val cellHeight = paint.cellHeight
    val cursorShown = live && snapshot.cursorVisible
    for ((row, line) in lines.withIndex()) {
        val cells = line.packed
        val top = row * cellHeight
        val baseline = top + paint.baseline
        // ranges yields at most one triple per line, so the first match is this row's selected
        // columns.
        val selection = selected.firstOrNull { it.first == row }
        // Lines in joining or right-to-left scripts are drawn as whole runs after the cells.
        val shaped = if (line.complex) cells.shape(TerminalShaping()) else null
        val colors = IntArray(cells.size)
        for (column in 0 until cells.size) {
            val width = cells.width(column)
            // A width-0 column is the second half of a wide cell, which already covers it through
            // right = left + width * cellWidth.
            if (width == 0) continue
            val flags = cells.flags(column)
            var foreground = cells.foreground(column).toArgb()
            var background = cells.background(column).toArgb()
            // The three conditions are joined by xor, so any two of them cancel. For example,
            // reversed text inside the selection shows its plain colors again.
            val inverse = (flags and 32 != 0) xor
                (selection != null && column >= selection.second && column < selection.third) xor
                (cursorShown && snapshot.cursorShape == CursorShape.BLOCK && row == snapshot.cursorRow && column == snapshot.cursorCol)
            if (inverse) foreground = background.also { background = foreground }
            colors[column] = foreground
            val left = column * cellWidth
            val right = left + width * cellWidth
            // Cells in the default color are left unpainted because the Box background already
            // fills them with it.
            if (background != defaultBackground) {
                fillPaint.color = background
                canvas.drawRect(left, top, right, top + cellHeight, fillPaint)
            }
            if (shaped == null && !cells.blank(column)) {
                paint.color = foreground
                // Flag bit 1 is bold and bit 8 italic, drawn as a -0.25 skew. Bits 2 and 4 hold
                // the underline kind, 32 is reverse and 128 is strike.
                paint.isFakeBoldText = flags and 1 != 0
                paint.textSkewX = if (flags and 8 != 0) -0.25f else 0f
                cells.draw(canvas, column, left, baseline, paint, width * cellWidth)
            }
            fillPaint.color = foreground
            // One sixteenth of the cell height, at least one pixel; an 18 pixel cell gives 1.125.
            val thickness = (cellHeight / 16).coerceAtLeast(1f)
            // Parsed as (flags ushr 1) and 3: 1 single, 2 double, 3 curly, matching
            // Cell.underline.
            when (flags ushr 1 and 3) {
                1 -> canvas.drawRect(left, baseline + thickness, right, baseline + 2 * thickness, fillPaint)
                2 -> {
                    canvas.drawRect(left, baseline + thickness, right, baseline + 2 * thickness, fillPaint)
                    canvas.drawRect(left, baseline + 3 * thickness, right, baseline + 4 * thickness, fillPaint)
                }
                3 -> {
                    // A quadratic curve from the left edge down to baseline + 5 thickness at
                    // mid-cell and back up at the right. The path is rewound per cell since one
                    // path is reused.
                    val path = CURLY_UNDERLINE_PATH.get()!!
                    path.rewind()
                    path.moveTo(left, baseline + 2 * thickness)
                    path.quadTo((left + right) / 2, baseline + 5 * thickness, right, baseline + 2 * thickness)
                    fillPaint.style = Paint.Style.STROKE
                    fillPaint.strokeWidth = thickness
                    canvas.drawPath(path, fillPaint)
                    fillPaint.style = Paint.Style.FILL
                }
            }
            if (flags and 128 != 0) {
                canvas.drawRect(left, top + cellHeight / 2, right, top + cellHeight / 2 + thickness, fillPaint)
            }
        }
        // Cleared so the shaped runs drawn next do not take the bold or skew left by the row's
        // last cell.
        paint.isFakeBoldText = false
        paint.textSkewX = 0f
        // Each run takes the color of its first column; a width-0 column keeps 0 in colors.
        shaped?.draw(canvas, 0f, baseline, cellWidth, paint) { colors[it] }
        // Bar and underline cursors are drawn after the text so it cannot cover them; the block
        // cursor is the inversion above.
        if (cursorShown && row == snapshot.cursorRow && snapshot.cursorShape != CursorShape.BLOCK) {
            fillPaint.color = defaultForeground
            val left = snapshot.cursorCol * cellWidth
            // A bar is one eighth of a cell wide at the left; any other non-block shape fills the
            // bottom eighth of the cell.
            if (snapshot.cursorShape == CursorShape.BAR) {
                canvas.drawRect(left, top, left + cellWidth / 8, top + cellHeight, fillPaint)
            } else {
                canvas.drawRect(left, top + cellHeight - cellHeight / 8, left + cellWidth, top + cellHeight, fillPaint)
            }
        }
    }
    // Reset after the last row so the shared text paint is plain for its next user, even when no
    // row was drawn.
    paint.isFakeBoldText = false
    paint.textSkewX = 0f
}
