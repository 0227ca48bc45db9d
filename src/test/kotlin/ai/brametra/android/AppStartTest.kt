package ai.brametra.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 1: the app starts as Android starts it, and HewyApp builds the model. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appBuildsItsModel() {
        val app = RuntimeEnvironment.getApplication() as HewyApp
        assertTrue(app.model.store.onSaved.value.isEmpty())
    }
}
