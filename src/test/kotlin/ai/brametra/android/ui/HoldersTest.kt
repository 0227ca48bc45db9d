package ai.brametra.android.ui

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules behind the shared holders' helpers, as the screens reach them. */
class HoldersTest {
    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(AgentOps.atLeast("0.5.10", "0.5.9"))
        assertTrue(AgentOps.atLeast("0.5", "0.5.0"))
        assertTrue(AgentOps.atLeast("0.5.26-beta+3", "0.5.26"))
        assertFalse(AgentOps.atLeast("0.4.99", "0.5.0"))
        assertFalse(AgentOps.atLeast(null, "0.5.0"))
    }

    @Test
    fun aScheduleReadsAsAPhrase() {
        assertEquals("every Monday at 09:00", QrCodes.phrase(Repeat("weekly", "09:00", "monday").every()))
        assertEquals("every hour", QrCodes.phrase(Repeat("hourly", "", "").every()))
        assertEquals("every hour at :05", QrCodes.phrase(buildJsonObject { put("kind", JsonPrimitive("hourly")); put("minute", JsonPrimitive(5)) }))
        assertEquals("on a schedule", QrCodes.phrase(buildJsonObject { put("kind", JsonPrimitive("yearly")) }))
        assertEquals("on a schedule", QrCodes.phrase(null))
    }

    @Test
    fun tokenCountsShorten() {
        assertEquals("950", AgentOps.tokens(950))
        assertEquals("12k", AgentOps.tokens(12_000))
        assertEquals("12.5k", AgentOps.tokens(12_460))
        assertEquals("1.2M", AgentOps.tokens(1_230_000))
    }
}
