/*
 * Drives Compose screens under Robolectric against the app's shared model. ScreenDriving shows
 * content in a ComponentActivity and pumps the main looper. It collects semantics nodes from every
 * window through WindowManagerGlobal, so dialogs and menus are found too. Subclasses then type and
 * click by visible label and poll with until. Model calls go through turning, because the model
 * works on the main looper. Blocking the test thread on them without turning that looper would
 * never finish. DeviceScreenTest pairs a second device and answers its key request.
 * AccountScreensTest covers the paywall, chat connections and the VPN chooser.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.model.HewyVpnService
import ai.brametra.android.model.Server
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import uniffi.hewy_core.TunnelMode
import ai.brametra.android.connectedTo
import ai.brametra.android.signedIn
import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.sync.ChatConnection
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.CoreAccounts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.keystore.AndroidKeyStoreStandIn
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.generateSshKey
import java.security.Security

/** Drives a screen of the app under Robolectric: shows it, waits for it, reads, types and clicks. */
abstract class ScreenDriving {
    protected val model = (RuntimeEnvironment.getApplication() as HewyApp).model

    @Before
    fun keystore() {
        // The provider is registered once per JVM. The null check keeps later tests from adding it
        // twice.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    /** Runs [block] in the model's scope while the main looper, where the model works, keeps turning. */
    protected fun <T> turning(block: suspend () -> T): T {
        // runCatching keeps a failure inside the block, so getOrThrow rethrows it on the test
        // thread instead of losing it in the scope.
        var result: Result<T>? = null
        val job = model.scope.launch { result = runCatching { block() } }
        // The job completes only as the main looper runs its work, so the wait must keep turning
        // the looper rather than sleep. The limit is 20 s.
        waitOnMainLooper("the model", 20_000) { job.isCompleted }
        return result!!.getOrThrow()
    }

    protected fun show(content: @Composable () -> Unit) {
        // setup() brings the activity to resumed before content is set, so composition runs at
        // once.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        settle()
    }

    protected fun settle() {
        // State written outside composition is only seen once apply notifications go out. After
        // that, ten 16 ms frames let recomposition and layout finish.
        Snapshot.sendApplyNotifications()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
    }

    /**
     * Polls every 10 ms for up to 10 s. On timeout the message lists every visible text, to show
     * what the screen held instead.
     */
    protected fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${texts()}" }
            settle()
            Thread.sleep(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is hidden platform state holding every root view that was added, which a single
        // activity's decor view wouldn't give.
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Reversed, the most recently added window comes first, so click and type pick a match
        // from the topmost window, such as a dialog.
        return views.reversed().flatMap { nodes(it) }
    }

    protected fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, each node before its children.
     */
    protected fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    protected fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    protected fun click(label: String) {
        // Matches the whole text exactly, so "Remove" won't hit "Remove Server".
        var node: SemanticsNode? = nodes().first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == label } }
        // Text usually sits inside the button or row that owns the click, so the search climbs to
        // the nearest ancestor with OnClick. If there is none, the next line fails.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    protected fun type(label: String, text: String) {
        // The first editable node whose subtree shows the label as one whole text is chosen. An
        // outlined field's label is such a descendant.
        val field = nodes().first { n -> n.config.getOrNull(SemanticsActions.SetText) != null && all(n).any { label in texts(it) } }
        // SetText replaces the field's whole content rather than appending.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    protected fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}

/** Job 18 from the device screen: a second device paired by its offer, its key request answered. */
@RunWith(RobolectricTestRunner::class)
class DeviceScreenTest : ScreenDriving() {
    @Test
    fun aSecondDeviceIsPairedByItsOfferAndItsKeyRequestAnswered() {
        model.signedIn("devices@example.com")
        val made = generateSshKey("deploy", "ed25519")
        model.keys.importKey(made.privateOpenssh, null, "deploy")
        show { DeviceScreen(model, {}, {}) }
        // The screen is ready once the signed-in email shows.
        until("the account") { "devices@example.com" in texts() }

        // The new device shows its offer as a QR code; its text is entered here and the device added.
        val offer = PairingOffer("second-phone")
        type("Pairing offer", offer.qrText())
        click("Add Device")
        // The new device's check answers once the account has taken the offer.
        var joined: uniffi.hewy_core.SyncAccount? = null
        // Each round asks again whether the account has taken the offer. paired gives null until
        // it has, so polling with until keeps the screen settling in between.
        until("the pairing") {
            joined = turning { (model.sync.accounts as CoreAccounts).paired(offer, "/tmp", "Second phone", "android") }
            joined != null
        }
        val second = joined!!
        // The sync pass brings the second device into the device list.
        model.sync.syncNow()
        until("the second device") { "Second phone" in texts() }

        // It asks for a key this phone holds; Send Key hands it over through the account.
        val request = turning { second.requestKey(made.fingerprint) }
        model.sync.syncNow()
        until("the key request") { "Second phone asks for the key deploy." in texts() }
        click("Send Key")
        until("the request answered") { model.sync.keyRequests.value.isEmpty() }
        // The key the second device receives must equal the private key this phone imported.
        assertEquals(model.keys.privateKey(made.fingerprint), turning { second.receiveKey(request) })
    }
}

/** Jobs 13, 19 and 21 from their screens: the VPN chooser, the paywall, connections. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : ScreenDriving() {
    @Test
    fun theUnpaidAccountSeesThePlansOfThePriceListAndTheGateStaysClosed() {
        model.signedIn("paywall@example.com")
        // The gate is checked before showing, so Gated has an answer cached to draw the paywall
        // from.
        turning { model.gate.check() }
        show { Gated(model) { Text("the app") } }
        until("the paywall") { "Nimbus Yearly" in texts() }
        // The expected wording takes the same trial flag as the screen, so the check holds whether
        // or not a trial is on offer.
        val trial = model.gate.cached.value?.trialAvailable == true
        assertTrue(texts().containsAll(listOf(PaywallWords.price("yearly", null, trial), PaywallWords.cardTerms("monthly", null, trial))))
        // The gated content never appears while the account hasn't paid.
        assertFalse("the app" in texts())
        assertEquals(AccountState.SignedIn("paywall@example.com"), model.sync.state.value)
    }

    @Test
    fun aConnectionBetweenTwoChatsIsMadeShownAndRemoved() {
        val connection = model.connectedTo("connections.example", 20_000)
        val (first, second) = listOf("first", "second").map { title ->
            val made = turning {
                // Each chat is created with its title as the first message, and its id is read
                // from the reply's session.
                connection.call("chat.create", buildJsonObject {
                    put("agent", "codex"); put("cwd", "/tmp")
                    put("message", buildJsonObject { put("content", title) })
                })
            }
            (made["session"] as JsonObject)["id"]!!.jsonPrimitive.content
        }
        // The refresh lets the connection know the two new chats before they are linked.
        turning { connection.refresh() }

        // Connected as the chat menu's Connect to Another Chat… does (ChatConnectionsTest).
        val made = turning {
            model.relay.connect(ChatConnection.End(connection.serverID, first, "first"), ChatConnection.End(connection.serverID, second, "second"),
                aSends = true, bSends = true, images = false, files = false, ask = false, expiresAt = null)
        }
        // The link is written to the daemon, and each chat finds its peer by the other end's title.
        until("the link on the daemon") { turning { model.relay.links(connection, second) }.map { it.linkId } == listOf(made.id) }
        val server = model.store.server(connection.serverID)!!
        // Looking up from the first chat with the other end's title finds the second chat on the
        // same server, and the reverse for the second.
        assertEquals(PeerChat(server, second), of(model.chatConnections.onSaved.value, model.store.onSaved.value, server.id, first, made.b.title))
        assertEquals(PeerChat(server, first), of(model.chatConnections.onSaved.value, model.store.onSaved.value, server.id, second, made.a.title))

        show { ConnectionsScreen(model, null, {}) }
        until("the card") { texts().any { it.startsWith("Messages") } }
        click("Disconnect")
        // Disconnect asks for confirmation, and Remove gives it.
        click("Remove")
        until("the empty list") { "No Connections" in texts() }
        assertEquals(emptyList<ChatConnection>(), model.chatConnections.onSaved.value)
        // Removing on the screen also takes the link off the daemon.
        assertEquals(emptyList<String>(), turning { model.relay.links(connection, second) }.map { it.linkId })
    }

    @Test
    fun theVpnChooserTurnsTheVpnOnAndOffThroughItsService() {
        val connection = model.connectedTo("vpn-chooser.example", 20_000)
        val server = model.store.server(connection.serverID)!!
        // null means no privacy note is showing. The chooser sets it to ask for one.
        val privacy = mutableStateOf<Pair<Server, TunnelMode>?>(null)
        lateinit var chooser: VpnChooser
        show {
            val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
            chooser = VpnChooser(model, consent, privacy, mutableStateOf(null))
        }
        // The first choice shows the privacy note; once it was shown, the VPN starts through its service.
        chooser.choose(server, TunnelMode.EVERYTHING)
        assertEquals(server to TunnelMode.EVERYTHING, privacy.value)
        model.vpn.prefs.edit().putBoolean("privacyShown", true).apply()
        // The system's consent was given before.
        ShadowVpnService.setPrepareResult(null)
        chooser.choose(server, TunnelMode.EVERYTHING)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(HewyVpnService.ACTION_START, shadowOf(app).nextStartedService.action)
        // A null mode stops the VPN through the same service.
        chooser.choose(server, null)
        assertEquals(HewyVpnService.ACTION_STOP, shadowOf(app).nextStartedService.action)
    }
}
