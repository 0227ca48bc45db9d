/*
 * Checks the banner shown when saved secrets can no longer be read: it appears, and its Sign In
 * Again button clears the secrets, signs the account out and runs the open-account callback. The
 * test signs in, stores a password, then sets the secrets' _lost flag directly before composing
 * SnippetViewsLambda54 with 7 as its last argument. Semantics nodes from every window are gathered
 * by reflection. The button's text node is walked up to its clickable ancestor and that ancestor's
 * OnClick is invoked. The test then waits until sync reports SignedOut and checks the results.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.signedIn
import ai.brametra.android.sync.AccountState
import ai.brametra.android.waitOnMainLooper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security

/** The secrets-lost banner (SnippetViewsLambda54 id 7) and its sign-in-again button. */
@RunWith(RobolectricTestRunner::class)
class SecretsLostTest {
    /**
     * Read once per test instance; JUnit 4 makes a new instance for each test method.
     */
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    /**
     * Flushes snapshot writes so recomposition is scheduled, then runs ten 16 ms main-looper
     * frames so the composition and any effects it starts can finish.
     */
    private fun settle() {
        Snapshot.sendApplyNotifications()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Walks the unmerged tree parent first, so texts on nested nodes stay separate instead of
        // being folded into their parents.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Descends view groups until it reaches Compose roots, which expose semantics through
        // ViewRootForTest; other views yield no nodes.
        fun of(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { of(view.getChildAt(it)) }
            else -> emptyList()
        }
        return views.flatMap { of(it) }
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun signingInAgainClearsTheUnreadableSecretsSignsOutAndOpensTheAccount() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        model.signedIn("lost@example.com")
        model.secrets.set("password:example", "hunter2")
        // Setting _lost directly puts the secrets into the unreadable state without touching the
        // key store.
        model.secrets._lost.value = true
        // The callback given to the banner flips this, and the end of the test asserts it was
        // flipped.
        var opened = false
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // remember builds the banner once, so recompositions reuse the same instance and the
            // callback that captures opened.
            val banner = remember { SnippetViewsLambda54(model, { opened = true }, 0, 7) }
            banner(currentComposer, 0)
        }
        settle()
        // startsWith lets the rest of the banner's message vary.
        assertTrue(nodes().flatMap { texts(it) }.any { it.startsWith("Hewy can't read what it saved") })

        var button: SemanticsNode? = nodes().first { "Sign In Again" in texts(it) }
        // The label's own node need not carry OnClick, so parents are climbed until one does; if
        // no ancestor has it, parent becomes null and the !! fails the test.
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        button.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits up to 20 seconds for the sync state to reach SignedOut before anything else is
        // checked.
        waitOnMainLooper("the sign-out", 20_000) { model.sync.state.value == AccountState.SignedOut }
        settle()

        assertTrue(opened)
        assertFalse(model.secrets._lost.value)
        // The saved password itself must be gone, not just the flag cleared.
        assertEquals(null, model.secrets.get("password:example"))
        // After settling, no window still shows the button, so the banner has left the screen.
        assertTrue(nodes().none { "Sign In Again" in texts(it) })
    }
}
