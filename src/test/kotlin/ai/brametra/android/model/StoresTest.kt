/*
 * Checks three store rules against files and preferences on the device, with a plain Application
 * so HewyApp's own startup doesn't run. The tests work in three ways. Some seed a file or
 * preference directly and then build a fresh store on it. One writes through a second ServerStore
 * instance behind the first's back. One records what ChatConnections hands to its onChange hook
 * while saves, upserts and removals happen.
 */
package ai.brametra.android.model

import ai.brametra.android.sync.ChatConnection
import android.app.Application
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The stores' rules for what they find on the device and what they hand on to sync. What a store
 * reads back after a restart is StoredServersTest's and AppearanceTest's; these branches are tested only here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun server(id: String, host: String) =
        Server(id = id, name = id, host = host, user = "me", hostKey = "", hostKeyFingerprint = "")

    @Test
    fun anUnreadableListCountsAsNoServersAndAListWrittenWhileAwayIsPickedUp() {
        val file = File(context.filesDir, "servers.json")
        // The file holds text that isn't JSON, so a store built on it starts with an empty list
        // instead of failing.
        assertEquals(emptyList<Server>(), ServerStore(file.apply { writeText("not json") }).onSaved.value)
        val store = ServerStore(file)
        store.save(listOf(server("B", "b.example")))

        // A second instance on the same file rewrites B's host, so the first store's in-memory
        // list is now out of date until revalidate reads the file again.
        ServerStore(file).save(listOf(server("B", "moved.example")))
        runBlocking { store.revalidate() }
        assertEquals("moved.example", store.server("B")?.host)
    }

    @Test
    fun aSyncedConnectionReplacesItsOwnInPlaceWithoutBeingHandedOn() {
        fun connection(id: String, title: String) = ChatConnection(
            id, ChatConnection.End("S", "1", title), ChatConnection.End("S", "2", "other"),
            aSends = true, bSends = true, images = false, files = false, ask = false,
            createdAt = "2026-01-01T00:00:00Z", updatedAt = "2026-01-01T00:00:00Z",
        )
        val connections = ChatConnections(context)
        val handedOn = mutableListOf<String>()
        connections.onChange = { id, _ -> handedOn += id }
        connections.save(connection("x", "first"))
        connections.save(connection("y", "second"))
        // upsert and removeSynced stand for changes that arrived from sync. They change the list
        // but don't call onChange, so only the two saves reach handedOn. Otherwise sync would send
        // its own changes straight back.
        connections.upsert(connection("x", "renamed"))
        connections.removeSynced("y")
        assertEquals(listOf("x", "y"), handedOn)
        // x keeps its place with the new title, and y is gone, so one row remains.
        assertEquals(listOf("renamed"), connections.onSaved.value.map { it.a.title })
    }

    @Test
    fun anUnknownSavedModeFollowsTheSystem() {
        // commit writes synchronously, so the Appearance built on the next line reads the unknown
        // "Sepia" and falls back to System.
        context.getSharedPreferences("appearance", 0).edit().putString("mode", "Sepia").commit()
        assertEquals(Appearance.Mode.System, Appearance(context).mode.value)
    }
}
