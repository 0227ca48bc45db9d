package ai.brametra.android.model

import ai.brametra.android.Under
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.under
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Naming providers, and which model takes the current one's place under another provider. */
class ModelKeysTest {
    @Test
    fun aVariableIsNamedByItsProviderOrItsOwnWords() {
        assertEquals("OpenAI", KeyProviders.name("OPENAI_API_KEY"))
        assertEquals("Google Generative Ai", KeyProviders.name("GOOGLE_GENERATIVE_AI_API_KEY"))
        assertEquals("an", ModelLines.article("OpenAI"))
        assertEquals("a", ModelLines.article("Claude"))
    }

    @Test
    fun theSameModelIsFoundUnderAnotherProvider() {
        val current = ConfigChoice("openai/gpt-x", "GPT X")
        val options = listOf(current, ConfigChoice("anthropic/a", "Other"), ConfigChoice("anthropic/gpt-x", "gpt-x"))
        assertEquals(Under(options[2], true), under("ANTHROPIC_API_KEY", current, options))
        // Without a model of the same name the provider's first one stands in.
        assertEquals(Under(options[1], false), under("ANTHROPIC_API_KEY", ConfigChoice("openai/o", "O"), options))
        assertNull(under("GROQ_API_KEY", current, options))
        assertEquals(ModelNeed(listOf("ANTHROPIC_API_KEY"), "claude", perModel = true), ModelNeeds.of("opencode", "anthropic/a"))
        assertNull(ModelNeeds.of("opencode", "local/llama"))
    }
}
