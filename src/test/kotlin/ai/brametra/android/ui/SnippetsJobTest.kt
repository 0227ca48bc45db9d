package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.Snippet
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 17: a snippet is saved, edited, and run here on the phone from its menu. */
@RunWith(RobolectricTestRunner::class)
class SnippetsJobTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /** Hands on the state writes a test leaves, so Compose's apply notices aren't dropped with the looper's queue. */
    @After
    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSnippetIsSavedEditedAndRunLocallyFromItsMenu() {
        val ran = File(RuntimeEnvironment.getApplication().cacheDir, "ran.txt")
        model.snippets.save(Snippet(name = "hello", command = "echo draft > '${ran.path}'"))
        val saved = model.snippets.all.value.single()
        model.snippets.save(saved.copy(command = "echo edited > '${ran.path}'"))
        val edited = model.snippets.all.value.single()
        assertEquals(saved.id, edited.id)

        val menu = mutableStateOf(true)
        val editing = mutableStateOf<Snippet?>(null)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Column { SnippetMenuLambda(edited, model, menu, editing, 0)(null) } }
        shadowOf(Looper.getMainLooper()).idle()
        click(activity.window.decorView, "Edit")
        assertEquals(edited, editing.value)
        assertFalse(menu.value)

        click(activity.window.decorView, "Run Locally")
        val until = System.currentTimeMillis() + 10_000
        while (!ran.exists() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(100)
        assertTrue(ran.exists())
        assertEquals("edited", ran.readText().trim())
    }

    private fun click(view: View, text: String) {
        val node = nodes(view).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null && texts(node).contains(text)
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(view: View): List<SemanticsNode> {
        if (view is ViewRootForTest) return all(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        return emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
