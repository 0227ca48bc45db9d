/*
 * Runs two Robolectric UI checks. The first builds an emulator whose send and size callbacks
 * record into lists, hosts TerminalView in an activity, and checks three things: the size
 * reported, the screen text after output arrives, and the bytes a key press sends. The second
 * hosts the selection toolbar and reads its semantics text before and after a mode toggle. Each
 * step idles the main looper so composition, layout and callbacks have run before the asserts.
 */
package org.talrelix.terminal

import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The terminal view sizes the emulator to itself, draws what arrives and sends what is typed. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TerminalViewTest {
    @Test
    fun theViewSizesTheGridDrawsOutputAndSendsKeys() {
        val sent = ArrayList<String>()
        val sizes = ArrayList<TerminalDimensions>()
        val emulator = TerminalEmulatorFactory.create(
            Looper.getMainLooper(), 24, 80, Color(0xFFE6E6E6), Color(0xFF101410), { sent += String(it) }, { sizes += it },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TerminalView(Modifier.fillMaxSize(), emulator) }
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one size report, equal to the emulator's current dimensions.
        assertEquals(listOf(emulator.dimensions), sizes)
        // Clear screen, cursor home, green, "ok", reset: the colour codes must not show up in the
        // line's text.
        emulator.writeInput("\u001b[2J\u001b[H\u001b[32mok\u001b[0m".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Drawing the decor view into an offscreen bitmap of its own size runs the terminal's draw
        // path over the received output.
        root.draw(android.graphics.Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        assertEquals("ok", (emulator as TerminalEmulatorImpl).snapshot.value.lines[0].text)

        // The `!!` fails the test at once when no ImeInputView is in the hierarchy.
        val input = find(root) { it is ImeInputView }!!
        // The left arrow must be consumed and sent as the cursor-left sequence through the send
        // callback.
        assertTrue(input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        assertEquals(listOf("\u001b[D"), sent)
    }

    @Test
    fun theSelectionToolbarNamesTheMode() {
        val selection = SelectionManager()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TerminalKtExternalSyntheticLambda39(selection, 0).invoke(currentComposer, 0) }
        shadowOf(Looper.getMainLooper()).idle()
        val compose = find(activity.window.decorView) { it is ViewRootForTest }!!
        // The unmerged tree is read so each Text node counts; exactly one entry means only the
        // mode label shows.
        assertEquals(listOf("Characters"), texts((compose as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode))
        selection.toggleSelectionMode()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Words"), texts(compose.semanticsOwner.unmergedRootSemanticsNode))
    }

    /**
     * Depth-first: a node's own texts come before its children's, and a node without Text adds
     * nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    /**
     * Pre-order search that returns the first match, the view itself included.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (index in 0 until view.childCount) find(view.getChildAt(index), match)?.let { return it }
        return null
    }
}
