/*
 * Folds a chat's numbered event stream into two views: SessionInfo.applying updates the compact
 * summary, and SessionState keeps transcript rows, slash commands, peer links and trimmed-event
 * marks. SessionState.apply is the entry point: it drops events whose seq is not above its
 * lastSeq, folds the summary, records trimmed flags, then hands the event to applyEvent. Rows
 * carry string ids, and upsert swaps a row with the same id in place, so tool updates or approval
 * resolutions rewrite earlier rows. Events must be applied in rising seq order; replaying older
 * ones changes nothing.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement

val QUIET_NOTICES = setOf("auto_compact", "choice_unavailable", "agent_updated")

// Folds one event into the session summary; events at or before lastSeq are ignored.
fun SessionInfo.applying(envelope: EventEnvelope): SessionInfo {
    // Example: with lastSeq 10, an envelope with seq 10 or 9 returns this summary untouched, so
    // replays are harmless.
    if (envelope.seq <= lastSeq) return this
    // The approval and question counters rise on each request and fall on each close, floored at 0
    // so a close without a matching request never goes negative.
    val ev = envelope.event
    // Unlisted types only move lastSeq and updatedAt below. title and permissions take the event's
    // value even when null, while status, agent and cwd then keep the old one. A user_message
    // clears the goal only when it exists, is not running, and the source is neither goal nor
    // user_goal.
    val next = when (envelope.type) {
        "status" -> copy(status = envelope.string("status") ?: status)
        "title" -> copy(title = envelope.string("title"))
        "agent" -> copy(
            agent = envelope.string("agent") ?: agent,
            config = ev["config"]?.let {
                // config is replaced by the event's list, or emptied when that is missing or
                // undecodable; keys keeps only primitive values and stays as it was without a keys
                // object.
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
                // A missing options field makes the !! throw inside runCatching, so both a missing
                // and a malformed list leave config as it was.
                DaemonJson.decodeFromJsonElement(
                    ListSerializer(ConfigOption.serializer()), ev["options"]!!
                )
            }.getOrElse { config },
        )

        "usage" -> copy(
            context = ContextUsage(envelope.long_("used") ?: 0, envelope.long_("size") ?: 0),
            cost = (ev["cost"] as? JsonObject)?.let {
                // Missing used or size counts become 0, but a missing or undecodable cost keeps
                // the previous one.
                runCatching { DaemonJson.decodeFromJsonElement(Cost.serializer(), it) }.getOrNull()
            } ?: cost,
        )

        "approval_request" -> copy(pendingApprovals = pendingApprovals + 1)
        "approval_resolved" -> copy(pendingApprovals = maxOf(pendingApprovals - 1, 0))
        "question" -> copy(pendingQuestions = pendingQuestions + 1)
        "question_closed" -> copy(pendingQuestions = maxOf(pendingQuestions - 1, 0))
        "goal" -> copy(goal = runCatching { DaemonJson.decodeFromJsonElement<GoalState>(ev) }.getOrNull())
        "compact_at" -> copy(compactAt = envelope.long_("compact_at")?.toInt())
        "user_message" ->
            if (goal == null || goal.state == "running"
                || envelope.string("source") in setOf("goal", "user_goal")) this
            else copy(goal = null)

        else -> this
    }
    // Both values only move forward: updatedAt keeps whichever of the two is greater in string
    // order, so an older at never moves it back.
    return next.copy(lastSeq = maxOf(next.lastSeq, envelope.seq), updatedAt = maxOf(next.updatedAt, envelope.at))
}

/** The chat's state, folded from its events. */
class SessionState(var info: SessionInfo) {
    /**
     * Own cursor of the last applied seq, separate from info.lastSeq; starting at 0, any positive
     * seq is applied.
     */
    var lastSeq: Long = 0
    /**
     * Transcript rows in display order; keyed rows go through upsert, while notices and connection
     * notes are appended with the seq as id.
     */
    val items = mutableListOf<TranscriptItem>()
    var commands: List<SlashCommand> = emptyList()
    var links: List<ConnectionsNote.Link> = emptyList()
    /** Sequences of the events flagged as trimmed, by the id of the item each one belongs to. */
    val trimmed = mutableMapOf<String, MutableSet<Long>>()

