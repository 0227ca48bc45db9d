package ai.brametra.android.ui;

import androidx.compose.ui.graphics.ColorKt;

// Card surface colours for the light and dark themes.
public abstract class CardNeutral {
    /**
     * Packed as 0xAARRGGBB, so the leading FF makes both colours fully opaque.
     */
    public static final long LIGHT = ColorKt.Color(4294309365L);  // #F5F5F5
    public static final long DARK  = ColorKt.Color(4281084974L);  // #2C2C2E
}
