package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.Appearance
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 27: switching the theme mode changes the colours the screens draw with, and the mode is kept. */
@RunWith(RobolectricTestRunner::class)
class AppearanceTest {
    @Test
    fun switchingToDarkRepaintsTheGroupedBackgroundAndIsKept() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        val appearance = app.model.appearance
        appearance.setMode(Appearance.Mode.Light)
        var background = Color.Unspecified
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val mode by appearance.mode.collectAsState()
            HewyTheme(mode == Appearance.Mode.Dark) { background = groupedBackground() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color(0xFFF2F2F7), background)

        appearance.setMode(Appearance.Mode.Dark)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.Black, background)
        assertEquals(Appearance.Mode.Dark, Appearance(app).mode.value)
    }
}
