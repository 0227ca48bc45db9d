package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * The key mark: a stroked bow at radius 5 with a shaft and two teeth, plus a filled dot inside the bow.
 */
object KeyIcon {
    /**
     * Built on first access and then reused for every later read.
     */
    val vector: ImageVector by lazy { build() }

    internal fun build(): ImageVector {
        val stroke = SolidColor(Color.Black)
        // A 24 dp size over a 24-unit viewport makes one path unit one dp.
        return ImageVector.Builder("Key", 24.dp, 24.dp, 24f, 24f).apply {
            // The bow is a circle centred at (12, 7.5), spanning x 7 to 17 and y 2.5 to 12.5,
            // drawn as two half arcs. Teeth branch right from the shaft at y 15.25 and 18.25.
            listOf(
                "M7 7.5a5 5 0 1 0 10 0a5 5 0 1 0 -10 0Z",
                "M10 12.08V19.75L12 21.75L14 19.75V12.08M14 15.25H16.5M14 18.25H16.5",
            ).forEach { pathData ->
                addPath(
                    PathParser().parsePathString(pathData).toNodes(),
                    fill = null, stroke = stroke, strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
                )
            }
            // Filled dot inside the bow, radius 1.4.
            addPath(
                PathParser().parsePathString(
                    "M10.6 5.6a1.4 1.4 0 1 0 2.8 0a1.4 1.4 0 1 0 -2.8 0Z",
                ).toNodes(),
                fill = stroke,
            )
        }.build()
    }
}
