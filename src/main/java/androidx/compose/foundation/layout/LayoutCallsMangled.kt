package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// The foundation-layout functions whose compiled names carry a hash (size-3ABfNKs, ...) or that
// R8 moved (FillWholeMaxSize), as the recovered code calls them: Dp values as Floats, and for the
// `$default` forms a mask in which a set bit means the library's default.

private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

/** What Modifier.fillMaxSize() adds: fill the whole width and height. */
val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()

/** The ime insets, applied as padding. */
val imeLambda: (Modifier) -> Modifier = { it.imePadding() }

fun size_3ABfNKs(modifier: Modifier, size: Float) = modifier.size(Dp(size))

fun width_3ABfNKs(modifier: Modifier, width: Float) = modifier.width(Dp(width))

fun height_3ABfNKs(modifier: Modifier, height: Float) = modifier.height(Dp(height))

fun widthIn_VpY3zN4(modifier: Modifier, min: Float, max: Float) = modifier.widthIn(Dp(min), Dp(max))

fun `widthIn_VpY3zN4$default`(modifier: Modifier, min: Float, max: Float, defaults: Int) = modifier.widthIn(
    if (defaults.isDefault(0)) Dp.Unspecified else Dp(min),
    if (defaults.isDefault(1)) Dp.Unspecified else Dp(max),
)

fun `heightIn_VpY3zN4$default`(modifier: Modifier, min: Float, max: Float, defaults: Int) = modifier.heightIn(
    if (defaults.isDefault(0)) Dp.Unspecified else Dp(min),
    if (defaults.isDefault(1)) Dp.Unspecified else Dp(max),
)

fun `requiredSizeIn_qDBjuR0$default`(
    modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float, defaults: Int,
) = modifier.requiredSizeIn(
    if (defaults.isDefault(0)) Dp.Unspecified else Dp(minWidth),
    if (defaults.isDefault(1)) Dp.Unspecified else Dp(minHeight),
    if (defaults.isDefault(2)) Dp.Unspecified else Dp(maxWidth),
    if (defaults.isDefault(3)) Dp.Unspecified else Dp(maxHeight),
)

fun padding_3ABfNKs(modifier: Modifier, all: Float) = modifier.padding(Dp(all))

fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(Dp(horizontal), Dp(vertical))

fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = modifier.padding(
    if (defaults.isDefault(0)) Dp(0f) else Dp(horizontal),
    if (defaults.isDefault(1)) Dp(0f) else Dp(vertical),
)

fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
    modifier.padding(
        if (defaults.isDefault(0)) Dp(0f) else Dp(start),
        if (defaults.isDefault(1)) Dp(0f) else Dp(top),
        if (defaults.isDefault(2)) Dp(0f) else Dp(end),
        if (defaults.isDefault(3)) Dp(0f) else Dp(bottom),
    )

/** PaddingValues(start, top, end, bottom) as the recovered call passes it: start, bottom and the mask. */
fun `PaddingValues_a9UjIt4$default`(start: Float, bottom: Float, defaults: Int) = PaddingValues(
    start = if (defaults.isDefault(0)) Dp(0f) else Dp(start),
    bottom = if (defaults.isDefault(3)) Dp(0f) else Dp(bottom),
)
