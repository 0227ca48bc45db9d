/*
 * Draws one of two icons for the chat screen's icon slot, chosen by classId: 0 gives a three-dot
 * vector at 18dp, and any other value gives the Terminal icon centered in a 44dp box. The
 * three-dot vector is built on the first composition of a 0 instance and stored in
 * AppIcons._moreHoriz. Later compositions, and every other instance, reuse that object instead of
 * rebuilding the path. The tint passed to the constructor colors whichever icon is shown.
 */
package ai.brametra.android.ui

import ai.brametra.android.ui.AppIcons._moreHoriz
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import ai.brametra.android.ui.AppIcons.Terminal
import androidx.compose.ui.unit.dp

/** Icoon-slot van het chatscherm. Met `classId` 0 het MoreHoriz-icoon (18dp, eenmalig opgebouwd en
 *  in `_moreHoriz` bewaard), met elke andere waarde het Terminal-icoon, gecentreerd in een 44dp-box. */
internal class ChatScreenMoreAndTerminalIcon(private val tint: Color, private val classId: Byte) : @Composable () -> kotlin.Unit {

    @Composable
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                // The shared cache is read once into a local, so the null check and the Icon call
                // use the same reference.
                var vector = _moreHoriz
                if (vector == null) {
                    // Drie stippen naast elkaar, elk als cirkel met straal 2 rond y = 12.
                    vector = ImageVector.Builder(
                        name = "Filled.MoreHoriz",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f,
                        autoMirror = false,
                    ).addPath(
                        pathData = PathBuilder().apply {
                            // Each dot starts at the top of its circle, (6, 10) for the circle
                            // centered at (6, 12). The relative curve goes to the left point (4,
                            // 12), and the three reflective curves continue to (6, 14), (8, 12)
                            // and back to (6, 10).
                            moveTo(6f, 10f)
                            curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                            reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                            reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                            reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                            close()
                            // Same circle shifted to x = 18. The right dot is drawn before the
                            // middle one, which does not change the filled shape.
                            moveTo(18f, 10f)
                            curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                            reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                            reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                            reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                            close()
                            moveTo(12f, 10f)
                            curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                            reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                            reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                            reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                            close()
                        }.nodes,
                        fill = SolidColor(Color.Black),
                        fillAlpha = 1f,
                        stroke = null,
                        strokeAlpha = 1f,
                        strokeLineWidth = 1f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Bevel,
                        strokeLineMiter = 1f,
                    ).build()
                    // The cache is written only after build() returns, so it never holds a partly
                    // built vector.
                    _moreHoriz = vector
                }
                // The 24-unit viewport is scaled down to 18dp here, and the tint is drawn in place
                // of the black fill.
                androidx.compose.material3.Icon(vector, contentDescription = "More for the reply", tint = tint,
                    modifier = Modifier.size(18.dp))
            }

            else -> {
                // The 44dp box sets the slot's footprint and centers the Terminal icon inside it.
                Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.Center) { Icon(Terminal, contentDescription = "Terminal", tint = tint) }
            }
        }
    }
}
