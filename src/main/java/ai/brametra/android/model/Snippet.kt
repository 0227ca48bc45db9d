/*
 * Describes a command snippet as a serializable value: the template text, how it targets servers
 * by id or tag, a sort key and an update stamp. Placeholder names are parsed from the command on
 * every read rather than stored, and isFor matches a Server by its id and stored tags. Because the
 * id is regenerated on each decode, decoding the same data twice gives snippets with different
 * ids, which are unequal as data classes.
 */
package ai.brametra.android.model

import ai.brametra.android.sync.isoSeconds
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A reusable command template.
 *
 * `{{placeholder}}` tokens in [command] mark values to fill in. A snippet
 * applies to the servers listed in [servers] and to servers whose stored tags
 * match one of [tags].
 *
 * [id] is `@Transient`: it is not serialized and is freshly generated on decode.
 */
@Serializable
data class Snippet(
    @Transient
    val id: String = UUID.randomUUID().toString().uppercase(),
    val name: String,
    val command: String,
    val note: String = "",
    val run: Boolean = false,
    val servers: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val sort: Int = 0,
    /** ISO-8601 timestamp at seconds precision; defaults to the current time. */
    val updatedAt: String = isoSeconds(System.currentTimeMillis()),
    /** Pinned snippets are listed first. */
    val pinned: Boolean = false,
) {
    /** `{{name}}` placeholders in [command], trimmed, in order, de-duplicated;
     *  empty ones are dropped. Only double-braced tokens count. */
    val placeholders: List<String>
        get() =
            Regex("\\{\\{([^{}]*)}}").findAll(command)
                .map { it.groupValues[1].trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .toList()

    /** [command] with each `{{name}}` replaced by its value in [values] (none: empty). */
    @Suppress("UNCHECKED_CAST")
    fun expand(values: Map<String, String>): String =
        Regex("\\{\\{([^{}]*)}}").replace(command, SnippetExternalSyntheticLambda0(values, 0) as (MatchResult) -> CharSequence)

    /** Whether this snippet applies to [server]: its id is listed in [servers],
     *  or one of its stored tags matches one of [tags] ignoring case. With empty
     *  [servers] and empty [tags] this is false. */
    fun isFor(server: Server): Boolean {
        // A listed id returns at once, so the tag check runs only when the id is absent; for
        // example, servers ["A"] matches a server with id "A" whatever its tags.
        if (servers.contains(server.id)) return true
        // A null storedTags counts as no tags and gives false. Tags ["Prod"] match stored tags
        // ["prod"]. Every snippet tag is checked against every stored tag.
        return tags.any { t -> server.storedTags.orEmpty().any { it.equals(t, ignoreCase = true) } }
    }
}
