package ai.brametra.android.daemon

/**
 * Only title, kind, status and detail must be given; the rest default to empty or null.
 */
data class Tool(
    override val id: String,
    val title: String,
    val kind: String?,
    val status: String?,
    val detail: String?,
    val output: String? = null,
    val diffs: List<ToolDiff> = emptyList(),
    val images: List<TurnImage> = emptyList(),
    val startedAt: String? = null,
    val updatedAt: String? = null,
) : TranscriptItem
