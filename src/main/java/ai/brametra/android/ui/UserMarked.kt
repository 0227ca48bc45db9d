package ai.brametra.android.ui

import ai.brametra.android.daemon.Content
import ai.brametra.android.daemon.Content.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

// Builds the annotated text of the user's text items, inserting find marks where a find is active.
@Composable
fun List<Content>.userMarked(): AnnotatedString? {
    // Without an active find, this returns null rather than unmarked text.
    if (LocalFindMarks.current == null) return null
    val pieces = filterIsInstance<Text>()
    return buildAnnotatedString {
        pieces.forEachIndexed { i, it ->
            if (i > 0) append("\n")
            // Keys count text items only, skipping other content, so the first and second texts
            // get "u0" and "u1".
            append(findMarked(it.text, "u$i"))
        }
    }
}
