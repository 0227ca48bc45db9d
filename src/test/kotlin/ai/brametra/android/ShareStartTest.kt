package ai.brametra.android

import android.content.Intent
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.hewy_core.SyncService as AccountService

/** Job 22: text shared into the app from another opens the share screen with it. */
@RunWith(RobolectricTestRunner::class)
class ShareStartTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun aSharedTextOpensTheShareScreen() {
        (RuntimeEnvironment.getApplication() as HewyApp).model.signedInPaid()
        startMain(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "notes from the train"))
        until("the share screen") { "Share To" in texts() && "notes from the train" in texts() }
    }
}
