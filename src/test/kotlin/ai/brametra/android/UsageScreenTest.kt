package ai.brametra.android

import ai.brametra.android.model.Server
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.SyncService as AccountService

/**
 * Job 20 from the launcher: the usage screen shows this month's spend on the servers it reached,
 * the limits of the plan a chat ran on, and names the server it couldn't reach.
 */
@RunWith(RobolectricTestRunner::class)
class UsageScreenTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theUsageScreenShowsTheSpendThePlansLimitsAndTheServerItCouldntReach() {
        val model = (RuntimeEnvironment.getApplication() as HewyApp).model
        model.signedInPaid()
        val connection = model.connectedTo("usage.example", 20_000)
        // The server's agent is signed in to its plan, so the chat's turn counts against the plan.
        model.blocking("the plan's sign-in") {
            connection.call("agents.login", buildJsonObject { put("agent", "stand-in") })
            connection.call("agents.login_wait", buildJsonObject { put("agent", "stand-in") })
        }
        model.blocking("the chat") {
            connection.call("chat.create", buildJsonObject {
                put("agent", "stand-in"); put("cwd", "/tmp"); put("message", buildJsonObject { put("content", "count these words please") })
            })
        }
        model.store.save(model.store.onSaved.value + Server(name = "Gone box", host = "gone.invalid", user = "me", hostKey = "", hostKeyFingerprint = ""))
        startMain()
        until("the server list") { "Gone box" in texts() }
        click("More")
        click("Usage")
        until("the usage") {
            "stand-in" in texts() && "Couldn't reach Gone box; usage there isn't counted." in texts() &&
                texts().any { it.startsWith("Stand-in plan · on usage.example: ") }
        }
    }
}