    /**
     * A chunk of the same kind as the last row is appended to it, keeping that row's first id.
     * Example: Agent row 5 holding Hel plus agent_message seq 6 with lo gives Agent row 5 holding
     * Hello; a thought in between starts a new row.
     */
    fun appendText(id: String, text: String, thought: Boolean) {
        val last = items.lastOrNull()
        when {
            last is TranscriptItem.Agent && !thought ->
                items[items.size - 1] = TranscriptItem.Agent(last.id, last.text + text)
            last is TranscriptItem.Thought && thought ->
                items[items.size - 1] = TranscriptItem.Thought(last.id, last.text + text)
            else ->
                items.add(if (thought) TranscriptItem.Thought(id, text) else TranscriptItem.Agent(id, text))
        }
    }

    /** Folds one event into the state; events at or below the last applied sequence are skipped. */
    fun apply(envelope: EventEnvelope) {
        val event = envelope.event
        val seq = envelope.seq
        if (seq <= lastSeq) return
        // Advanced before folding, so an event that fails below still counts as applied and a
        // replay will not retry it.
        lastSeq = seq
        // The event also folds into the chat's summary; if that fails the summary stays as it was.
        info = runCatching { info.applying(envelope) }
            .onFailure { daemonWarning("couldn't apply ${envelope.type} to the chat's summary", it) }
            .getOrDefault(info)
        // Remember which item each event flagged as trimmed belongs to.
        if (isTrue(event["trimmed"])) {
            // The key matches the id the row gets in applyEvent: user:<client_id> for a user
            // message with a client id, tool:<tool_call_id> for tool events, the seq as text
            // otherwise. Example: a trimmed tool_call_update seq 42 for call c7 adds 42 under
            // tool:c7.
            val key = when (envelope.type) {
                "user_message" -> envelope.string("client_id")?.let { "user:$it" } ?: seq.toString()
                "tool_call", "tool_call_update" -> "tool:${event["tool_call_id"].text}"
                else -> seq.toString()
            }
            trimmed.getOrPut(key) { mutableSetOf() }.add(seq)
        }
        // A failing event leaves a notice in place of its content; changes applyEvent made before
        // throwing stay as they are.
        try {
            applyEvent(envelope)
        } catch (e: Exception) {
            daemonWarning("couldn't read a ${envelope.type} event", e)
            val unreadable = TranscriptItem.Notice(
                id = "unreadable:$seq",
                text = "Hewy couldn't show part of this chat here (${envelope.type.ifEmpty { "an event" }}).",
                kind = NoticeKind.INFO,
            )
            upsert(unreadable)
        }
    }

