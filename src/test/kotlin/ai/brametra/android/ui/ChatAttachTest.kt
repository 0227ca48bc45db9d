/*
 * Drives the composer's attach menu in a chat opened on a host. The attach helper clicks a menu
 * item, checks the action of the intent started for a result, and answers it with a FileProvider
 * content URI, as if the system picker had returned it. The first test sends an image and a text
 * file and reads them back from the host's attachment folder for that session. The second shows
 * images in the draft, opens and closes a preview, removes one image, and checks that only the
 * other was sent.
 */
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.hewy_core.StandInServers
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import stubs.hewy_core.SyncService as AccountService

/** Picks [item] from the attach menu and answers the picker it opens, whose request is [action], with [picked]. */
private fun attach(activity: Activity, item: String, action: String, picked: Uri) {
    click("Attach")
    // The menu item has to be on screen before it can be clicked.
    until("the attach menu") { nodes().any { it.says(item) } }
    click(item)
    // Takes the launch the click just made, so the check below sees this picker's intent.
    val asked = shadowOf(activity).nextStartedActivityForResult
    assertEquals(action, asked.intent.action)
    // Delivers RESULT_OK with the picked URI as the data, which is how a picker returns its
    // choice.
    shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(picked))
}

/** Job 6: in a chat, an image and a file picked from the composer's attach menu go with a message, the host keeps them and the reply names both. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatAttachTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun anImageAndAFileGoWithAMessageAndTheReplyNamesBoth() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the extensions so the shared files' types can be looked up by extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        // Writes the bytes into the cache directory and returns a content URI for them;
        // FileProvider throws if the authority doesn't match a provider that covers that path.
        fun shared(name: String, bytes: ByteArray) =
            FileProvider.getUriForFile(app, "ai.brametra.android.files", File(app.cacheDir, name).apply { writeBytes(bytes) })
        val shown = openChat("attach.example", "hello")
        val activity = shown.activity.get()

        // Four bytes are written, which is why the host's copy must be 4 bytes long.
        attach(activity, "Image", MediaStore.ACTION_PICK_IMAGES, shared("photo.png", byteArrayOf(-119, 80, 78, 71)))
        // The draft labels the image by its number, while the file shows under its own name.
        until("the image in the draft") { nodes().any { it.says("Image 1") } }
        attach(activity, "Document / File", Intent.ACTION_OPEN_DOCUMENT, shared("notes.txt", "build notes".toByteArray()))
        until("the file in the draft") { "notes.txt" in texts() }
        send("what are these?")

        // The reply names the image image-1.png and not photo.png, while the file keeps notes.txt.
        until("the reply") { texts().any { it.startsWith("You asked: what are these?") && "image-1.png" in it && "notes.txt" in it } }
        // The host keeps attachments under .hewy/attachments/<session id>; single() requires
        // exactly one session on the connection.
        val kept = StandInServers.host("attach.example", 22).home.resolve(".hewy/attachments/${shown.connection.sessions.value.single().id}")
        assertEquals("build notes", kept.resolve("notes.txt").readText())
        assertEquals(4, kept.resolve("image-1.png").length().toInt())
    }

}

/** Job 6: an image in the draft and in the sent message shows, previews large, and leaves the draft before sending. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatImagesTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun imagesShowInTheDraftAndTheMessagePreviewLargeAndOneIsTakenOut() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // ImageIO writes a real 4×4 PNG here, so the draft and bubble have a decodable picture to
        // draw.
        fun picture(name: String) = FileProvider.getUriForFile(app, "ai.brametra.android.files", File(app.cacheDir, name).apply {
            ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this)
        })
        // Matching the Image role as well leaves out buttons that carry the same label, such as
        // the thumbnail's click target.
        fun image(label: String) = nodes().firstOrNull { it.says(label) && it.config.getOrNull(SemanticsProperties.Role) == Role.Image }
        val shown = openChat("images.example", "hello")
        val activity = shown.activity.get()

        attach(activity, "Image", MediaStore.ACTION_PICK_IMAGES, picture("one.png"))
        until("the image in the draft") { image("Image 1") != null }
        // Tapping the draft's thumbnail opens the large preview.
        click("Image 1")
        until("the preview") { image("Preview") != null }
        click("Close")
        until("the preview closed") { image("Preview") == null }
        attach(activity, "Image", MediaStore.ACTION_PICK_IMAGES, picture("two.png"))
        until("the second image") { image("Image 2") != null }
        // After the first image is removed, the remaining one is numbered Image 1 again, so "Image
        // 2" disappears.
        click("Remove Image 1")
        until("one image left") { image("Image 2") == null && image("Image 1") != null }
        send("look")

        // No image-2.png in the reply shows that only one image went with the message.
        until("the reply") { texts().any { it.startsWith("You asked: look") && "image-1.png" in it && "image-2.png" !in it } }
        // The message's bubble shows its image, which can't be taken out there.
        assertTrue(image("Image 1") != null && nodes().none { it.says("Remove Image 1") })
    }
}
