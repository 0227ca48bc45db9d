package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;

/**
 * The foundation calls that the recovered compiled-level code makes through facades R8 merged
 * (ImageKt, ScrollKt; FoundationFacades.kt names them). Composable ones forward to the library's
 * compiled function; the others to FoundationCallsMangled.kt, which calls the public API.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class FoundationCalls {
    private FoundationCalls() {}

    /** rememberScrollState() at its initial value 0. */
    public static ScrollState rememberScrollState(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    /** Image(bitmap, contentDescription, modifier, ...) without filterQuality. */
    public static void Image_5h_nEew(ImageBitmap bitmap, String contentDescription, Modifier modifier, Alignment alignment,
            Composer composer, int changed, int defaults) {
        FoundationCallsMangledKt.image(bitmap, contentDescription, modifier, alignment, composer, defaults);
    }

    public static Modifier scroll$default(Modifier modifier, ScrollState state, boolean isVertical) {
        return FoundationCallsMangledKt.scroll(modifier, state, true, isVertical);
    }

    public static Modifier scroll$default(Modifier modifier, ScrollState state, boolean isScrollable, boolean isVertical) {
        return FoundationCallsMangledKt.scroll(modifier, state, isScrollable, isVertical);
    }

    public static Modifier horizontalScroll$default(Modifier modifier, ScrollState state, int defaults) {
        return FoundationCallsMangledKt.scroll(modifier, state, true, false);
    }

    public static Modifier clickable_oSLSa3U$default(Modifier modifier, boolean enabled, String onClickLabel, Object role,
            Function0 onClick, int defaults) {
        return FoundationCallsMangledKt.clickable(modifier, enabled, onClickLabel, role, onClick, defaults);
    }

    public static Modifier background_bw27NRU(Modifier modifier, Object color, Shape shape) {
        return FoundationCallsMangledKt.background(modifier, color, shape);
    }
}
