package ai.brametra.android.daemon

/**
 * An agent whose installed version is behind, with the version to update to.
 */
data class AgentOutdated(
    val agent: String,
    val installed: String?,
    val tested: String?,
    val latest: String?,
    val updateTo: String,
    val detail: String?,
)
