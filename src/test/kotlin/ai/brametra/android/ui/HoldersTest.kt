package ai.brametra.android.ui

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * How a daemon's version is compared with the one a feature needs (dictation, mixed shares, usage).
 * The stand-in daemon has a single version, so no job's test fails when the comparison goes wrong
 * for another: this is the only test of that rule.
 */
class HoldersTest {
    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(AgentOps.atLeast("0.5.10", "0.5.9"))
        assertTrue(AgentOps.atLeast("0.5", "0.5.0"))
        assertTrue(AgentOps.atLeast("0.5.26-beta+3", "0.5.26"))
        assertFalse(AgentOps.atLeast("0.4.99", "0.5.0"))
        assertFalse(AgentOps.atLeast(null, "0.5.0"))
    }
}
