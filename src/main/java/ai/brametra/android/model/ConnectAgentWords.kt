package ai.brametra.android.model

/**
 * Holds only the Words type and has no members itself.
 */
object ConnectAgentWords {
    /** The words shown while connecting an agent; [secondary] may be absent. */
    data class Words(
        val title: String,
        val line: String,
        val primary: String,
        val secondary: String?,
        val hasPlan: Boolean,
    )
}
