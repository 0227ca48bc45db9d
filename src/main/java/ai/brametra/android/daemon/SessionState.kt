package ai.brametra.android.daemon

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement

val QUIET_NOTICES = setOf("auto_compact", "choice_unavailable", "agent_updated")

// Folds one event into the session summary; events at or before lastSeq are ignored.
fun SessionInfo.applying(envelope: EventEnvelope): SessionInfo {
    if (envelope.seq <= lastSeq) return this
    val ev = envelope.event
    // Title and permissions become null when absent, while status, agent and cwd keep their old
    // values. Pending counters never drop below zero. A user_message clears a goal that is not
    // running unless its source is a goal.
    val next = when (envelope.type) {
        "status" -> copy(status = envelope.string("status") ?: status)
        "title" -> copy(title = envelope.string("title"))
        "agent" -> copy(
            agent = envelope.string("agent") ?: agent,
            config = ev["config"]?.let {
                // A missing or undecodable config empties the list here. A "config" event keeps
                // the old one instead.
                runCatching { DaemonJson.decodeFromJsonElement(ListSerializer(ConfigOption.serializer()), it) }.getOrNull()
            } ?: emptyList(),
            keys = (ev["keys"] as? JsonObject)?.let { o ->
                o.mapNotNull { (k, v) -> (v as? JsonPrimitive)?.content?.let { k to it } }.toMap()
            } ?: keys,
        )

        "permissions" -> copy(permissions = envelope.string("permissions"))
        "cwd" -> copy(cwd = envelope.string("cwd") ?: cwd)
        "config" -> copy(
            config = runCatching {
                // A missing "options" throws on !!, and like a decode error it keeps the previous
                // config.
                DaemonJson.decodeFromJsonElement(
                    ListSerializer(ConfigOption.serializer()), ev["options"]!!
                )
            }.getOrElse { config },
        )

        "usage" -> copy(
            usage = ContextUsage(used = envelope.long("used") ?: 0, size = envelope.long("size") ?: 0),
            cost = (ev["cost"] as? JsonObject)?.let {
                // A missing or bad cost keeps the old one, but missing usage fields become 0.
                runCatching { DaemonJson.decodeFromJsonElement(Cost.serializer(), it) }.getOrNull()
            } ?: cost,
        )

        "approval_request" -> copy(pendingApprovals = pendingApprovals + 1)
        "approval_resolved" -> copy(pendingApprovals = maxOf(pendingApprovals - 1, 0))
        "question" -> copy(pendingQuestions = pendingQuestions + 1)
        "question_closed" -> copy(pendingQuestions = maxOf(pendingQuestions - 1, 0))
        "goal" -> copy(goal = runCatching { DaemonJson.decodeFromJsonElement<GoalState>(ev) }.getOrNull())
        "compact_at" -> copy(compactAt = envelope.long("compact_at")?.toInt())
        "user_message" ->
            if (goal == null || goal.state == "running"
                || envelope.string("source") in setOf("goal", "user_goal")) this
            else copy(goal = null)

        else -> this
    }
    // Unknown types still advance lastSeq, so they are skipped on replay. For example, lastSeq 5
    // and seq 7 give 7.
    return next.copy(lastSeq = maxOf(next.lastSeq, envelope.seq), updatedAt = maxOf(next.updatedAt, envelope.at))
}
