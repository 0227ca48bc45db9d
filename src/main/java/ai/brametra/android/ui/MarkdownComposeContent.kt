/*
 * Renders a held AnnotatedString in a given TextStyle when invoked with a composer and a changed
 * value, and returns Unit. Ids 0 and 1 hand both to LinkText. Every other id, including the
 * default 2, draws a Text padded 16 dp at the end and tagged "code".
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

class MarkdownComposeContent(
    private val string: AnnotatedString,
    private val style: TextStyle,
    classId: Byte = 2,
) : (Any?, Any?) -> Any? {
    @Suppress("UNUSED_PARAMETER")
    constructor(
        string: AnnotatedString,
        style: TextStyle,
        changed: Int,
        classId: Byte,
    ) : this(string, style, classId)

    override fun invoke(composer: Any?, changed: Any?): Any? { when (classId.toInt()) {
    // Ids 0 and 1 ignore the incoming changed value and pass updateChangedFlags(1) instead.
    0 -> callComposable(composer as Composer, updateChangedFlags(1)) { LinkText(string, style) }
    1 -> callComposable(composer as Composer, updateChangedFlags(1)) { LinkText(string, style) }
    else -> {
        // On this path changed must be an Int and composer a GapComposer, or the casts throw.
        val flags = changed as Int
        val gapComposer = composer as GapComposer
        // Skip the content when nothing it reads has changed.
        if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            callComposable(gapComposer, 0) { Text(text = string, modifier = Modifier.padding(end = 16.dp).testTag("code"), style = style) }
        } else {
            // When the content is skipped, the composer still moves to the end of the group.
            gapComposer.skipToGroupEnd()
        }
    }
}
    return Unit }
    private val classId: Byte = classId
}
