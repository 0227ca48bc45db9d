package ai.brametra.android.ui

import androidx.compose.ui.graphics.Color

/**
 * The menu surface in the app's own paint: white and `#2C2C2E`.
 */
object MenuSurface {
    val LIGHT = Color.White
    /**
     * ARGB 0xFF2C2C2E, fully opaque, used on dark backgrounds.
     */
    val DARK = Color(0xFF2C2C2E)
}
