package ai.brametra.android.model

import ai.brametra.android.Under
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.under
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Which model takes the current one's place when an opencode chat's key moves it to another
 * provider (ChatConfig.setKeys). No screen test changes a chat's keys, so this is the only test
 * that fails when that rule breaks.
 */
class ModelKeysTest {
    @Test
    fun theSameModelIsFoundUnderAnotherProvider() {
        val current = ConfigChoice("openai/gpt-x", "GPT X")
        val options = listOf(current, ConfigChoice("anthropic/a", "Other"), ConfigChoice("anthropic/gpt-x", "gpt-x"))
        assertEquals(Under(options[2], true), under("ANTHROPIC_API_KEY", current, options))
        // Without a model of the same name the provider's first one stands in.
        assertEquals(Under(options[1], false), under("ANTHROPIC_API_KEY", ConfigChoice("openai/o", "O"), options))
        assertNull(under("GROQ_API_KEY", current, options))
    }
}
