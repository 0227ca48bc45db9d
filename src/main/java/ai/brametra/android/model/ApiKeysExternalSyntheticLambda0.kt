/*
 * Maps one untyped argument to a result picked by the numeric selector fixed at construction. Each
 * call casts the argument to the type its branch expects. The branch then reads a field, builds a
 * string, or changes a builder in place and returns Unit. Branches cover JSON builder options,
 * navigation back-stack popping, connection sentences, crash-report masking, hex formatting, regex
 * matches and snippet keys. No state changes between calls.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.ConnectionsNote
import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.sync.ManagedKey
import androidx.navigation.NavOptionsBuilder
import java.util.regex.Pattern
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonNamingStrategy

/**
 * Shared function object whose behaviour is selected by [classId].
 */
@OptIn(ExperimentalSerializationApi::class)
class ApiKeysExternalSyntheticLambda0(val classId: Byte) : (Any?) -> Any? {

    /**
     * Casts are unchecked, so an argument of the wrong type throws ClassCastException. Any
     * selector outside 0 to 28, negatives included, falls to the final snippet-name branch.
     */
    override fun invoke(obj: Any?): Any? {
        val snakeCase = JsonNamingStrategy.SnakeCase
        return when (classId.toInt()) {
            0 -> (obj as ApiKey).envName
            // Selectors 1, 2 and 3 behave the same: each pops the back stack up to the servers
            // route.
            1 -> {
                (obj as NavOptionsBuilder).popUpTo("servers")
                Unit
            }
            2 -> {
                (obj as NavOptionsBuilder).popUpTo("servers")
                Unit
            }
            3 -> {
                (obj as NavOptionsBuilder).popUpTo("servers")
                Unit
            }
            4 -> {
                // Builder branches differ only in the flags they set, and only selector 6 sets
                // coerceInputValues.
                val builder = obj as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.namingStrategy = snakeCase
                Unit
            }
            5 -> {
                val sentence = obj as ConnectionsNote.Sentence
                val kind = sentence.kind
                // For example, ordinal 0 yields the "can now message" prefix, then the listed
                // "name on server" entries, then a full stop.
                val prefix = when (kind.ordinal) {
                    0 -> "This chat can now message "
                    1 -> ""
                    2 -> "This chat is no longer connected to "
                    else -> throw NoWhenBranchMatchedException()
                }
                val entries = sentence.names.map { name -> name.name + " on " + name.server }
                // Only RECEIVES ends with the "can now message this chat." clause; every other
                // kind ends with a plain full stop.
                val suffix = if (kind == ConnectionsNote.Kind.RECEIVES) " can now message this chat." else "."
                prefix + ConnectionsNote.list(entries) + suffix
            }
            6 -> {
                val builder = obj as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                builder.coerceInputValues = true
                builder.namingStrategy = snakeCase
                Unit
            }
            7 -> (obj as Content.Text).text
            8 -> {
                // Selectors 8, 9 and 16 only check the argument's type and return Unit.
                obj as ManagedKey
                Unit
            }
            9 -> {
                obj as String
                Unit
            }
            10 -> {
                (obj as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            11 -> (obj as ApiKey).label.lowercase()
            12 -> {
                (obj as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            13 -> {
                (obj as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            14 -> ChatFind.text(obj as TranscriptItem)
            15 -> (obj as Content.Text).text
            16 -> {
                obj as String
                Unit
            }
            17 -> {
                (obj as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            18 -> {
                // Known code prefixes and dotted numbers are kept; any other match is masked as a host.
                val matchResult = obj as MatchResult
                if (CrashReports.CODE.any { matchResult.value.startsWith(it) }) {
                    matchResult.value
                } else if (Pattern.compile("\\d+(\\.\\d+)+").matcher(matchResult.value).matches()) {
                    matchResult.value
                } else {
                    "<host>"
                }
            }
            19 -> CrashReports.scrub(obj as String)
            // A negative byte prints as its unsigned value, so -1 gives ff and 10 gives 0a.
            20 -> String.format("%02x", obj as Byte)
            21 -> {
                val builder = obj as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }
            22 -> {
                val fileExtension = ReplyFilePaths.fileExtension((obj as MatchResult).value)
                // A match with no extension yields false without a set lookup.
                fileExtension != null && ReplyFilePaths.documentExtensions.contains(fileExtension)
            }
            23 -> (obj as MatchResult).range
            24 -> {
                (obj as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            25 -> {
                val jsonBuilder = obj as JsonBuilder
                jsonBuilder.ignoreUnknownKeys = true
                jsonBuilder.explicitNulls = false
                Unit
            }
            // The regex must have a first capturing group, or indexing groupValues throws.
            26 -> (obj as MatchResult).groupValues[1].trim()
            27 -> (obj as String).isNotEmpty()
            28 -> (obj as Snippet).sort
            else -> (obj as Snippet).name.lowercase()
        }
    }
}
