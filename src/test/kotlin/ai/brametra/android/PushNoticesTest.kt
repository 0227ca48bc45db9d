/*
 * Tests that pushes sealed the way the gateway seals them become notifications through
 * HewyMessagingService, in the right channel with a tap that opens the chat or the key request,
 * and that an app update posts one notice. push encrypts the fields to this install's push key,
 * and received hands the message to the service and returns what it posted, minus group summaries.
 * The tests then read each notification's channel, text and tap intent through Robolectric
 * shadows. Setup adds the key store provider and grants POST_NOTIFICATIONS before each test, and
 * teardown resets the paid flag.
 */
package ai.brametra.android

import ai.brametra.android.model.NotificationMute
import ai.brametra.android.model.UpdatedReceiver
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.util.Base64
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.Keys
import stubs.hewy_core.SyncService as AccountService
import stubs.keystore.AndroidKeyStoreStandIn
import java.security.SecureRandom
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A push as the gateway sends it: sealed to this install's push key. */
fun HewyApp.push(fields: Map<String, String>, collapse: String? = null): RemoteMessage {
    // The install's X25519 public key, as the model's push object gives it, in base64 without line
    // breaks.
    val public = Base64.decode(model.push.getPublicKeyBase64(), Base64.NO_WRAP)
    // Each push gets a fresh ephemeral pair. Its public half travels in the enc field, so the
    // receiver can derive the same shared secret from its own private key.
    val (ephemeral, ephemeralPublic) = Keys.x25519Pair()
    // 12 random bytes for the GCM nonce, new for each message.
    val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
    val sealed = Cipher.getInstance("AES/GCM/NoPadding").run {
        // The AES key is the SHA-256 of the X25519 shared secret, so it is 32 bytes long and
        // AES-256 is used, and GCM's tag is 128 bits.
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(Keys.sha256(Keys.x25519(ephemeral, public)), "AES"), GCMParameterSpec(128, nonce))
        // The nonce is put in front of the ciphertext and tag, so ct alone, together with enc,
        // holds all the receiver needs to open it.
        nonce + doFinal(JSONObject(fields).toString().toByteArray())
    }
    // The message carries the version field, the ephemeral public key and the sealed bytes, each
    // in base64 with no wrapping. The collapse key is set only when the caller passes one.
    return RemoteMessage.Builder("gateway").setCollapseKey(collapse)
        .addData("v", "1").addData("enc", Base64.encodeToString(ephemeralPublic, Base64.NO_WRAP))
        .addData("ct", Base64.encodeToString(sealed, Base64.NO_WRAP)).build()
}

/** Hands [message] to the messaging service; the notifications showing then, but group summaries. */
fun HewyApp.received(message: RemoteMessage): List<Notification> {
    // setupService creates the service and runs its onCreate, and the message is then handed
    // straight to onMessageReceived without any real messaging connection.
    Robolectric.setupService(HewyMessagingService::class.java).onMessageReceived(message)
    // A chat's notification comes with its server's group summary.
    return shadowOf(getSystemService(NotificationManager::class.java)).allNotifications.filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
}

/** Job 23 and 25's notices: pushes become notifications whose tap opens the chat or the request, and an update says so. */
@RunWith(RobolectricTestRunner::class)
class PushNoticesTest {
    private val app = RuntimeEnvironment.getApplication() as HewyApp
    private val manager = app.getSystemService(NotificationManager::class.java)

    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Before
    fun allowed() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        // Grants the runtime permission that posting notifications needs on newer Android, so
        // posting isn't refused.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun push(fields: Map<String, String>, collapse: String? = null) = app.push(fields, collapse)

    /**
     * single() fails the test when a push posts no chat notification or more than one.
     */
    private fun received(message: RemoteMessage): Notification = app.received(message).single()

    /**
     * savedIntent is the intent the content PendingIntent wraps, which is what a tap would start.
     */
    private fun tapOf(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun aChatPushShowsInTheChatsChannelAndItsTapOpensTheChat() {
        app.model.signedInPaid()
        val connection = app.model.connectedTo("build.example", 20_000)
        // made is the call's JSON result, and the id of its session object names the chat that the
        // push points to.
        val made = app.model.blocking("the chat") {
            connection.call("chat.create", buildJsonObject { put("agent", "codex"); put("message", buildJsonObject { put("content", "Ship it") }) })
        }
        val session = (made["session"] as JsonObject)["id"]!!.jsonPrimitive.content
        app.model.blocking("the listing") { connection.refresh() }

        // With no mute chosen, a push of kind chat lands in the chats channel, and its body
        // becomes the content text.
        val note = received(push(mapOf("title" to "Build box", "body" to "Done: tests pass", "session_id" to session, "server" to connection.serverID, "kind" to "chat")))
        assertEquals("chats", note.channelId)
        assertEquals("Done: tests pass", shadowOf(note).contentText)
        val tap = tapOf(note)
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The tap is stamped with this install's token, which MainActivity checks before it opens the chat.
        val forged = Intent(app, MainActivity::class.java).putExtra("session_id", "s2").putExtra("ai.brametra.android.TAP_TOKEN", "guess")
        // An intent with a guessed token leaves opening null, so only create runs and no chat is
        // queued to open.
        assertEquals(null, Robolectric.buildActivity(MainActivity::class.java, forged).create().get().opening.value)
        // Starting from the real tap opens the chat itself, and afterwards opening is null again.
        val activity = startMain(tap).get()
        until("the chat") { "You asked: Ship it" in texts() }
        assertEquals(null, activity.opening.value)
    }

    @Test
    fun whileMutedAChatPushGoesToTheQuietChannel() {
        app.model.mute.choose(NotificationMute.Choice.Hour)
        val note = received(push(mapOf("title" to "Build box", "body" to "Waiting for you", "session_id" to "s1", "kind" to "chat")))
        assertEquals("chats_muted", note.channelId)
    }

    @Test
    fun aKeyRequestPushShowsItsOwnPromptThatFocusesTheRequest() {
        // Muting with no end, the longest choice, shows that key requests don't take notice of any
        // mute.
        app.model.mute.choose(NotificationMute.Choice.Indefinitely)
        val note = received(push(mapOf("title" to "Key request", "body" to "Laptop asks for a key", "kind" to "key_request", "request_id" to "r7")))
        // Muting is about chats: a key request still comes in its own channel.
        assertEquals("key_requests", note.channelId)
        val tap = tapOf(note)
        assertEquals("r7", tap.getStringExtra("key_request_id"))
        // create alone is enough for the activity to read the tap's key_request_id and focus that
        // request in sync.
        Robolectric.buildActivity(MainActivity::class.java, tap).create()
        assertEquals("r7", app.model.sync.focusedKeyRequest.value)
    }

    @Test
    fun anUpdateOfTheAppPostsANoticeThatOpensIt() {
        // ACTION_MY_PACKAGE_REPLACED is the broadcast Android sends to an app once it has been
        // updated.
        UpdatedReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // single() also shows that the update posts one notice and no group summary alongside it.
        val note = shadowOf(manager).allNotifications.single()
        assertEquals("updates", note.channelId)
        assertTrue(shadowOf(note).contentTitle.startsWith("Hewy updated"))
        assertEquals(MainActivity::class.java.name, tapOf(note).component!!.className)
        // Another broadcast posts nothing more.
        UpdatedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The count stays at 1 after a boot broadcast.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}
