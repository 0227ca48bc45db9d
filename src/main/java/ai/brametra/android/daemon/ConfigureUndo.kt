package ai.brametra.android.daemon

/**
 * Captures the prior state of a configuration change so it can be undone.
 */
data class ConfigureUndo(
    /** Agent id at the time of the change. */
    val agent: String?,
    /** Keys/values the change included. */
    val keys: Map<String, String>?,
    /** Configuration snapshot taken before the change. */
    val config: Map<String, String>,
)
