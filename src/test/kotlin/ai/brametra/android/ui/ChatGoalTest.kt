/*
 * Opens the goal dialog twice from the chat menu and reads the goal back from the daemon's only
 * session. The first goal has a minute limit and the second has none. The local goal() reads the
 * session anew on each call, so each wait sees the latest value.
 */
package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.fromMenu
import ai.brametra.android.openChat
import ai.brametra.android.texts
import ai.brametra.android.type
import ai.brametra.android.until
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 6: the goal dialog sends the goal with at most the minutes given, or with no limit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatGoalTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aGoalReachesTheDaemonWithItsLimitOrWithout() {
        val connection = openChat("goal.example", "hello").connection
        fun goal() = connection.sessions.value.single().goal

        fromMenu("Set a Goal…")
        until("the goal dialog") { "No limit" in texts() }
        type("Goal", "ship the release")
        // No limit is clicked before the minutes are typed, and the check below expects 30.0, so
        // minutes typed afterwards are expected to override it.
        click("No limit")
        type("At most (minutes)", "30")
        click("Set")
        until("the goal on the daemon") { goal()?.text == "ship the release" }
        check(goal()?.maxMinutes == 30.0) { "limit: ${goal()?.maxMinutes}" }

        // Waiting for the dialog to close makes sure the "No limit" found next belongs to the
        // reopened dialog.
        until("the dialog to close") { "No limit" !in texts() }
        fromMenu("Set a Goal…")
        until("the goal dialog") { "No limit" in texts() }
        type("Goal", "tidy up")
        click("Set")
        until("the second goal on the daemon") { goal()?.text == "tidy up" }
        // No minutes were typed this time, so the daemon must hold no limit.
        check(goal()?.maxMinutes == null) { "limit: ${goal()?.maxMinutes}" }
    }
}
