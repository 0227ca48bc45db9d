/*
 * Signs in as paid, stores a server and opens its Info screen from the server list's long-press
 * menu. It then works the daemon's update section in order: automatic updates are turned off,
 * Update Now is run, and the daemon and the hewy command are removed. Each screen step is also
 * checked off screen, against the connection's update state or the host object that StandInServers
 * returns for the server. A release server is started with each test instance; the After method
 * stops it and resets the paid flag.
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.all
import ai.brametra.android.blocking
import ai.brametra.android.click
import ai.brametra.android.longPress
import ai.brametra.android.press
import ai.brametra.android.says
import ai.brametra.android.signedInPaid
import ai.brametra.android.startMain
import ai.brametra.android.stored
import ai.brametra.android.texts
import ai.brametra.android.until
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.DaemonUpdateRow
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.StandInServers
import stubs.outside.OutsideServers
import stubs.hewy_core.SyncService as AccountService

// Job 4 on the info screen: the daemon's update status, automatic updates, Update Now, and Remove
// Hewy from This Server…, against the stand-in host and the stand-in release server (0.6.22).
@RunWith(RobolectricTestRunner::class)
class DaemonOnInfoTest {
    /**
     * Started when the test class is built, so every test method gets its own release server,
     * which stop() shuts down.
     */
    private val releases = OutsideServers.start()
    /**
     * Read through a getter, so each use takes the application's current model.
     */
    private val model: AppModel get() = (RuntimeEnvironment.getApplication() as HewyApp).model

    @After
    fun stop() {
        AccountService.paid = false
        releases.stop()
    }

    @Test
    fun theDaemonShowsItsUpdateTurnsAutomaticUpdatesOffUpdatesNowAndIsRemoved() {
        model.signedInPaid()
        val server = model.stored("Daemon box", "daemon.example")
        startMain()
        until("the server list") { "Daemon box" in texts() }
        longPress("Daemon box")
        click("Info")
        until("the daemon and its update") { "Version 0.6.22 is available" in texts() && "It updates itself when a new version is out" in texts() }

        // The toggle's label is not inside the toggle node, so the node with a ToggleableState is
        // matched by whether its parent's subtree shows "Automatic updates".
        press { it.config.getOrNull(SemanticsProperties.ToggleableState) != null && all(it.parent!!).any { n -> n.says("Automatic updates") } }
        until("automatic updates off") { "Off: update it here" in texts() }
        val connection = model.connection(server.id)
        // Reloads the update state from the daemon so the next check reads the daemon's own flag,
        // not only what the screen shows.
        model.blocking("the update state") { connection.loadUpdate() }
        // The cast fails if the state is not Known.
        assertFalse((connection.update.value as DaemonUpdateRow.State.Known).update.auto)

        click("Update Now")
        // The daemon starts again as the new version, and the connection with it.
        until("the update") { "Last update: Updated to 0.6.22" in texts() && "Version 0.6.22 is available" !in texts() && texts().count { it == "0.6.22" } == 2 }
        // Looks up the host by name and SSH port 22, to check what the update and the removal did
        // on it.
        val host = StandInServers.host("daemon.example", 22)
        assertEquals("0.6.22", host.daemonVersion)

        click("Remove Hewy from This Server…")
        until("the choices") { "Remove Hewy from Daemon box?" in texts() }
        // This choice also removes the CLI, which cliInstalled confirms below.
        click("Remove the hewy command too")
        click("Remove")
        until("the report, and the server not set up") { "Daemon box is SSH and files only now." in texts() && "Not set up" in texts() }
        assertFalse(host.daemonInstalled)
        assertFalse(host.cliInstalled)
        assertEquals(listOf("Stand-in agent"), host.daemon.installedAgents(remove = false))
        click("Done")
        // The remove item is gone as well, since the server is no longer set up.
        until("the report closed") { "Daemon box is SSH and files only now." !in texts() && "Remove Hewy from This Server…" !in texts() }
    }
}
