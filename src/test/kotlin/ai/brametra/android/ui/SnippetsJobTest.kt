/*
 * Drives the snippets screen through its semantics tree and checks the snippet store, a real local
 * shell run, and a sync pull that races a local edit. Unlike the other screen tests, it finds
 * nodes itself. nodes() reads every window's root view by reflection on WindowManagerGlobal and
 * flattens each unmerged semantics tree, so click and type can reach dialogs in their own windows.
 * frames() flushes snapshot writes and runs ten 16 ms frames, and click and type call it after
 * each action so the next lookup sees the recomposed tree.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.Snippet
import ai.brametra.android.model.runSnippetLocally
import ai.brametra.android.blocking
import ai.brametra.android.signedInPaid
import ai.brametra.android.waitOnMainLooper
import uniffi.hewy_core.SyncAccountInterface
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertFalse
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.AnnotatedString
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 17: on the snippets screen a snippet is made, edited, run here on the phone from its menu, and deleted. */
@RunWith(RobolectricTestRunner::class)
class SnippetsJobTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /** Hands on the state writes a test leaves, so Compose's apply notices aren't dropped with the looper's queue. */
    @After
    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Kept in a field so the test can tear down the screen's activity when it ends.
     */
    private var shown: org.robolectric.android.controller.ActivityController<ComponentActivity>? = null

    private fun frames() {
        Snapshot.sendApplyNotifications()
        // Ten frames advance the main looper by 160 ms.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
    }

    @Test
    fun onTheSnippetsScreenASnippetIsCreatedEditedRunAndDeleted() {
        // The snippet's command writes into this file, so the test can see that a real shell run
        // happened.
        val ran = File(RuntimeEnvironment.getApplication().cacheDir, "ran.txt")
        shown = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // currentComposer and 0 are passed straight to SnippetsScreen, as its signature here takes
        // them.
        shown!!.get().setContent { SnippetsScreen(model, {}, currentComposer, 0) }
        frames()
        click("New Snippet")
        type("Name", "hello")
        type("Command", "echo draft > '${ran.path}'")
        click("Save")
        // frames() runs inside the wait, so every poll also recomposes.
        waitOnMainLooper("the new snippet", 10_000) { frames(); "hello" in texts() }
        // single() also asserts that the store holds exactly one snippet.
        val saved = model.snippets.all.value.single()

        // Clicking the row opens it for editing; saving must keep its id and replace only the
        // command.
        click("hello")
        type("Command", "echo edited > '${ran.path}'")
        click("Save")
        assertEquals(saved.id, model.snippets.all.value.single().id)
        assertEquals("echo edited > '${ran.path}'", model.snippets.all.value.single().command)

        // Under Robolectric an open drop-down menu keeps asking for frames, so the row's menu items
        // (SnippetRowLambda's) are composed on their own.
        val menu = mutableStateOf(true)
        val editing = mutableStateOf<Snippet?>(null)
        val items = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The lambda built for this snippet is invoked with null inside a Column, so its items
        // show without an open menu.
        items.get().setContent { Column { SnippetMenuLambda(model.snippets.all.value.single(), model, menu, editing, 0)(null) } }
        frames()
        click("Run Locally")
        // Choosing the item closes the menu by writing false into its state.
        assertFalse(menu.value)
        waitOnMainLooper("the run", 10_000) { ran.exists() && ran.readText().isNotBlank() }
        // The edited command ran, not the draft, so the file holds "edited".
        assertEquals("edited", ran.readText().trim())
        // A command that prints more than a pipe holds still runs to its end.
        val loud = File(ran.parentFile, "loud.txt")
        // seq prints 50000 lines before the echo, so the marker file is written only after all of
        // that output has been produced.
        model.runSnippetLocally(Snippet(name = "loud", command = "seq 1 50000; echo done > '${loud.path}'"))
        waitOnMainLooper("the loud run", 10_000) { loud.exists() && loud.readText().isNotBlank() }

        // Tears down the menu's activity before going back to the snippets screen.
        items.pause().stop().destroy()
        click("hello")
        click("Delete")
        waitOnMainLooper("the empty list", 10_000) { frames(); "No snippets" in texts() }
        // Delete removes the snippet from the store as well as from the list.
        assertTrue(model.snippets.all.value.isEmpty())
        shown!!.pause().stop().destroy()
    }

    @Test
    fun aSnippetEditedWhileASyncPullsKeepsTheEdit() {
        // Signs the model in to a paid sync account, so saved snippets are sent.
        model.signedInPaid()
        val id = Snippet(name = "hello", command = "echo old").also(model.snippets::save).id
        // Waits until the ledger has seen the snippet's id and holds no pending puts, meaning the
        // first save has been sent.
        waitOnMainLooper("the snippet sent", 20_000) { model.sync.ledger.run { id in seen["snippet"].orEmpty() && puts["snippet"].isNullOrEmpty() } }
        // The live account; the !! fails the test if signing in left none.
        val account = model.sync.account!!
        // The edit lands while the account's items are on their way.
        val pulling = object : SyncAccountInterface by account {
            override suspend fun items(collection: String) = account.items(collection).also {
                // The edit is saved after the account's items have been fetched but before the
                // pull applies them.
                if (collection == "snippet") model.snippets.save(model.snippets.all.value.single().copy(command = "echo new"))
            }
        }
        model.blocking("the pull") { model.sync.reconcileSnippets(pulling) }
        // The account only ever received "echo old", so finding "echo new" shows the local edit
        // survived the pull.
        assertEquals("echo new", model.snippets.all.value.single().command)
    }

    /**
     * Joins the text of every node in every window, newest window first.
     */
    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Clicks the nearest clickable node at or above the one showing [text]. */
    private fun click(text: String) {
        var node: SemanticsNode? = nodes().first {
            // A node matches on exact text or on a content description equal to the text, so icon
            // buttons can be clicked by their description.
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } ||
                it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
        }
        // Unmerged trees keep the text on a child of the clickable node, so the walk climbs
        // parents until one has OnClick.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    private fun type(label: String, text: String) {
        // The field is the first node accepting SetText that has a node with the label's exact
        // text anywhere in its subtree.
        val field = nodes().first { node -> node.config.getOrNull(SemanticsActions.SetText) != null && all(node).any { label in texts(it) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
    }

    /** Every window's root view (dialogs and menus too), the newest first. */
    @Suppress("UNCHECKED_CAST")
    private fun nodes(): List<SemanticsNode> {
        // WindowManagerGlobal is a hidden platform class, reached by reflection to read its
        // private mViews list of root views.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Reversed so the newest window's nodes come first, and first{} finds a dialog's node
        // ahead of the screen beneath it.
        return views.reversed().flatMap { nodes(it) }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        // Compose roots give their unmerged tree, in which each text stays on its own node.
        if (view is ViewRootForTest) return all(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) return (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        return emptyList()
    }

    /**
     * Pre-order: a node, then each child's subtree in order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