    /**
     * Does no seq check of its own, so direct calls skip the duplicate filtering in apply; rows
     * that are only appended use the seq as id.
     */
    fun applyEvent(envelope: EventEnvelope) {
        val event = envelope.event
        val ts = envelope.at
        val id = envelope.seq.toString()
        // Unlisted types add nothing to the transcript, though apply has already folded them into
        // info.
        when (envelope.type) {
            "user_message" -> {
                val fromGoal = envelope.string("source") == "goal"
                val content = Content.list(event["content"])
                val active = items.lastOrNull() as? TranscriptItem.Goal
                // Goal-driven prompts are hidden: any message with source goal, and a sourceless
                // one starting with Your goal: while the last row is a running goal.
                if (fromGoal || (envelope.string("source") == null && active?.goal?.state == "running" &&
                        plainText(content).startsWith("Your goal:"))
                ) return
                val from = event["from"] as? JsonObject
                // Joins the sender's name and server, dropping missing parts; example: name bot
                // and server home give bot on home, name alone gives bot.
                val fromLine = from?.let {
                    listOfNotNull(it["name"].text, it["server"].text).joinToString(" on ")
                }
                // Keyed by the client's id when there is one, so the same row is replaced.
                val clientId = envelope.string("client_id")
                // The source picks the flags: schedule and user_goal mark the row, and only a peer
                // message gets peerFrom and peerLink.
                upsert(
                    TranscriptItem.User(
                        id = clientId?.let { "user:$it" } ?: id,
                        content = content,
                        at = ts,
                        fromSchedule = envelope.string("source") == "schedule",
                        startsGoal = envelope.string("source") == "user_goal",
                        peerFrom = if (envelope.string("source") == "peer") fromLine else null,
                        peerLink = if (envelope.string("source") == "peer") {
                            (event["from"] as? JsonObject)
                                ?.get("link_id")
                                .text
                        } else {
                            null
                        },
                    ),
                )
            }
            "agent_message" -> appendText(id, envelope.string("text") ?: "", thought = false)
            "agent_thought" -> appendText(id, envelope.string("text") ?: "", thought = true)
            "tool_call", "tool_call_update" -> {
                val toolId = "tool:${event["tool_call_id"].text}"
                // A missing row, or a row with this id that is not a Tool, starts from a blank
                // Tool that upsert then puts in its place.
                var tool = items.getOrNull(index(toolId)) as? TranscriptItem.Tool ?: TranscriptItem.Tool(id = toolId, title = "", kind = null, status = null, detail = null)
                // startedAt is set once from the first non-empty timestamp; updatedAt follows each
                // non-empty one.
                tool = tool.copy(startedAt = tool.startedAt ?: ts.ifEmpty { null }, updatedAt = ts.ifEmpty { tool.updatedAt })
                // An empty title is ignored so an update cannot blank it, while kind and status
                // below are overwritten whenever present.
                event["title"].text?.takeIf { it.isNotEmpty() }?.let { tool = tool.copy(title = it) }
                event["kind"].text?.let { tool = tool.copy(kind = it) }
                event["status"].text?.let { tool = tool.copy(status = it) }
                (event["raw_input"] as? JsonObject)?.get("description").text?.let { tool = tool.copy(detail = it) }
                (event["content"] as? JsonArray)?.let { parts ->
                    val texts = mutableListOf<String>()
                    val diffs = mutableListOf<Diff>()
                    val images = mutableListOf<Content.Image>()
                    // Only parts of type content (text or image) and diff are read; other types,
                    // and parts that are not objects, are skipped.
                    for (part in parts) {
                        val wrapper = part as? JsonObject ?: continue
                        when (wrapper["type"].text) {
                            "content" -> {
                                val content = wrapper["content"] ?: continue
                                when (val item = Content.parse(content)) {
                                    is Content.Text -> texts.add(item.text)
                                    is Content.Image -> images.add(item)
                                    else -> {}
                                }
                            }
                            "diff" -> {
                                // A diff without a path is dropped; a missing new_text becomes an
                                // empty string, while old_text may stay null.
                                val path = wrapper["path"].text ?: continue
                                diffs.add(Diff(path, wrapper["old_text"].text, wrapper["new_text"].text ?: ""))
                            }
                        }
                    }
                    val output = texts.joinToString("\n")
                    // Empty text output keeps the earlier output, but diffs and images are
                    // replaced by this event's lists, even empty ones, whenever a content array is
                    // present.
                    tool =
                        tool.copy(output = output.ifEmpty { tool.output }, diffs = diffs, images = images)
                }
                // raw_output is only a fallback, used while no content text has ever filled
                // output.
                if (tool.output == null) {
                    event["raw_output"].text?.let { tool = tool.copy(output = it) }
                }
                upsert(tool)
            }
            "plan" -> {
                val entries = runCatching {
                    DaemonJson.decodeFromJsonElement<List<PlanEntry>?>(
                        event["entries"] ?: return@runCatching null,
                    )
                }.getOrNull() ?: emptyList()
                upsert(TranscriptItem.Plan(entries))
            }
            "goal" -> {
                // A goal event that fails to decode is dropped without touching the transcript.
                val goal = runCatching { DaemonJson.decodeFromJsonElement<GoalState>(event) }.getOrNull()
                    ?: return
                // Without a goal id, the update belongs to the last goal still running.
                val itemId = goal.goalId?.let { "goal:$it" } ?: (items.lastOrNull {
                    it is TranscriptItem.Goal && it.goal.state == "running"
                })?.id ?: "goal:$id"
                // Example: an update with no goal id while the last running goal row is goal:g1
                // rewrites that row; with no running goal row it becomes a new row goal:<seq>.
                upsert(TranscriptItem.Goal(itemId, goal))
            }
            "approval_request" -> {
                val raw = event["raw_input"] as? JsonObject
                // Keyed by approval_id, so a re-sent request replaces its row as unresolved; a
                // missing id gives the key approval:null. signatureRequired is null without the
                // field and true only for on.
                upsert(
                    TranscriptItem.Approval(
                        id = "approval:${envelope.string("approval_id")}",
                        approvalId = envelope.string("approval_id") ?: "",
                        title = envelope.string("title") ?: "",
                        description = raw?.get("description").text,
                        options = runCatching {
                            DaemonJson.decodeFromJsonElement<List<ApprovalOption>?>(
                                event["options"] ?: return@runCatching null,
                            )
                        }.getOrNull() ?: emptyList(),
                        actionHash = envelope.string("action_hash"),
                        signatureRequired = event["signature_required"].text?.let { it == "on" },
                        resolved = false,
                        chosenOptionId = null,
                        deviceId = null,
                        reason = null,
                    ),
                )
            }
            "approval_resolved" -> {
                val i = index("approval:${envelope.string("approval_id")}")
                // A resolution with no matching Approval row is ignored; otherwise the row is
                // replaced in place, keeping its position.
                val existing = items.getOrNull(i) as? TranscriptItem.Approval ?: return
                items[i] = existing.copy(
                    resolved = true,
                    chosenOptionId = envelope.string("option_id"),
                    deviceId = envelope.string("device_id"),
                    reason = envelope.string("reason"),
                )
            }
            "question" -> {
                // Each property of the schema becomes a field; a question without any is a simple one.
                val schemaObject = event["schema"] as? JsonObject
                val properties = schemaObject?.get("properties") as? JsonObject
                // The question counts as simple when this list is empty, including when every
                // property fails to parse.
                val simple = if (properties != null) {
                    val required = (schemaObject["required"] as? JsonArray)
                        ?.mapNotNull { it.text }?.toSet() ?: emptySet()
                    properties.mapNotNull { (key, value) ->
                        val property = value as? JsonObject ?: return@mapNotNull null
                        val values = (property["enum"] as? JsonArray)?.mapNotNull { it.text } ?: emptyList()
                        // enumNames are used only when they match enum one to one; example: enum
                        // a, b with enumNames A gives titles a, b.
                        QuestionField(
                            name = key,
                            title = property["title"].text ?: key,
                            description = property["description"].text,
                            type = property["type"].text ?: "string",
                            choices = values,
                            choiceTitles = (property["enumNames"] as? JsonArray)?.mapNotNull { it.text }
                                ?.takeIf { it.size == values.size } ?: values,
                            required = key in required,
                            default = property["default"].text,
                        )
                    }
                } else {
                    emptyList()
                }
                // Keyed by question_id, so a re-sent question replaces its row and reopens it.
                upsert(
                    TranscriptItem.Question(
                        id = "question:${envelope.string("question_id")}",
                        questionId = envelope.string("question_id") ?: "",
                        message = envelope.string("message") ?: "",
                        simple = simple.isEmpty(),
                        closed = null,
                        fields = simple,
                    ),
                )
            }
            "question_closed" -> {
                val i = index("question:${envelope.string("question_id")}")
                val existing = items.getOrNull(i) as? TranscriptItem.Question ?: return
                items[i] = existing.copy(closed = envelope.string("action") ?: "cancel")
            }
            "forked" -> {
                val title = envelope.string("title")?.takeIf { it.isNotEmpty() } ?: "another chat"
                // Appended as a divider keyed by seq; an empty or missing title reads as another
                // chat.
                items.add(TranscriptItem.Notice(id = id, text = "Forked from $title", kind = NoticeKind.DIVIDER))
            }
            "notice" -> {
                val text = (envelope.string("text") ?: "").removePrefix("Warning: ")
                // A quiet kind or an info level gives INFO; anything else, including no level, is
                // a WARNING. A leading Warning: is stripped first.
                val kind = if (envelope.string("kind") in QUIET_NOTICES || envelope.string("level") == "info") {
                    NoticeKind.INFO
                } else {
                    NoticeKind.WARNING
                }
                items.add(TranscriptItem.Notice(id = id, text = text, kind = kind))
            }
            "error" -> {
                // needsCredentialFor is set only for needs_credential errors, empty when agent is
                // missing; outdated is built only for agent_outdated ones.
                items.add(
                    TranscriptItem.Notice(
                        id = id,
                        text = envelope.string("message") ?: "Error",
                        kind = NoticeKind.ERROR,
                        needsCredentialFor = if (envelope.string("kind") == "needs_credential") envelope.string("agent") ?: "" else null,
                        outdated = if (envelope.string("kind") == "agent_outdated") {
                            // Without a usable update_to, offer the tested version, or the latest once that one is installed.
                            val installed = envelope.string("installed")
                            val tested = envelope.string("tested")
                            // Example: with no usable update_to, installed 1.2 and tested 1.2 give
                            // latest; installed 1.1 and tested 1.2, or no installed version, give
                            // tested. A blank detail becomes null.
                            AgentOutdated(
                                agent = envelope.string("agent") ?: "",
                                installed = installed,
                                tested = tested,
                                latest = envelope.string("latest"),
                                updateTo = envelope.string("update_to")
                                    ?.takeIf { it == "tested" || it == "latest" }
                                    ?: if (installed != null && installed == tested) "latest" else "tested",
                                detail = envelope.string("detail")?.takeIf { it.isNotBlank() },
                            )
                        } else {
                            null
                        },
                    ),
                )
            }
            "cwd" -> items.add(TranscriptItem.Notice(id = id, text = "Now working in ${envelope.string("cwd")}", kind = NoticeKind.INFO))
            "keys" -> items.add(TranscriptItem.Notice(id = id, text = "The chat's keys changed", kind = NoticeKind.INFO))
            "agent" -> {
                // The old commands are dropped until the next commands event; the notice prefers
                // the agent's name to its id.
                commands = emptyList()
                items.add(TranscriptItem.Notice(id = id, text = "Switched to ${envelope.string("name") ?: envelope.string("agent")}", kind = NoticeKind.INFO))
            }
            "commands" -> commands = runCatching {
                DaemonJson.decodeFromJsonElement<List<SlashCommand>?>(
                    event["commands"] ?: return@runCatching null,
                )
            }.getOrNull() ?: emptyList()
            "connections" -> {
                // An undecodable links list returns early, leaving links and the transcript as
                // they were.
                val next = runCatching {
                    ConnectionsNote.json.decodeFromJsonElement(
                        ListSerializer(ConnectionsNote.Link.serializer()),
                        event["links"] ?: return@runCatching null,
                    )
                }.getOrNull() ?: return
                val wasThere = links
                // Links are matched by linkId alone, so a link whose send or receive flags change
                // produces no note.
                val added = next.filter { now -> wasThere.none { it.linkId == now.linkId } }
                val removed = wasThere.filter { was -> next.none { it.linkId == was.linkId } }
                val sentences = buildList {
                    fun side(list: List<ConnectionsNote.Link>) = ArrayList(list.map { ConnectionsNote.Name(it.linkId, it.peer.name, it.peer.server) })
                    // A new link that sends goes under SENDS even if it also receives; RECEIVES
                    // takes only receive-only links, and links with neither flag get no sentence.
                    val sends = added.filter { it.send }
                    if (sends.isNotEmpty()) add(ConnectionsNote.Sentence(ConnectionsNote.Kind.SENDS, side(sends)))
                    val receives = added.filter { !it.send && it.receive }
                    if (receives.isNotEmpty()) add(ConnectionsNote.Sentence(ConnectionsNote.Kind.RECEIVES, side(receives)))
                    if (removed.isNotEmpty()) add(ConnectionsNote.Sentence(ConnectionsNote.Kind.LOST, side(removed)))
                }
                // No row is added when nothing joined or left, but links is replaced either way.
                if (sentences.isNotEmpty()) {
                    items.add(TranscriptItem.Connections(id = id, sentences = ArrayList(sentences)))
                }
                links = next
            }
            "turn_end" -> when (envelope.string("stop_reason")) {
                "cancelled" -> items.add(TranscriptItem.Notice(id = id, text = "Stopped", kind = NoticeKind.INFO))
                "refusal" -> items.add(TranscriptItem.Notice(id = id, text = "The agent declined", kind = NoticeKind.INFO))
                "max_tokens" ->
                    items.add(TranscriptItem.Notice(id = id, text = "Stopped: the reply hit its length limit", kind = NoticeKind.INFO))

                // A normal end or no reason adds nothing; any unlisted reason is shown as an
                // error.
                null, "end_turn" -> {}
                else -> items.add(TranscriptItem.Notice(id = id, text = "Stopped by an error", kind = NoticeKind.ERROR))
            }
            "peer_message_out" -> {
                val to = event["to"] as? JsonObject
                upsert(
                    TranscriptItem.PeerOut(
                        id = "peer:${envelope.string("message_id")}",
                        messageId = envelope.string("message_id") ?: "",
                        to = listOfNotNull(to?.get("name").text, to?.get("server").text).joinToString(" on "),
                        text = envelope.string("text") ?: "",
                        status = envelope.string("status"),
                        reason = null,
                        linkId = envelope.string("link_id"),
                    ),
                )
            }
            "peer_message_status" -> {
                val i = index("peer:${envelope.string("message_id")}")
                val existing = items.getOrNull(i) as? TranscriptItem.PeerOut ?: return
                items[i] = existing.copy(status = envelope.string("status"), reason = envelope.string("reason"))
            }
        }
    }

    fun index(id: String): Int = items.indexOfFirst { it.id == id }

    /**
     * Replacing keeps the row's position in the transcript; a new id goes to the end.
     */
    fun upsert(item: TranscriptItem) {
        val i = index(item.id)
        if (i >= 0) items[i] = item else items.add(item)
    }
}
