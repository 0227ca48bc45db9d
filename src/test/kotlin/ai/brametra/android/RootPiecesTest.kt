package ai.brametra.android

import ai.brametra.android.model.Server
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.ui.PeerChat
import ai.brametra.android.ui.Shared
import ai.brametra.android.ui.from
import ai.brametra.android.ui.of
import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the root reads from an incoming intent, and the routes a chat opens beside it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RootPiecesTest {
    @Test
    fun aShareCarriesItsTextAndFilesAndAnythingElseIsNoShare() {
        val text = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")
        assertEquals(Shared("hello", arrayListOf()), from(text))
        val a = Uri.parse("content://files/a")
        val b = Uri.parse("content://files/b")
        val files = Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(a, b))
        assertEquals(Shared(null, arrayListOf(a, b)), from(files))
        assertNull(from(Intent(Intent.ACTION_SEND)))
        assertNull(from(Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, "hello")))
    }

    @Test
    fun chatFilesEncodesItsQueryAndLeavesOutAMissingSelection() {
        assertEquals("server/s1/files?item=a%2Fb", chatFiles("s1", "a/b", null))
        assertEquals("server/s1/files?item=i&select=x%20y", chatFiles("s1", "i", "x y"))
    }

    @Test
    fun aPeerChatIsFoundFromEitherEndOfALinkByTheOtherEndsTitle() {
        fun end(server: String, session: String, title: String) = ChatConnection.End(server, session, title)
        val link = ChatConnection("L", end("s1", "c1", "Builder"), end("s2", "c2", "Reviewer"),
            aSends = true, bSends = true, images = false, files = false, ask = false,
            createdAt = "2026-01-01T00:00:00Z", updatedAt = "2026-01-01T00:00:00Z")
        val s1 = Server(id = "s1", name = "s1", host = "one.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        val s2 = Server(id = "s2", name = "s2", host = "two.example", user = "me", hostKey = "", hostKeyFingerprint = "")
        assertEquals(PeerChat(s2, "c2"), of(listOf(link), listOf(s1, s2), "s1", "c1", "Reviewer"))
        assertEquals(PeerChat(s1, "c1"), of(listOf(link), listOf(s1, s2), "s2", "c2", "Builder"))
        // Another title, or a peer whose server is not saved here, finds nothing.
        assertNull(of(listOf(link), listOf(s1, s2), "s1", "c1", "Builder"))
        assertNull(of(listOf(link), listOf(s1), "s1", "c1", "Reviewer"))
    }
}
