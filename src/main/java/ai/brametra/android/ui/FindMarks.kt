/*
 * Highlights find matches in composed text: when a FindMarks is provided, findMarked finds the
 * query's ranges in the plain text and layers background styles over a copy, singling out the
 * current match by leaf id and ordinal.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.FindText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/** The find query, and which match is the current one. */
data class `FindMarks`(val `query`: String, val `currentLeaf`: String?, val `currentOrdinal`: Int)

/** Where to mark matches and which match is current. Absent ⇒ nothing is marked. */
val LocalFindMarks = staticCompositionLocalOf<FindMarks?> { null }

/** Marks the find query's matches in [text]; styles already on [text] are kept. */
@Composable
internal fun findMarked(text: AnnotatedString, leafId: String): AnnotatedString {
    val marks = LocalFindMarks.current ?: return text
    // A background luminance below 0.5 counts as a dark theme and picks the dark match colour.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val ranges = FindText.ranges(marks.query, text.text)
    if (ranges.isEmpty()) return text
    return buildAnnotatedString {
        append(text)
        // The index i is the match's ordinal within this leaf, compared against currentOrdinal.
        ranges.forEachIndexed { i, r ->
            val current = marks.currentLeaf == leafId && marks.currentOrdinal == i
            // Each range is inclusive but addStyle takes an exclusive end, so a match at 3..5 is
            // styled from 3 until 6.
            addStyle(
                if (current) SpanStyle(background = FindColors.current, color = FindColors.currentText)
                else SpanStyle(background = if (dark) FindColors.matchDark else FindColors.matchLight),
                r.first,
                r.last + 1,
            )
        }
    }
}

/** [findMarked] for a plain string. */
@Composable
internal fun findMarked(text: String, leafId: String): AnnotatedString =
    findMarked(AnnotatedString(text), leafId)
