@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui



import androidx.compose.foundation.internal.throwIllegalArgumentExceptionForNullCheck
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.text.TextStyle
import androidx.startup.StartupException


import java.util.Collections

import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

/** Starts a new polyline at (startX, startY) and appends a horizontal/vertical run to (deltaX, deltaY). */
fun SourceSpans.moveAndLineRelative(
    startX: Float,
    startY: Float,
    deltaX: Float,
    deltaY: Float,
) {
    moveTo(startX, startY)
    // Horizontal then vertical, both relative: start (2, 3) with delta (4, 5) passes (6, 3) and
    // ends at (6, 8).
    horizontalLineToRelative(deltaX)
    verticalLineToRelative(deltaY)
}

/** Lines to (x, y), appends a horizontal/vertical run of (deltaX, deltaY) and closes the subpath. */
fun SourceSpans.lineAndCloseRelative(
    x: Float,
    y: Float,
    deltaX: Float,
    deltaY: Float,
) {
    lineTo(x, y)
    horizontalLineToRelative(deltaX)
    verticalLineToRelative(deltaY)
    // close() draws back to the start of the current subpath.
    close()
}

/** Lines to (x1, y1), then to (x2, y2), and closes the subpath. */
fun SourceSpans.lineToTwiceAndClose(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
) {
    lineTo(x1, y1)
    lineTo(x2, y2)
    close()
}

/** Throws the null-check IllegalStateException carrying [message]. */
fun newNullCheckStateException(message: String): StartupException {
    throwIllegalStateExceptionForNullCheck(message)
    return StartupException(message)
}

/** Throws the null-check IllegalArgumentException carrying [message]. */
fun newNullArgumentException(message: String): StartupException {
    throwIllegalArgumentExceptionForNullCheck(message)
    return StartupException(message)
}

/** A new ClassCastException for a failed cast of [value]. */
fun newClassCastException(value: Any): ClassCastException =
    ClassCastException()

/** StringBuilder(prefix).append(value) */
fun concatToString(prefix: String, value: Any?): String =
    StringBuilder(prefix).append(value).toString()

/** An unmodifiable view of a copy of [map]. */
fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> =
    Collections.unmodifiableMap(HashMap(map))

/** A new path starting with moveTo(x, y). */
fun startPath(x: Float, y: Float) = SourceSpans().apply { moveTo(x, y) }

/** A new path starting with moveTo(x1, y1) and lineTo(x2, y2). */
fun startLinePath(x1: Float, y1: Float, x2: Float, y2: Float) = SourceSpans().apply {
    moveTo(x1, y1)
    lineTo(x2, y2)
}

/** Resolves five native key codes to Compose keys; the results are discarded. */
fun useKeys(keyCode1: Int, keyCode2: Int, keyCode3: Int, keyCode4: Int, keyCode5: Int) {
    Key(keyCode1); Key(keyCode2); Key(keyCode3); Key(keyCode4); Key(keyCode5)
}

/** Appends [color] and then [suffix] to [builder]. */
fun appendColor(color: Color, builder: StringBuilder, suffix: String) {
    builder.append(color.toString())
    builder.append(suffix)
}

/** One hash step: (style hash + [value]) * [multiplier]. */
fun hashWithStyle(style: TextStyle, value: Int, multiplier: Int): Int =
    (style.hashCode() + value) * multiplier

/** Closes the current subpath, then moves to (x1, y1) and lines to (x2, y2). */
fun SourceSpans.closeAndStartLine(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
) {
    // Closing first finishes the earlier subpath; the moveTo then starts a separate subpath
    // instead of extending it.
    close()
    moveTo(x1, y1)
    lineTo(x2, y2)
}
