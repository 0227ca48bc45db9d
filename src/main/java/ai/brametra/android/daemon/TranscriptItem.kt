package ai.brametra.android.daemon

/** Transcript entries. */
sealed interface TranscriptItem {
    /**
     * Every variant carries an id. The set of variants is closed, so an exhaustive when over
     * TranscriptItem must be updated whenever a variant is added.
     */
    val id: String
    data class User(
        override val id: String,
        val content: List<ContentBlock>,
        val at: String,
        val fromSchedule: Boolean,
        val startsGoal: Boolean,
        val peerFrom: String?,
        val peerLink: String?,
    ) : TranscriptItem
    /**
     * Agent and Thought have the same fields but are distinct classes, so an Agent and a Thought
     * with equal id and text still compare unequal.
     */
    data class Agent(override val id: String, val text: String) : TranscriptItem
    data class Thought(override val id: String, val text: String) : TranscriptItem
    data class Tool(
        override val id: String,
        val title: String,
        val kind: String?,
        val status: String?,
        val detail: String?,
        val output: String?,
        val diffs: List<ToolDiff>,
        val images: List<ToolImage>,
        val startedAt: String?,
        val updatedAt: String?,
    ) : TranscriptItem
    data class Plan(override val id: String, val entries: List<PlanEntry>) : TranscriptItem {
        /** The plan is a single transcript entry with the fixed id "plan". */
        constructor(entries: List<PlanEntry>) : this("plan", entries)
    }
    data class Question(
        override val id: String,
        val questionId: String,
        val message: String,
        val simple: Boolean,
        val closed: String?,
        val fields: List<QuestionField>,
    ) : TranscriptItem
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
     * sentences is a mutable ArrayList, so changing it after construction changes this item's
     * equals and hashCode.
     */
    data class Connections(override val id: String, val sentences: ArrayList<String>) : TranscriptItem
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
    data class Notice(override val id: String, val text: String, val kind: NoticeKind) : TranscriptItem
}
