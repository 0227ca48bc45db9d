package ai.brametra.android.daemon

/**
 * needsCredentialFor and outdated default to null, so plain notices can omit them.
 */
data class Notice(
    override val id: String,
    val text: String,
    val kind: NoticeKind,
    val needsCredentialFor: String? = null,
    val outdated: AgentOutdated? = null,
) : TranscriptItem
