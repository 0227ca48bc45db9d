package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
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

/** Compiled-level screen parts compose through the library adapters (TextKt.Text_Nvy7gAk, ...). */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ComposeAdaptersTest {
    @Test
    fun theUpdateButtonLabelShowsTheTestedVersion() {
        val label = UpdateButtonLabel(AgentInfo("claude", tested = "1.4.2"), 0)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Row { label(this, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()

        val root = find(activity.window.decorView) { it is ViewRootForTest } as ViewRootForTest
        assertEquals(listOf("Update to 1.4.2"), texts(root.semanticsOwner.unmergedRootSemanticsNode))
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (index in 0 until view.childCount) find(view.getChildAt(index), match)?.let { return it }
        return null
    }
}
