package org.talrelix.terminal

import kotlin.text.*

import java.io.Serializable
import java.util.regex.Pattern
import kotlin.sequences.TakeWhileSequence

/**
 * An immutable regular expression that delegates matching to a compiled [Pattern].
 */
public class Regex : Serializable {
    @JvmField
    public val nativePattern: Pattern

    /**
     * Compiles [pattern] for case-insensitive, Unicode-aware matching; [option] is not consulted.
     */
    public constructor(pattern: String, @Suppress("UNUSED_PARAMETER") option: Int) {
        // Both flags are needed for case-insensitive matching beyond ASCII; option has no effect
        // on the compiled pattern.
        nativePattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    }

    public constructor(pattern: String) {
        nativePattern = Pattern.compile(pattern)
    }

    /**
     * Returns the string form of the compiled pattern.
     */
    override fun toString(): String = nativePattern.toString()

    /**
     * Replaces all occurrences of this regular expression in the specified [input] string
     * with the specified [replacement] expression.
     *
     * @param input The string to match this regular expression.
     * @param replacement The expression to be substituted for each match.
     */
    public fun replace(input: CharSequence, replacement: String): String =
        nativePattern.matcher(input).replaceAll(replacement)

    /**
     * Replaces all occurrences of this regular expression in the specified [input] string
     * with the specified [transform] expression.
     *
     * @param input The string to match this regular expression.
     */
    public fun replace(input: CharSequence, transform: (MatcherMatchResult) -> CharSequence): String {
        val matcher = nativePattern.matcher(input)
        var nextIndex = 0
        var currentMatchResult: MatcherMatchResult =
            (if (matcher.find(nextIndex)) MatcherMatchResult(matcher, input) else null) ?: return input.toString()
        val length = input.length
        // Sized to the input length; the builder grows if replacements are longer than what they
        // replace.
        val sb = StringBuilder(length)
        do {
            sb.append(input, nextIndex, currentMatchResult.range.first)
            sb.append(transform(currentMatchResult))
            // range.last is treated as inclusive, so copying resumes one character past the match.
            nextIndex = currentMatchResult.range.last + 1
            // With no further match the loop exits, and the tail after the last match is copied
            // below.
            currentMatchResult = currentMatchResult.next() ?: break
        } while (nextIndex < length)
        // Skipped when the last match ends exactly at the end of the input.
        if (nextIndex < length) {
            sb.append(input, nextIndex, length)
        }
        return sb.toString()
    }

    /**
     * Attempts to match the entire [input] string, starting from the beginning, against the pattern.
     *
     * @param input The string to match the pattern against.
     * @return The match if the input matches, or null if it does not match.
     */
    public fun matchEntire(input: String): MatcherMatchResult? {
        val matcher = nativePattern.matcher(input)
        // matches() requires the whole input to match, not just a prefix.
        return if (matcher.matches()) MatcherMatchResult(matcher, input) else null
    }

    public companion object {
        /**
         * Returns a sequence of all occurrences of [regex] within [input], searching from index 0.
         */
        @JvmStatic
        public fun `findAll$default`(regex: Regex, input: CharSequence): TakeWhileSequence<MatcherMatchResult> {
            if (input.length < 0) throw IndexOutOfBoundsException("Start index out of bounds: 0, input length: ${input.length}")

            // Class id 0 selects the branch that searches for the first match from index 0.
            val firstMatch = `Regex$$ExternalSyntheticLambda0`(regex, input, 0)
            return TakeWhileSequence(firstMatch, `Regex$findAll$2`.INSTANCE, 2)
        }
    }
}
