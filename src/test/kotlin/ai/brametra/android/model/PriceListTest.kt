/*
 * Checks PriceList.listCost on one fixed usage row. Provider prefixes and date suffixes are
 * stripped from the model id to find its prices. Cache reads without their own rate are priced at
 * the input rate. Cost stays null when a rate, the model or the divisor is missing.
 */
package ai.brametra.android.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How a usage row is priced from the list: which model id matches, and when spend stays unknown. */
class PriceListTest {
    /**
     * Fixed token counts: 1000 input, 500 cache read, 0 cache write and 200 output.
     */
    private fun row(model: String) = UsageRow("s", null, "2026-01-01", "claude", model, "api", 1,
        inputTokens = 1000, cacheReadTokens = 500, cacheWriteTokens = 0, outputTokens = 200, reasoningTokens = 0,
        reportedCost = null)

    /**
     * Rates are per 1,000,000 tokens. gpt-5 has an input rate but no output rate.
     */
    private val list = PriceList("USD", 1_000_000.0, mapOf(
        "claude-sonnet-4" to PriceList.ModelPrice(3.0, 15.0, null, null),
        "gpt-5" to PriceList.ModelPrice(1.25, null, null, null),
    ), null)

    @Test
    fun providerPrefixAndDateSuffixAreStrippedAndCacheFallsBackToInput() {
        // (1000 * 3 + 500 * 3 + 200 * 15) / 1e6
        assertEquals(0.0075, list.listCost(row("Anthropic/claude-sonnet-4-20250514"))!!, 1e-12)
    }

    @Test
    fun spendIsUnknownWithoutAnOutputRateAnUnlistedModelOrNoDivisor() {
        // The row has output tokens but gpt-5 has no output rate, so the cost is unknown.
        assertNull(list.listCost(row("gpt-5")))
        assertNull(list.listCost(row("llama-3")))
        // A divisor of zero yields null instead of a division.
        assertNull(list.copy(perTokens = 0.0).listCost(row("claude-sonnet-4")))
    }
}
