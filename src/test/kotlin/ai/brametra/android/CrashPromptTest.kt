package ai.brametra.android

import ai.brametra.android.model.CrashReports
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 28: a crash kept on the phone is offered at the next start, over the paywall too. */
@RunWith(RobolectricTestRunner::class)
class CrashPromptTest {
    @Test
    fun aCrashKeptOnThePhoneIsOfferedAtTheNextStart() {
        CrashReports.save(RuntimeEnvironment.getApplication(), IllegalStateException("the last run broke"))
        startMain()
        until("the crash prompt") { "Hewy closed unexpectedly" in texts() }
        click("Not Now")
        until("the prompt gone") { "Hewy closed unexpectedly" !in texts() }
    }
}
