package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.send
import ai.brametra.android.texts
import ai.brametra.android.until
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.hewy_core.StandInServers
import java.io.File
import stubs.hewy_core.SyncService as AccountService

/** Job 6: in a chat, an image and a file picked from the composer's attach menu go with a message, the host keeps them and the reply names both. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatAttachTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    /** Picks [item] from the attach menu and answers the picker it opens, whose request is [action], with [picked]. */
    private fun attach(activity: Activity, item: String, action: String, picked: Uri) {
        click("Attach")
        until("the attach menu") { nodes().any { it.says(item) } }
        click(item)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(picked))
    }

    @Test
    fun anImageAndAFileGoWithAMessageAndTheReplyNamesBoth() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        fun shared(name: String, bytes: ByteArray) =
            FileProvider.getUriForFile(app, "ai.brametra.android.files", File(app.cacheDir, name).apply { writeBytes(bytes) })
        val shown = openChat("attach.example", "hello")
        val activity = shown.activity.get()

        attach(activity, "Image", MediaStore.ACTION_PICK_IMAGES, shared("photo.png", byteArrayOf(-119, 80, 78, 71)))
        until("the image in the draft") { "Image 1" in texts() }
        attach(activity, "Document / File", Intent.ACTION_OPEN_DOCUMENT, shared("notes.txt", "build notes".toByteArray()))
        until("the file in the draft") { "notes.txt" in texts() }
        send("what are these?")

        until("the reply") { texts().any { it.startsWith("You asked: what are these?") && "image-1.png" in it && "notes.txt" in it } }
        val kept = StandInServers.host("attach.example", 22).home.resolve(".hewy/attachments/${shown.connection.sessions.value.single().id}")
        assertEquals("build notes", kept.resolve("notes.txt").readText())
        assertEquals(4, kept.resolve("image-1.png").length().toInt())
    }
}
