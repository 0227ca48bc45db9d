package ai.brametra.android.model

import android.icu.lang.UCharacter
import java.text.Normalizer

// Folding for find: marks stripped and case folded, plus the offset map back
// so highlight ranges index the raw display text.
abstract class FindText {
    // Folded text with, per folded char, the start and end of its source code point.
    class Folded(val text: String, val source: IntArray, val sourceEnd: IntArray)

    companion object {
        fun folded(s: String): Folded {
            val out = StringBuilder()
            val source = ArrayList<Int>()
            val sourceEnd = ArrayList<Int>()
            var i = 0
            while (i < s.length) {
                // Steps one code point at a time, so a surrogate pair is never split.
                val end = i + Character.charCount(s.codePointAt(i))
                val decomposed = Normalizer.normalize(s.substring(i, end), Normalizer.Form.NFD)
                // A code point that is only a mark leaves nothing, so it has no entry in the map.
                val unmarked = mark.replace(decomposed, "")
                val folded = UCharacter.foldCase(unmarked, 0)
                for (j in folded.indices) {
                    out.append(folded[j])
                    // Folding can expand: "ß" becomes "ss", and both chars map back to the same
                    // source range.
                    source.add(i)
                    sourceEnd.add(end)
                }
                i = end
            }
            return Folded(out.toString(), source.toIntArray(), sourceEnd.toIntArray())
        }

        fun ranges(needle: String, haystack: String): List<IntRange> {
            if (needle.isEmpty() || haystack.isEmpty()) return emptyList()
            val key = folded(needle).text
            // A needle of only marks folds to empty and would match everywhere, so it finds
            // nothing.
            if (key.isEmpty()) return emptyList()
            val hay = folded(haystack)
            val text = hay.text
            val out = mutableListOf<IntRange>()
            var from = 0
            while (from <= text.length - key.length) {
                val at = text.indexOf(key, startIndex = from)
                if (at < 0) break
                // Search resumes after the match, so hits never overlap.
                from = at + key.length
                val start = hay.source[at]
                // from - 1 is the match's last folded char; its sourceEnd is where its code point
                // ends.
                var stop = hay.sourceEnd[from - 1]
                // The rest of the composed cluster (combining marks) is part of
                // the same on-screen character; the highlight must cover it.
                while (stop < haystack.length && Character.getType(haystack[stop]) == Character.NON_SPACING_MARK.toInt()) stop++
                out.add(start until stop)
            }
            return out
        }

        val mark = Regex("\\p{Mn}")
    }
}
