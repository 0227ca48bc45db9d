package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.click
import ai.brametra.android.composed
import ai.brametra.android.nodes
import ai.brametra.android.openChat
import ai.brametra.android.says
import ai.brametra.android.texts
import ai.brametra.android.until
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService
import stubs.outside.OutsideServers

/**
 * Job 24: dictation in a chat's composer asks for the microphone, lets a failed transcription go,
 * and then, transcribed with the user's OpenAI key, is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatDictationTest {
    private val outside = OutsideServers.start()

    @After
    fun stop() {
        AccountService.paid = false
        outside.stop()
    }

    /** Records a little longer than an accidental tap, then stops with ✓. */
    private fun dictate() {
        until("the recording") { nodes().any { it.says("✓") } }
        Thread.sleep(500)
        click("✓")
    }

    /** Answers the system's request for [permission] as the person would, [granted] or not. */
    private fun answer(activity: Activity, permission: String, granted: Boolean) {
        var asked = shadowOf(activity).nextStartedActivityForResult
        until("$permission asked for") {
            asked?.intent?.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.contains(permission) == true ||
                run { asked = shadowOf(activity).nextStartedActivityForResult; false }
        }
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        shadowOf(activity).receiveResult(asked!!.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(permission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
    }

    @Test
    fun aDictationAsksForTheMicrophoneGoesOnAfterAFailureAndIsSent() {
        val activity = openChat("dictate.example", "hello").activity.get()
        // The system asks one thing at a time: the notifications the start asked for are answered first.
        answer(activity, Manifest.permission.POST_NOTIFICATIONS, false)
        click("Dictate")
        until("the explanation") { "Dictate with OpenAI" in texts() }
        click("Continue")
        answer(activity, Manifest.permission.RECORD_AUDIO, true)

        // Without a key the phone's own transcriber hears no sound in Robolectric's recording:
        // the failure shows, and its close lets it go.
        dictate()
        until("the failure") { "The recording has no sound in it." in texts() }
        click("Discard Dictation")
        until("dictation free again") { nodes().any { it.says("Dictate") } }
        assertEquals("", composed())

        (RuntimeEnvironment.getApplication() as HewyApp).model.apiKeys.add("sk-dictation", "Mine", "OPENAI_API_KEY", makeDefault = true)
        click("Dictate")
        dictate()
        until("the transcription") { composed().isNotEmpty() }
        val heard = composed()
        click("Send")
        until("the dictated reply") { "You asked: $heard" in texts() }
    }
}
