package androidx.compose.foundation

import androidx.compose.runtime.Composer
import ai.brametra.android.ui.callComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

// The foundation modifiers whose compiled names carry a hash or a `$default`, as the recovered code
// calls them (see FoundationCalls).

/** Scrolling on [state], vertical or horizontal. */
fun scroll(modifier: Modifier, state: ScrollState, isScrollable: Boolean, isVertical: Boolean) =
    if (isVertical) modifier.verticalScroll(state, isScrollable) else modifier.horizontalScroll(state, isScrollable)

/** clickable(enabled, onClickLabel, role, onClick); a set bit in [defaults] means the default. */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, defaults: Int) =
    modifier.clickable(
        enabled = defaults and 1 != 0 || enabled,
        onClickLabel = onClickLabel,
        role = role as Role?,
        onClick = onClick,
    )

/** background(color, shape), the color given as a Color or as its packed Long. */
fun background(modifier: Modifier, color: Any?, shape: Shape) =
    modifier.background(if (color is Color) color else Color((color as Long).toULong()), shape)

/** Image(bitmap, contentDescription, modifier, alignment); a set bit in [defaults] means the default. */
fun image(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier?, alignment: Alignment?, composer: Composer, defaults: Int) =
    callComposable(composer, 0) {
        Image(
            bitmap,
            contentDescription,
            if (defaults and 4 != 0) Modifier else modifier!!,
            if (defaults and 8 != 0) Alignment.Center else alignment!!,
        )
    }
