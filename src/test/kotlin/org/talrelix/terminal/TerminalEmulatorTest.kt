/*
 * Feeds escape sequences into the terminal emulator and checks the snapshot it publishes and the
 * bytes it sends back. The emulator is built on the main looper with 4 rows of 10 columns, white
 * on black, and its send callback collects outgoing bytes in sent. write() idles the main looper
 * after each input because the snapshot is published there. The sequences are standard VT and
 * xterm controls, so each expectation can be traced against that 4 by 10 grid.
 */
package org.talrelix.terminal

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the parser makes of the server's output, and what goes back to the server. */
// The app's own Application is not needed by the terminal core.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TerminalEmulatorTest {
    /**
     * One string per send callback, in the order the bytes were sent.
     */
    private val sent = ArrayList<String>()
    private val emulator = TerminalEmulatorFactory.create(
        Looper.getMainLooper(), 4, 10, Color.White, Color.Black, { sent += String(it) }, {},
    ) as TerminalEmulatorImpl

    private fun write(text: String): TerminalSnapshot {
        emulator.writeInput(text.toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
        return emulator.snapshot.value
    }

    private fun TerminalSnapshot.text() = lines.map { it.text }

    @Test
    fun textWrapsAndScrollsIntoTheScrollback() {
        // "world, wide" is 11 characters, one more than the width, so "e" wraps to the next row;
        // with five rows of text on four, "hello" scrolls into the scrollback.
        val snapshot = write("hello\r\nworld, wide\r\nc\r\nd")
        assertEquals(listOf("world, wid", "e", "c", "d"), snapshot.text())
        assertTrue(snapshot.lines[0].wrapped)
        assertEquals(listOf("hello"), snapshot.scrollback.map { it.text })
    }

    @Test
    fun aRowSeenBeforeItWrapsIsPublishedWrapped() {
        // Ten characters fill the row exactly and leave the wrap pending; only "ab" forces it, and
        // row 0 must then be published as wrapped.
        write("0123456789")
        assertTrue(write("ab").lines[0].wrapped)
    }

    @Test
    fun sgrSetsColoursAndAttributesUntilReset() {
        // 31;1 is red and bold and 0 resets. 38;5;196 picks 256-colour 196, which is 16 + 36×5,
        // full red. 48;2;1;2;3 sets an RGB background, 4:3 sets underline style 3, and 7 turns on
        // reverse.
        val line = write("\u001b[31;1mA\u001b[0mB\u001b[38;5;196;48;2;1;2;3;4:3mC\u001b[7mD").lines[0]
        assertEquals(Color(0xffcd0000), line.cells[0].fgColor)
        assertTrue(line.cells[0].bold)
        assertEquals(Color.White, line.cells[1].fgColor)
        assertEquals(false, line.cells[1].bold)
        assertEquals(Color(0xffff0000), line.cells[2].fgColor)
        assertEquals(Color(0xff010203), line.cells[2].bgColor)
        assertEquals(3, line.cells[2].underline)
        assertTrue(line.cells[3].reverse)
    }

    @Test
    fun cursorMovesPlaceTextAndAreReported() {
        // 3;5H puts the cursor at row 3, column 5 counted from 1, so x lands at index 4 of row 2.
        // 2A moves up two rows and y goes in at index 5 of row 0. 6n asks for the cursor, now at
        // 0,6, which is answered 1-based as 1;7.
        val snapshot = write("\u001b[3;5Hx\u001b[2Ay\u001b[6n")
        assertEquals("    x", snapshot.lines[2].text)
        assertEquals("     y", snapshot.lines[0].text)
        assertEquals(0 to 6, snapshot.cursorRow to snapshot.cursorCol)
        assertEquals(listOf("\u001b[1;7R"), sent)
    }

    @Test
    fun eraseAndClear() {
        // 1;3H moves to the third column, and K erases from there to the row's end, leaving "ab".
        assertEquals("ab", write("abcdef\u001b[1;3H\u001b[K").lines[0].text)
        // CR LF then xyz leaves the cursor at row 1, column 3 before 2J erases every row.
        val cleared = write("\r\nxyz\u001b[2J")
        assertEquals(listOf("", "", "", ""), cleared.text())
        // The cursor stays where it was; only the cells are erased.
        assertEquals(1 to 3, cleared.cursorRow to cleared.cursorCol)
    }

    @Test
    fun aScrollRegionKeepsTheRowsOutsideItAndTheAlternateScreenGivesBackTheMainOne() {
        // "top" fills row 0 and 2;3r confines scrolling to screen rows 2 and 3; the line feed
        // after b scrolls only that region, pushing a out, while rows 0 and 3 stay and nothing
        // enters the scrollback.
        val scrolled = write("top\r\n\u001b[2;3r\u001b[2;1Ha\r\nb\r\nc")
        assertEquals(listOf("top", "b", "c", ""), scrolled.text())
        assertTrue(scrolled.scrollback.isEmpty())
        // ?1049h switches to the alternate screen, and H homes the cursor there.
        val alternate = write("\u001b[?1049h\u001b[Hvim")
        assertEquals(listOf("vim", "", "", ""), alternate.text())
        assertTrue(alternate.alternateScreen)
        // ?1049l brings back the main screen's rows and the cursor it had on leaving, row 2,
        // column 1 just after c.
        val back = write("\u001b[?1049l")
        assertEquals(listOf("top", "b", "c", ""), back.text())
        assertEquals(2 to 1, back.cursorRow to back.cursorCol)
    }

    @Test
    fun wideCharactersTakeTwoColumnsAndMarksJoinTheirCell() {
        // 中 takes two columns, the combining acute joins e's cell, and ! takes one, so 2 + 1 + 1
        // puts the cursor at column 4.
        val line = write("中e\u0301!").lines[0]
        assertEquals("中e\u0301!", line.text)
        assertEquals(listOf(2, 1, 1), line.cells.filter { it.width != 0 }.take(3).map { it.width })
        assertEquals(4, write("").cursorCol)
    }

    @Test
    fun aSelectionGrowsToWordsAndSelectAllTakesTheScrollback() {
        // Five lines on four rows push "one" into the scrollback, so screen row 0 is "two words".
        val snapshot = write("one\r\ntwo words\r\nc\r\nd\r\ne")
        val selection = SelectionManager()
        selection.toggleSelectionMode()
        // Column 6 falls inside "words", columns 4 to 8, and the selection grows to the whole
        // word.
        selection.startSelection(0, 6)
        assertEquals("words", selection.getSelectedText(snapshot, 0))
        selection.selectAll(snapshot, 0)
        assertEquals("one\ntwo words\nc\nd\ne", selection.getSelectedText(snapshot, 0))
        // Scrolled back a line, select all still reaches the last screen line.
        selection.selectAll(snapshot, 1)
        assertEquals("one\ntwo words\nc\nd\ne", selection.getSelectedText(snapshot, 1))
    }

    @Test
    fun keysAreSentAsTerminalBytes() {
        val keyboard = KeyboardHandler(emulator)
        keyboard.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        // ?1h turns on application cursor keys, so the second up arrow is sent as ESC O A instead
        // of ESC [ A.
        write("\u001b[?1h")
        keyboard.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        // Ctrl+C is sent as byte 3 and Enter as CR, and the newline in sent text is turned into CR
        // as well.
        keyboard.onKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C, 0, KeyEvent.META_CTRL_ON))
        keyboard.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        keyboard.sendText("ls\n")
        assertEquals(listOf("\u001b[A", "\u001bOA", "\u0003", "\r", "ls\r"), sent)
    }

    @Test
    fun aBlankLineMatchesItsOwnRecords() {
        val blank = PackedCells.empty(3, Color.White, Color.Black)
        // 80 bytes are set aside for each column's record; the blank line writes one record per
        // column and must match all three.
        val records = java.nio.ByteBuffer.allocate(3 * 80)
        for (column in 0 until 3) blank.writeRecord(records, column * 80, column)
        assertTrue(blank.matches(records, 0, 0, 3))
    }

    @Test
    fun lastCommandOutputRunsFromTheOutputMarkToTheNextPrompt() {
        // OSC 133 A marks a prompt's start and C the start of command output, so the output is the
        // rows between C and the next A.
        val snapshot = write("\u001b]133;A\u0007$ ls\r\n\u001b]133;C\u0007a.txt\r\nb.txt\r\n\u001b]133;A\u0007$ ")
        assertEquals("a.txt\nb.txt", getLastCommandOutput(snapshot.lines))
        // Rows rebuilt as empty lines carry no marks, so no output is found.
        assertNull(getLastCommandOutput(write("\u001b[2J").lines.map { TerminalLine.empty(it.row, 10, Color.White, Color.Black) }))
    }
}
