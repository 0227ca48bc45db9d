package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color

/**
 * The colours the find bar paints with: a translucent yellow tint for every match, one per
 * appearance, and a solid yellow with black text for the current match.
 */
internal object FindColors {
    /**
     * Alpha 0x61 (97/255, about 38%) keeps the text under a match readable.
     */
    val `matchLight`: Color = Color(0x61FFCC00)

    val `matchDark`: Color = Color(0x61FFD60A)

    val `current`: Color = Color(red = 1f, green = 0.84f, blue = 0.04f)

    val `currentText`: Color = Color.Black
}
