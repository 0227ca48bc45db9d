package ai.brametra.android

import ai.brametra.android.model.AppModel
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.hewy_core.SyncService as AccountService
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.Security
import java.time.Duration

// What the started app shows, and taps on it, for the tests that start MainActivity. Compose keeps
// process-wide state that one test's activity leaves to the next, so each such test has its own class.

/** Starts MainActivity as Android would, from [intent] (the launcher's by default). */
fun startMain(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java, intent.setClassName("ai.brametra.android", MainActivity::class.java.name)).setup()

fun <T> AppModel.blocking(what: String, block: suspend () -> T): T {
    var result: Result<T>? = null
    val job = scope.launch { result = runCatching { block() } }
    waitOnMainLooper(what, 20_000) { job.isCompleted }
    return result!!.getOrThrow()
}

/** Signs in to [email]'s account, which the stand-in service makes first (test code) while it has none. */
fun AppModel.signedIn(email: String, password: String = "password") {
    if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    if (runCatching { AccountService.account(email) }.isFailure) AccountService.create(email, password)
    blocking("the sign-in") { sync.signIn(email, password) }
}

/** Signs in to an account that the stand-in answers as paid (test code only), so the gate opens. */
fun AppModel.signedInPaid() {
    AccountService.paid = true
    signedIn("start@example.com")
    blocking("the check") { gate.check().getOrThrow() }
}

/**
 * Runs the main looper's next tasks one by one, each at its own time: an open menu's popup asks
 * for frames without end, which a whole idle never finishes.
 */
fun settle() {
    // Compose sends state changes on by a process-wide watcher that stays with the first test's
    // looper, so they are sent here.
    Snapshot.sendApplyNotifications()
    val looper = shadowOf(Looper.getMainLooper())
    repeat(40) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runOneTask() }
}

fun until(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; showing ${texts()}" }
        settle()
        Thread.sleep(10)
    }
}

/** Every window's root view, the newest (a dialog or menu on top) first. */
@Suppress("UNCHECKED_CAST")
fun roots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).reversed()
}

fun nodes(): List<SemanticsNode> = roots().flatMap { nodes(it) }

fun nodes(view: View): List<SemanticsNode> = when (view) {
    is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
    is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    else -> emptyList()
}

fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

fun click(label: String) = press { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
}

/** Types [text] into the text field labelled [label]. */
fun type(label: String, text: String) {
    nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> n.says(label) } }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle()
}

/** Long-presses the nearest node at or above the one showing [label] that takes a long press. */
fun longPress(label: String) {
    var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
    while (node != null && node.config.getOrNull(SemanticsActions.OnLongClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnLongClick].action!!.invoke()
    settle()
}

/** The nearest clickable node at or above [node]. */
fun clickableAbove(node: SemanticsNode): SemanticsNode {
    var at: SemanticsNode? = node
    while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
    return at!!
}

/** Clicks the nearest clickable node at or above the first one that [matches]. */
fun press(matches: (SemanticsNode) -> Boolean) = press(nodes().first(matches))

/** Clicks the nearest clickable node at or above [node]. */
fun press(node: SemanticsNode) {
    clickableAbove(node).config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

/** The node shows [label] as its text or its content description. */
fun SemanticsNode.says(label: String) =
    config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
