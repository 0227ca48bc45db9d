package ai.brametra.android.model

import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.connectedTo
import ai.brametra.android.HewyApp
import ai.brametra.android.signedIn
import ai.brametra.android.ui.Shared
import ai.brametra.android.ui.from
import ai.brametra.android.ui.shareInto
import android.content.Intent
import android.net.Uri
import android.os.Looper
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService
import stubs.android.VpnBuilderStandIn
import stubs.keystore.AndroidKeyStoreStandIn
import uniffi.hewy_core.TunnelMode
import java.net.ServerSocket
import java.net.Socket
import java.security.Security

/**
 * Jobs 12, 13, 19, 20 and 22 through the app's own classes, against the stand-in core and servers.
 * Job 19 keeps here only what its screen test doesn't reach: a restore's answer and the checkout's return;
 * job 18 is tapped through from the launcher (RecoveryCodeTest).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication() as HewyApp
    private val model: AppModel = app.model

    @Before
    fun keystore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    @After
    fun unpaid() {
        AccountService.paid = false
        // Forwards are stopped, so nothing they started is left to the tests that follow.
        model.forwards.running.keys.toList().forEach { id -> blocking("the stop") { model.forwards.stopAndWait(id) } }
    }

    /**
     * Every wait pumps the main looper for at most 20 seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitOnMainLooper(what, 20_000, condition)

    /**
     * result stays null until the block ends. runCatching captures a failure so getOrThrow raises
     * it on the test thread rather than inside the scope. The !! holds because waitFor returns
     * only once the job has completed.
     */
    private fun <T> blocking(what: String, block: suspend () -> T): T {
        var result: Result<T>? = null
        val job = model.scope.launch { result = runCatching { block() } }
        waitFor(what) { job.isCompleted }
        return result!!.getOrThrow()
    }

    private fun connected(host: String): ServerConnection = model.connectedTo(host, 20_000)

    /**
     * Creates a chat whose first message is first and returns the id found under session.id in the
     * daemon's answer.
     */
    private fun chat(connection: ServerConnection, first: String): String = blocking("the chat") {
        val made = connection.call("chat.create", buildJsonObject {
            put("agent", "stand-in"); put("cwd", "/tmp")
            put("message", buildJsonObject { put("content", first) })
        })
        (made["session"] as JsonObject)["id"]!!.jsonPrimitive.content
    }

    @Test
    fun job12AForwardIsStartedKeptOpenByItsServiceStoppedAndDeleted() {
        val connection = connected("forwards.example")
        // target listens on a free port for the forward to reach. port is found by opening and
        // closing a second socket, so the forward can listen there.
        val target = ServerSocket(0)
        val port = ServerSocket(0).use { it.localPort }
        val forward = SavedForward(serverId = connection.serverID, name = "web", kind = "local", listenPort = port, targetPort = target.localPort)
        model.forwards.save(forward)
        blocking("the start") { model.forwards.startAndWait(forward) }
        assertEquals(emptyMap<String, String>(), model.forwards.problems.value)
        // Starting leaves no problem for the forward, and its open handle reports running.
        assertTrue(model.forwards.running.getValue(forward.id).open.status().running)
        // The server list shows it on.
        assertEquals(setOf(forward.id), model.forwards.status.value.keys)
        val started = shadowOf(app).nextStartedService
        assertEquals(ForwardService::class.java.name, started.component!!.className)
        // One running forward, so ForwardService is started with a count of 1.
        assertEquals(1, started.getIntExtra("count", 0))
        // Traffic goes through the forward to its target.
        Socket("localhost", port).use { target.accept().close() }

        blocking("the stop") { model.forwards.stopAndWait(forward.id) }
        // Stopping empties the status map and stops ForwardService. Removing the forward then
        // empties the saved list.
        assertEquals(emptyMap<String, String>(), model.forwards.status.value)
        assertEquals(ForwardService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        model.removeForward(forward.id)
        assertEquals(emptyList<SavedForward>(), model.forwards.saved.value)
        target.close()
    }

    @Test
    fun job12AForwardWhosePortIsTakenOffersTheNextFreeOne() {
        val connection = connected("taken.example")
        // taken holds its port open, so the forward cannot listen there.
        val taken = ServerSocket(0)
        val forward = SavedForward(serverId = connection.serverID, name = "db", kind = "local", listenPort = taken.localPort, targetPort = 5432)
        model.forwards.save(forward)
        blocking("the start") { model.forwards.startAndWait(forward) }
        // portTaken maps the forward's id to the port that was busy, and a problem message is set
        // alongside.
        assertEquals(taken.localPort, model.forwards.portTaken.value[forward.id])
        assertNotNull(model.forwards.problems.value[forward.id])
        // Taking the suggested port moves the forward there and starts it.
        model.forwards.useNextPort(forward.id)
        waitFor("the moved forward") { model.forwards.running.containsKey(forward.id) }
        val moved = model.forwards.forward(forward.id)!!.listenPort
        // The new port must lie in the 20 ports after the taken one. For example, taken 40000
        // allows 40001 to 40020. The running handle must report the same port.
        assertTrue(moved in taken.localPort + 1..taken.localPort + 20)
        assertEquals(moved, model.forwards.running.getValue(forward.id).open.status().port.toInt())
        taken.close()
    }

    @Test
    @Config(shadows = [VpnBuilderStandIn::class])
    fun job13TheVpnIsTurnedOnThroughItsServiceAndOff() {
        val connection = connected("vpn.example")
        // Turning on only moves to CONNECTING and asks for the service with ACTION_START. The test
        // builds and starts HewyVpnService itself from that recorded intent.
        model.vpn.turnOn(connection.serverID, TunnelMode.EVERYTHING)
        assertEquals(Vpn.Phase.CONNECTING, model.vpn.state.value.phase)
        val start = shadowOf(app).nextStartedService
        assertEquals(HewyVpnService.ACTION_START, start.action)
        val service = Robolectric.buildService(HewyVpnService::class.java, start).create().startCommand(0, 1).get()
        // On timeout, the error carries the VPN state, the service's work and that work's
        // cancellation cause, or the timeout itself.
        runCatching { waitFor("the tunnel") { model.vpn.state.value.phase == Vpn.Phase.ON || model.vpn.state.value.problem != null } }
            .onFailure { throw AssertionError(model.vpn.state.value.toString() + " " + service.work, service.work?.let { w -> (w as kotlinx.coroutines.Job).getCancellationException() } ?: it) }
        // Comparing with a fresh State's problem checks that no problem was set.
        assertEquals(Vpn.State().problem, model.vpn.state.value.problem)
        assertTrue(model.vpn.state.value.status!!.routed)
        assertEquals(setOf(connection.serverID), model.vpn.rows.value)
        assertEquals(listOf("0.0.0.0/0", "::/0"), VpnBuilderStandIn.routes)

        // An ACTION_STOP command makes the service stop itself and clear its tunnel.
        service.onStartCommand(Intent(app, HewyVpnService::class.java).setAction(HewyVpnService.ACTION_STOP), 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(null, service.tunnel)
    }

    @Test
    fun job19ARestoreWhileUnpaidSaysSoAndABillingReturnChecksTheGateAgain() {
        model.signedIn("gate@example.com")
        // The closed gate and its paywall are AccountScreensTest's; the restore's answer is checked only here.
        assertEquals("This account has no subscription.", blocking("the restore") { model.gate.restore(true) })

        // Only a test sets the account paid; the return from checkout reaches the model.
        AccountService.paid = true
        // With the account now paid, a SUBSCRIBED return makes the model check the gate again,
        // which unlocks it.
        blocking("the return") { model.billingReturned(BillingReturn.SUBSCRIBED) }
        assertTrue(model.gate.unlocked())
    }

    @Test
    fun job20UsageIsReadFromTheDaemonAndPriced() {
        val connection = connected("usage.example")
        chat(connection, "count these words please")
        // Loads the first usage period, forcing a fresh read, after one chat has been made.
        blocking("the usage") { model.usage.load(UsagePeriod.values().first(), force = true) }
        val report = model.usage.reports.value.values.single()
        // Exactly one server must be counted. On failure, the message lists the outdated, failed
        // and unreachable sets.
        assertEquals(listOf(model.usage.outdated.value, model.usage.failed.value, model.usage.unreachable.value).toString(), 1, model.usage.counted.value.values.single())
        val entry = report.entries.single()
        assertEquals(connection.serverID, entry.serverId)
        // The single entry belongs to this server and is priced above zero.
        assertTrue(entry.cost!! > 0.0)
    }

    @Test
    fun job22ASharedTextIsLeftInThePickedChat() {
        val connection = connected("share.example")
        val chat = chat(connection, "where it goes")
        // The chat list is refreshed so session(chat) can find the new chat.
        blocking("the list") { connection.refresh() }
        val shared = from(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this"))!!
        // shareInto leaves the shared text in that chat's session as handedBack.
        assertTrue(shareInto(model, connection.serverID, chat, shared))
        val session = connection.model(connection.session(chat)!!)
        assertEquals("look at this", session.ui.value.handedBack!!.text)
        // Only send intents produce a share; a VIEW intent gives null.
        assertEquals(null, from(Intent(Intent.ACTION_VIEW)))
        // Files shared together come in one share (no other test shares more than one thing).
        val files = arrayListOf(Uri.parse("content://files/a"), Uri.parse("content://files/b"))
        // A multiple send becomes one Shared with no text and both URIs in order.
        assertEquals(Shared(null, files), from(Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)))
    }
}
