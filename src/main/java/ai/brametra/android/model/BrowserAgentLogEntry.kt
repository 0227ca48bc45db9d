package ai.brametra.android.model

/** One entry in the agent's action log. */
data class BrowserAgentLogEntry(val at: Long, val words: String, val outcome: String, val op: String) {
    override fun toString(): String = "LogEntry(at=$at, words=$words, outcome=$outcome, op=$op)"
}
