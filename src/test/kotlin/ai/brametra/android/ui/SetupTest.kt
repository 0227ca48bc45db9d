/*
 * Runs the setup screen's check and choose steps as plain suspend functions on the model's scope,
 * outside any composition, and reads their results from the state holders they are given. The
 * fields are those holders. JUnit builds a new test object for each test, so each test starts with
 * agents holding only "codex" and every other holder empty. until pumps the main looper for up to
 * 20 seconds, which the connect attempt and the launched jobs need to finish.
 */
package ai.brametra.android.ui

import ai.brametra.android.stored
import ai.brametra.android.waitOnMainLooper
import ai.brametra.android.HewyApp
import ai.brametra.android.blocking
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStepResult
import java.security.Security

/** Job 4: setting a server up runs the plan the server answers for the chosen agents. */
@RunWith(RobolectricTestRunner::class)
class SetupTest {
    private val model = (RuntimeEnvironment.getApplication() as HewyApp).model
    private val agents = mutableStateListOf("codex")
    private val chosen = mutableStateListOf<String>()
    private val busy = mutableStateOf<String?>(null)
    private val problem = mutableStateOf<String?>(null)
    private val release = mutableStateOf<DaemonRelease?>(null)
    private val plan = mutableStateOf<SetupPlan?>(null)

    @Before
    fun keystore() {
        // Added only when missing, so the provider is not registered twice across tests in one
        // process.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }

    private fun until(what: String, done: () -> Boolean) = waitOnMainLooper(what, 20_000, done)

    @Test
    fun setupChecksThePlanAndRunsTheChosenSteps() {
        val server = model.stored("fresh.example", "fresh.example")
        val connection = model.connection(server.id)
        connection.connect(false)
        until("the connection") { connection.status.value.state == ConnectionState.CONNECTED }

        // The check writes plan, chosen, problem and busy; the test reads them once the job has
        // completed.
        val check = model.scope.launch { setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan) }
        until("the check") { check.isCompleted }
        assertNull(problem.value)
        assertEquals(listOf("codex"), plan.value!!.steps.map { it.id })
        // Checking the plan leaves its one step, codex, chosen.
        assertEquals(listOf("codex"), chosen.toList())

        val results = mutableStateOf<List<SetupStepResult>?>(null)
        val starting = mutableStateOf(true)
        val run = model.scope.launch {
            // The false flag and the empty string state are passed as they stand; results and
            // starting are what this test reads back.
            setupScreenChoose(chosen, connection, false, model, server.displayName, server, busy, problem, release, agents, mutableStateOf(""), results, starting)
        }
        until("the setup") { run.isCompleted }
        assertEquals(listOf("codex" to true), results.value!!.map { it.id to it.ok })
        // starting turns false and busy clears once the run ends.
        assertFalse(starting.value)
        assertNull(busy.value)
    }

    @Test
    fun anUnreachableServerAnswersWithAProblemAndNoPlan() {
        // The .invalid top-level domain never resolves, so the connect attempt must fail; the host
        // key fields are left empty.
        val server = Server(name = "gone", host = "gone.invalid", user = "me", hostKey = "", hostKeyFingerprint = "")
        // Appended to the stored servers so that model.connection can find it by id.
        model.store.save(model.store.onSaved.value + server)
        // The check waits for the connect attempt, which runs on the main thread.
        val check = model.scope.launch { setupScreenCheck(server, model.connection(server.id), agents, busy, problem, release, chosen, plan) }
        until("the check") { check.isCompleted }
        assertNotNull(problem.value)
        // A failed check leaves a readable message, no plan, and busy cleared.
        assertTrue(problem.value!!.isNotBlank())
        assertNull(plan.value)
        assertNull(busy.value)
    }
}
