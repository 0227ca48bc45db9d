/*
 * Holds a nested data class pairing a name with token count and cost.
 */
package ai.brametra.android.ui

class UsageSummary {
    data class Line(val name: String, val tokens: Long, val cost: Double)
}
