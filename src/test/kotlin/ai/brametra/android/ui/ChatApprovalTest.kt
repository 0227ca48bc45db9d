/*
 * Opens a chat, waits until the connection reports approvalsSigned, then sends "run make" to bring
 * up an approval card. Allow raises the biometric prompt, which Robolectric's shadow passes, and
 * the run's reply follows. A message starting with "ask" brings up a question that Accept answers.
 */
package ai.brametra.android.ui

import ai.brametra.android.click
import ai.brametra.android.openChat
import ai.brametra.android.send
import ai.brametra.android.texts
import ai.brametra.android.until
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.hewy_core.SyncService as AccountService

/** Job 6: an approval the agent asks for is signed behind the device's key prompt; a question is answered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatApprovalTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun anApprovalIsSignedAndAQuestionAnswered() {
        val connection = openChat("approve.example", "hello").connection
        until("the device registered") { connection.approvalsSigned }
        send("run make")
        until("the approval") { "Approval needed" in texts() }
        click("Allow")
        until("the key prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Robolectric's shadow ends the prompt as if the person had authenticated.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        until("the approved run") { "Ran: make" in texts() }

        send("ask Which branch?")
        until("the question") { "Question for you" in texts() }
        click("Accept")
        // Both the reply and the card's summary line must show the answer.
        until("the answer") { "Answered: accept" in texts() && "Question · accept" in texts() }
    }
}
