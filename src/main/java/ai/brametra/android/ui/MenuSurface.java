package ai.brametra.android.ui;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * The menu surface in the app's own paint: white and `#2C2C2E`.
 */
public abstract class MenuSurface {
    public static final long LIGHT = androidx.compose.ui.graphics.Color.White;
    /**
     * ARGB 0xFF2C2C2E, fully opaque, used on dark backgrounds.
     */
    public static final long DARK = ColorKt.Color(4281084974L);
}
