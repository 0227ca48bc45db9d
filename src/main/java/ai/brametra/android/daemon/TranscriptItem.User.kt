package ai.brametra.android.daemon

/**
 * at, fromSchedule and startsGoal are required, while peerFrom and peerLink may be null.
 */
data class User(
    override val id: String,
    val content: List<UserPart>,
    val at: String,
    val fromSchedule: Boolean,
    val startsGoal: Boolean,
    val peerFrom: String?,
    val peerLink: String?,
) : TranscriptItem
