/*
 * Builds a UsageReport from hand-made usage rows and a decoded price list, then checks how cost,
 * plan value and the report's total come out. List prices are per million tokens. For example,
 * 1000 input and 200 output tokens on the Sonnet prices give 0.003 + 0.003 = 0.006.
 */
package ai.brametra.android.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Spend from a prices.json: plan rows cost nothing but carry their list value; a call's reported total is spread by list price. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsageReportTest {
    /**
     * The model key "Claude-Sonnet-4" differs in case and suffix from the rows' model names, yet
     * the assertions show both Sonnet rows priced by it. A null cache_write is accepted.
     */
    private val prices = PriceList.decode("""
        {"currency": "USD", "per_tokens": 1000000, "models": {
          "Claude-Sonnet-4": {"input": 3, "output": 15, "cache_read": 0.3, "cache_write": null},
          "gpt-5": {"input": 1.25, "output": 10}}}
    """)!!

    /**
     * session defaults to "s1", so the plan row sits alone while the two api rows share "s2".
     */
    private fun row(model: String, billing: String, input: Long, output: Long, reported: Double?, session: String = "s1") =
        UsageRow(session, null, "2026-03-01", "agent", model, billing, 1, input, 0, 0, output, 0, reported)

    @Test
    fun planRowsCarryTheirListValueAndACallsReportedTotalIsSpreadByListPrice() {
        val report = UsageReport.of(listOf(
            "A" to listOf(
                row("claude-sonnet-4-20250514", "plan:claude", 1000, 200, null),
                // One call reported 0.30 in all: list prices 0.006 and 0.00225 weigh it.
                row("claude-sonnet-4", "api", 1000, 200, 0.30, "s2"),
                row("gpt-5", "api", 1000, 100, null, "s2"),
            ),
        ), prices)

        // entries come back in the order the rows were given, which this destructuring relies on.
        val (plan, sonnet, gpt) = report.entries
        assertEquals(0.0, plan.cost!!, 1e-12)
        assertEquals(0.006, plan.planValue!!, 1e-12)
        // The gpt-5 row lists at 1000 × 1.25 / 1e6 + 100 × 10 / 1e6 = 0.00225, so the s2 call's
        // list total is 0.00825. Sonnet's share of the reported 0.30 is 0.30 × 0.006 / 0.00825 ≈
        // 0.218.
        assertEquals(0.30 * 0.006 / 0.00825, sonnet.cost!!, 1e-12)
        assertEquals(0.30 * 0.00225 / 0.00825, gpt.cost!!, 1e-12)
        // The plan row adds 0 and the two shares add back to exactly the reported 0.30.
        assertEquals(0.30, report.total, 1e-12)
        assertEquals(listOf(UsageReport.PlanCover("Claude", 0.006)), report.planCovers)
    }

    @Test
    fun anUnreadablePriceFileGivesNoListAndUnpricedRowsMarkTheirLine() {
        // "models" as an array, not an object, makes the whole price file unreadable.
        assertNull(PriceList.decode("{\"models\": []}"))
        val report = UsageReport.of(listOf("A" to listOf(row("llama-3", "api", 10, 10, null))), prices)
        // llama-3 has no price in the list, so its single line is flagged unpriced and counted at
        // zero cost.
        val line = report.lines({ Triple(it.row.model, it.row.model, null) }, byCost = true).single()
        assertEquals(true, line.unpriced)
        assertEquals(0.0, line.cost, 0.0)
    }
}
