/*
 * Checks the sentences PlainError.message gives for CoreException kinds, naming the server when
 * one is passed. It also checks how DaemonLoss counts work running inside during and when it calls
 * its reconnect callback.
 */
package ai.brametra.android.model

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.UnreachableKind

/** What the user reads for the core's errors, and the lost-daemon count of a connection. */
class PlainErrorTest {
    @Test
    fun coreErrorsReadAsSentencesNamingTheServer() {
        assertEquals("Port 8080 is in use by another app.",
            PlainError.message("box", CoreException.PortInUse(8080.toUShort(), "busy")))
        assertEquals("The connection to the server closed.", PlainError.message(null, CoreException.Disconnected()))
        assertEquals("Couldn't find the server on the network. Check the name.",
            PlainError.message(null, CoreException.Unreachable(UnreachableKind.UNKNOWN_HOST, "")))
        // A refused connection names the server, here box, and adds the Remote Login hint.
        assertEquals("Nothing at box is accepting SSH connections. If it's a Mac, Remote Login is off.",
            PlainError.message("box", CoreException.Unreachable(UnreachableKind.REFUSED, "")))
    }

    @Test
    fun onlyTheLastWorkLeavingRunsTheReconnectEvenWhenItFails() = runBlocking {
        var reconnects = 0
        // Only the third callback matters here; it counts reconnects.
        val loss = DaemonLoss({}, {}, { reconnects++ })
        loss.during {
            // The inner work fails. Leaving it must not reconnect while the outer work is still
            // inside.
            runCatching { loss.during<Unit> { error("inner failed") } }
            assertEquals(0, reconnects)
        }
        // The reconnect runs once the outer work leaves, and the count of works is back at zero.
        assertEquals(1, reconnects)
        assertEquals(0, loss.works)
    }
}
