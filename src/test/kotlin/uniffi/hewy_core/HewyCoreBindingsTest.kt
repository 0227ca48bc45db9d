package uniffi.hewy_core

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

/**
 * The bindings load the native core (its stand-in in the tests, through the library override the
 * build sets) and carry calls across for real: buffers, futures, errors and the callbacks.
 */
class HewyCoreBindingsTest {
    @Test
    fun aGeneratedKeyReadsBackWithItsFingerprint() {
        // As the app calls it: the kind, then the label.
        val key = generateSshKey("ed25519", "me@phone")
        assertTrue(key.publicLine.startsWith("ssh-ed25519 "))
        assertEquals(key.fingerprint, sshKeyFingerprint(key.privateOpenssh))
        assertEquals(key.publicLine, importSshKey(key.privateOpenssh, null).publicLine)
    }

    @Test
    fun aChatCreatedOnTheDaemonIsListedAndAnswered() = runBlocking {
        val identity = fetchHostKey("lab.test", 22u, null)
        val session = SshSession.connectWithPassword("lab.test", 22u, identity.line, "me", "secret", null)
        val events = Channel<String>(Channel.UNLIMITED)
        val daemon = session.openDaemonWith("test", listOf("browser"), object : DaemonListener {
            override fun onEvent(event: String) { events.trySend(event) }
            override fun onNotification(method: String, paramsJson: String) {}
            override fun onDisconnected(reason: String) {}
        })
        daemon.call("chat.create", """{"session_id":"c1","agent":"a","cwd":"/","message":{"id":"m1","content":"hello"}}""")
        assertTrue(daemon.call("sessions.list", "{}").contains("\"id\":\"c1\""))
        val reply = withTimeout(5_000) {
            var e: String
            do { e = events.receive() } while (!e.contains("agent_message"))
            e
        }
        assertTrue(reply.contains("hello"))
    }

    @Test
    fun aFolderCopiedToTheServerReportsProgressAndIsListed() = runBlocking {
        val session = SshSession.connectWithPassword("files.test", 22u, null, "me", "secret", null)
        val files = session.openFiles()
        val src = java.nio.file.Files.createTempDirectory("copy-src").toFile()
        java.io.File(src, "notes.md").writeText("hello")
        val seen = ArrayList<ULong>()
        val result = copyFiles(FilePlace.ThisDevice, src.path, FilePlace.Server(files), files.home() + "/copied", false, object : CopyProgress {
            override fun update(done: ULong, total: ULong, message: String): Boolean { seen += done; return true }
        })
        assertEquals(1uL, result.files)
        assertEquals(listOf(5uL), seen)
        assertEquals(listOf("notes.md"), files.list(files.home() + "/copied").map { it.name })
    }

    @Test
    fun anotherHostKeyIsRefusedAsAMismatch() = runBlocking {
        val other = generateSshKey("ed25519", "x").publicLine
        val e = assertFailsWith<CoreException.HostKeyMismatch> {
            SshSession.connectWithPassword("lab.test", 22u, other, "me", "secret", null)
        }
        assertEquals(other, e.expected)
    }
}
