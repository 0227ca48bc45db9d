package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.InstallStatusActivity
import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An installer status that reaches the main activity goes on to InstallStatusActivity; nothing else does. */
@RunWith(RobolectricTestRunner::class)
class UpdatesAnsweredTest {
    @Test
    fun installerStatusIsHandedOnAndOtherIntentsAreNot() {
        val updates = (RuntimeEnvironment.getApplication() as HewyApp).model.updates
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        updates.answered(activity, Intent(Intent.ACTION_MAIN))
        assertNull(shadowOf(activity).nextStartedActivity)

        updates.answered(activity, Intent("ai.brametra.android.INSTALL_STATUS").putExtra("ai.brametra.android.INSTALL_NONCE", "n1"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InstallStatusActivity::class.java.name, started.component?.className)
        assertEquals("n1", started.getStringExtra("ai.brametra.android.INSTALL_NONCE"))
    }
}
