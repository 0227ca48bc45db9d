package ai.brametra.android.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Compiled-level restart bodies reach the shared widgets, which draw their text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedWidgetsTest {
    @Test
    fun aRestartBodyDrawsTheWidgetItNames() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CommonLambda(2, "Changing a key restarts the agent.", 0)(currentComposer, 0)
            DeviceScreenLambda0("Device ID", "3f9c", true)()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Changing a key restarts the agent.", "Device ID", "3f9c"), texts(activity.window.decorView))
    }

    private fun texts(view: View): List<String> {
        if (view is ViewRootForTest) return texts(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
