/*
 * Defines the closed set of immutable transcript entry kinds, each a data class carrying the
 * string id the sealed interface requires. Because the interface is sealed, a `when` over
 * TranscriptItem can be exhaustive without an else branch. Data classes give structural equality
 * and `copy`, so an entry can be replaced by an altered copy.
 */
package ai.brametra.android.daemon

/** Transcript entries. */
sealed interface TranscriptItem {
    /**
     * Each variant overrides this.
     */
    val id: String
    data class User(
        override val id: String,
        val content: List<Content>,
        val at: String,
        val fromSchedule: Boolean,
        val startsGoal: Boolean,
        val peerFrom: String?,
        val peerLink: String?,
    ) : TranscriptItem
    data class Agent(override val id: String, val text: String) : TranscriptItem
    data class Thought(override val id: String, val text: String) : TranscriptItem
    /**
     * Only title, kind, status and detail must be passed; the other fields default to null or
     * empty lists.
     */
    data class Tool(
        override val id: String,
        val title: String,
        val kind: String?,
        val status: String?,
        val detail: String?,
        val output: String? = null,
        val diffs: List<Diff> = emptyList(),
        val images: List<Content.Image> = emptyList(),
        val startedAt: String? = null,
        val updatedAt: String? = null,
    ) : TranscriptItem
    /**
     * Equality covers both fields, so two plans made with the secondary constructor compare equal
     * only when their entries also match.
     */
    data class Plan(override val id: String, val entries: List<PlanEntry>) : TranscriptItem {
        /** The plan is a single transcript entry with the fixed id "plan". */
        constructor(entries: List<PlanEntry>) : this("plan", entries)
    }
    data class Question(
        override val id: String,
        val questionId: String,
        val message: String,
        val simple: Boolean,
        val closed: String?,        // null while the question is still open
        val fields: List<QuestionField>,
    ) : TranscriptItem
    /**
     * signatureRequired is a nullable Boolean, so it has three states: true, false and null.
     */
    data class Approval(
        override val id: String,
        val approvalId: String,
        val title: String,
        val description: String?,
        val options: List<ApprovalOption>,
        val actionHash: String?,
        val signatureRequired: Boolean?,
        val resolved: Boolean,
        val chosenOptionId: String?,
        val deviceId: String?,
        val reason: String?,
    ) : TranscriptItem
    /**
     * The sentences are held in a mutable ArrayList, so they can change without a new instance,
     * and equals and hashCode follow those changes.
     */
    data class Connections(override val id: String, val sentences: ArrayList<ConnectionsNote.Sentence>) : TranscriptItem
    data class Goal(override val id: String, val goal: GoalState) : TranscriptItem
    data class PeerOut(
        override val id: String,
        val messageId: String,
        val to: String,
        val text: String,
        val status: String?,
        val reason: String?,
        val linkId: String?,
    ) : TranscriptItem
    /**
     * Plain notices need only id, text and kind, since the last two fields default to null.
     */
    data class Notice(
        override val id: String,
        val text: String,
        val kind: NoticeKind,
        val needsCredentialFor: String? = null,
        val outdated: AgentOutdated? = null,
    ) : TranscriptItem
}
