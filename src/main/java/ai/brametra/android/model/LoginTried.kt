package ai.brametra.android.model

/** What it did with the logins. */
data class LoginTried(
    val rows: List<Row>,
    /** The password itself was refused. */
    val passwordRefused: Boolean,
    /** Why all of them stopped, if they did. */
    val stopped: String?,
    val untried: List<String>,
    val at: Long,
) {
    /**
     * Rows default to tried with no Copy; set untried or copy to mark otherwise.
     */
    data class Row(
        val fingerprint: String,
        val text: String,
        val untried: Boolean = false,
        val copy: Copy? = null,
    )

    enum class Copy { AGAIN, FROM_ELSEWHERE }
}
