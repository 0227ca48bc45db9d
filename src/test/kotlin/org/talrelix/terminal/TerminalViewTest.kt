package org.talrelix.terminal

import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

        assertEquals(listOf(emulator.dimensions), sizes)
        emulator.writeInput("\u001b[2J\u001b[H\u001b[32mok\u001b[0m".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.draw(android.graphics.Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        assertEquals("ok", (emulator as TerminalEmulatorImpl).snapshot.value.lines[0].text)

        val input = find(root) { it is ImeInputView }!!
        assertTrue(input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        assertEquals(listOf("\u001b[D"), sent)

        // A long press starts a selection and its toolbar shows.
        val compose = find(root) { it.javaClass.simpleName == "AndroidComposeView" }!!
        val time = android.os.SystemClock.uptimeMillis()
        compose.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        compose.dispatchTouchEvent(MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        root.draw(android.graphics.Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (index in 0 until view.childCount) find(view.getChildAt(index), match)?.let { return it }
        return null
    }
}
