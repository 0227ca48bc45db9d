package ai.brametra.android

import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.HewyVpnService
import ai.brametra.android.model.Vpn
import android.app.Activity
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.hewy_core.SyncService as AccountService
import uniffi.hewy_core.TunnelMode

/** Job 13 from the launcher: a server's menu offers VPN…, which turns the VPN on through it and off again. */
@RunWith(RobolectricTestRunner::class)
class VpnStartTest {
    private val app = RuntimeEnvironment.getApplication() as HewyApp
    private val model = app.model

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aServersVpnIsTurnedOnFromItsMenuAfterThePrivacyNoteAndTheSystemsConsentThenOff() {
        model.signedInPaid()
        val server = model.stored("Tunnel box", "vpn.example")
        val activity = startMain().get()
        until("the server list") { "Tunnel box" in texts() }
        // The wait turns the main looper for up to 20 seconds.
        waitOnMainLooper("the connection", 20_000) { model.connection(server.id).status.value.state == ConnectionState.CONNECTED }

        // The first start shows the privacy note, then asks the system.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        longPress("Tunnel box")
        click("VPN…")
        until("the VPN menu") { "VPN through Tunnel box" in texts() }
        click("All")
        until("the privacy note") { "Continue" in texts() }
        click("Continue")
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.net.vpn.PREPARE", consent.intent.action)
        // A null prepare result is how VpnService.prepare reports that consent is already given.
        ShadowVpnService.setPrepareResult(null)
        // Clears services started earlier, so the next read at start is the one the consent led
        // to.
        shadowOf(app).clearStartedServices()
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        until("the VPN starting") { model.vpn.state.value.phase == Vpn.Phase.CONNECTING }
        assertEquals(Vpn.State(Vpn.Phase.CONNECTING, server.id, TunnelMode.EVERYTHING), model.vpn.state.value)
        assertEquals(HewyVpnService.ACTION_START, shadowOf(app).nextStartedService.action)

        // Off turns it off, and the service is told to stop.
        click("Off")
        until("the VPN off") { model.vpn.state.value.phase == Vpn.Phase.OFF }
        // The START entry was already taken by the read above, so the next started service is the
        // stop request.
        assertEquals(HewyVpnService.ACTION_STOP, shadowOf(app).nextStartedService.action)
        click("Done")
        until("the menu closed") { "VPN through Tunnel box" !in texts() }
    }
}
