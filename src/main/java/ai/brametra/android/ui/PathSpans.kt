package ai.brametra.android.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

// R8 merged the vector PathBuilder with commonmark's SourceSpans, so the icons the screens draw
// name it SourceSpans and its node list sourceSpans; those files import PathBuilder under that name.

/** The nodes added so far; a screen appends its own (an arc, ...) to them. */
val PathBuilder.sourceSpans: MutableList<PathNode>
    get() = nodes as MutableList<PathNode>

/**
 * addPath as the recovered icon code calls it: fill, stroke, stroke alpha, the cap and join as
 * their ordinals (Butt/Round/Square, Miter/Round/Bevel) and the miter; [defaults] was the mask
 * of the trim parameters, which keep their defaults.
 */
fun ImageVector.Builder.addPath(
    pathData: List<PathNode>, fill: Brush?, stroke: Brush?, strokeAlpha: Float, strokeLineCap: Int, strokeLineJoin: Int,
    strokeLineMiter: Float, defaults: Int = 0,
): ImageVector.Builder = addPath(
    pathData,
    fill = fill,
    stroke = stroke,
    strokeAlpha = strokeAlpha,
    strokeLineCap = when (strokeLineCap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
    strokeLineJoin = when (strokeLineJoin) { 0 -> StrokeJoin.Miter; 1 -> StrokeJoin.Round; else -> StrokeJoin.Bevel },
    strokeLineMiter = strokeLineMiter,
)
