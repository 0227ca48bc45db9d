package ai.brametra.android.daemon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * A session as reported by the daemon.
 *
 * `lastSeq`/`readSeq` are decoded with `WholeLong` and the counters
 * (`pendingApprovals`/`pendingQuestions`/`queuedPrompts`, `compactAt`) with
 * `WholeInt`; `config`, `context`, `cost` and `goal` use lenient serializers.
 */
@Serializable
data class SessionInfo(
    val id: String,
    val agent: String = "",
    val title: String? = null,
    val cwd: String = "",
    val status: String = "idle",
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("updated_at")
    val updatedAt: String = "",
    @SerialName("last_seq")
    @Serializable(with = WholeLong::class)
    val lastSeq: Long = 0,
    @SerialName("pending_approvals")
    @Serializable(with = WholeInt::class)
    val pendingApprovals: Int = 0,
    @SerialName("pending_questions")
    @Serializable(with = WholeInt::class)
    val pendingQuestions: Int = 0,
    @SerialName("queued_prompts")
    @Serializable(with = WholeInt::class)
    val queuedPrompts: Int = 0,
    @Serializable(with = LenientConfig::class)
    val config: List<ConfigOption> = emptyList(),
    @Serializable(with = LenientContext::class)
    val context: ContextUsage? = null,
    @Serializable(with = LenientCost::class)
    val cost: Cost? = null,

    // ---- Enriched fields ----
    val permissions: String? = null,
    /** Per-session compaction-trigger override. */
    @SerialName("compact_at")
    @Serializable(with = WholeInt::class)
    val compactAt: Int? = null,
    @Serializable(with = LenientGoal::class)
    val goal: GoalState? = null,
    @SerialName("schedule_id")
    val scheduleId: String? = null,
    val keys: Map<String, String>? = null,
    @SerialName("archived_at")
    val archivedAt: String? = null,
    @SerialName("forked_from")
    val forkedFrom: String? = null,
    val unread: Boolean? = null,
    /** Read position, as a sequence number. */
    @SerialName("read_seq")
    @Serializable(with = WholeLong::class)
    val readSeq: Long? = null,
) {
    /**
     * Why this session needs the user's attention right now, or `null` when
     * it doesn't.
     *
     * Priority: a blocked goal; otherwise an error status; otherwise a
     * question for the user while no approvals are pending; otherwise a
     * "needs_approval" status or any pending approval; otherwise `null`.
     */
    val attentionText: String?
        get() = when {
            goal?.state == "blocked" -> "Goal blocked"
            status == "error" -> "Error"
            pendingQuestions > 0 && pendingApprovals == 0 -> "Question for you"
            status == "needs_approval" || pendingApprovals > 0 -> "Needs approval"
            else -> null
        }

    val working: Boolean get() = status == "working"
    /**
     * True only when `unread` is explicitly `true`. A `null` value means
     * "no unread signal", so it reads as `false`, never as unread.
     */
    val isUnread: Boolean get() = unread == true
    /** Looks up a config option by its category. */
    fun option(category: String): ConfigOption? = config.firstOrNull { it.category == category }
}

/** How the chat looks once a configure applies: a given agent or keys replace the current ones, and
 *  each option named in [config] shows its new value. */
fun SessionInfo.configured(agent: String?, keys: Map<String, String>?, config: Map<String, String>): SessionInfo = copy(
    agent = agent ?: this.agent,
    keys = keys ?: this.keys,
    config = this.config.map { option -> config[option.id]?.let { option.copy(currentValue = JsonPrimitive(it)) } ?: option },
)
