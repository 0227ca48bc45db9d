@file:Suppress("INVISIBLE_REFERENCE")

package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import ai.brametra.android.ui.callComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// The material3 functions whose compiled names carry a hash (Text-Nvy7gAk, ...), as the recovered
// compiled-level code calls them: the value parameters it passes, then the composer, the changed
// flags and the defaults mask of the library's full parameter list. A set bit in that mask means
// the library's default.

private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

/** A color passed either as a Color or as its packed Long. */
private fun colorOf(value: Any?): Color = if (value is Color) value else Color((value as Long).toULong())

@Suppress("UNCHECKED_CAST")
private fun composable(content: Any?) = content as @Composable () -> Unit

@Suppress("UNCHECKED_CAST")
private fun rowComposable(content: Any?) = content as @Composable RowScope.() -> Unit

/** Text(text, ...): the recovered call leaves out autoSize, fontStyle and onTextLayout. */
fun Text_Nvy7gAk(
    text: String, modifier: Modifier?, color: Any?, fontSize: Long, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = callComposable(composer, 0) {
    Text(
        text,
        if (defaults.isDefault(1)) Modifier else modifier!!,
        if (defaults.isDefault(2)) Color.Unspecified else colorOf(color),
        fontSize = if (defaults.isDefault(4)) TextUnit.Unspecified else TextUnit(fontSize),
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = if (defaults.isDefault(8)) TextUnit.Unspecified else TextUnit(letterSpacing),
        textDecoration = textDecoration,
        textAlign = textAlign as TextAlign?,
        lineHeight = if (defaults.isDefault(11)) TextUnit.Unspecified else TextUnit(lineHeight),
        overflow = if (defaults.isDefault(12)) TextOverflow.Clip else TextOverflow(overflow),
        softWrap = defaults.isDefault(13) || softWrap,
        maxLines = if (defaults.isDefault(14)) Int.MAX_VALUE else maxLines,
        minLines = if (defaults.isDefault(15)) 1 else minLines,
        style = if (defaults.isDefault(17)) LocalTextStyle.current else style!!,
    )
}

/** Icon(imageVector, contentDescription, modifier, tint). */
fun Icon_ww6aTOc(
    imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any?,
    composer: Composer, changed: Int, defaults: Int,
) = callComposable(composer, 0) {
    Icon(
        imageVector,
        contentDescription,
        if (defaults.isDefault(2)) Modifier else modifier!!,
        if (defaults.isDefault(3)) LocalContentColor.current else colorOf(tint),
    )
}

fun Icon_ww6aTOc_2(
    imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any?,
    composer: Composer, changed: Int, defaults: Int,
) = Icon_ww6aTOc(imageVector, contentDescription, modifier, tint, composer, changed, defaults)

/** TopAppBar(title, modifier, navigationIcon, actions, expandedHeight, windowInsets, colors, scrollBehavior). */
fun TopAppBar_GHTll3U(
    title: Any?, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float,
    windowInsets: WindowInsets?, colors: TopAppBarColors?, scrollBehavior: TopAppBarScrollBehavior?,
    composer: Composer, changed: Int, defaults: Int,
) = callComposable(composer, 0) {
    TopAppBar(
        composable(title),
        if (defaults.isDefault(1)) Modifier else modifier!!,
        if (defaults.isDefault(2)) ({}) else composable(navigationIcon),
        if (defaults.isDefault(3)) ({}) else rowComposable(actions),
        if (defaults.isDefault(4)) TopAppBarDefaults.TopAppBarExpandedHeight else Dp(expandedHeight),
        if (defaults.isDefault(5)) TopAppBarDefaults.windowInsets else windowInsets!!,
        if (defaults.isDefault(6)) TopAppBarDefaults.topAppBarColors() else colors!!,
        scrollBehavior,
    )
}

/** CenterAlignedTopAppBar, with the same parameters as [TopAppBar_GHTll3U]. */
fun CenterAlignedTopAppBar_GHTll3U(
    title: Any?, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float,
    windowInsets: WindowInsets?, colors: TopAppBarColors?, scrollBehavior: TopAppBarScrollBehavior?,
    composer: Composer, changed: Int, defaults: Int,
) = callComposable(composer, 0) {
    CenterAlignedTopAppBar(
        composable(title),
        if (defaults.isDefault(1)) Modifier else modifier!!,
        if (defaults.isDefault(2)) ({}) else composable(navigationIcon),
        if (defaults.isDefault(3)) ({}) else rowComposable(actions),
        if (defaults.isDefault(4)) TopAppBarDefaults.TopAppBarExpandedHeight else Dp(expandedHeight),
        if (defaults.isDefault(5)) TopAppBarDefaults.windowInsets else windowInsets!!,
        if (defaults.isDefault(6)) TopAppBarDefaults.topAppBarColors() else colors!!,
        scrollBehavior,
    )
}

/** TopAppBarDefaults.topAppBarColors(containerColor); the recovered call passes no other color. */
fun topAppBarColors_5tl4gsc(containerColor: Any?, scrolledContainerColor: Any?, composer: Composer, defaults: Int) =
    callComposable(composer, 0) {
        val colors = TopAppBarDefaults.topAppBarColors()
        TopAppBarDefaults.topAppBarColors(
            containerColor = if (defaults.isDefault(0)) colors.containerColor else colorOf(containerColor),
            scrolledContainerColor = if (defaults.isDefault(1)) colors.scrolledContainerColor else colorOf(scrolledContainerColor),
        )
    }

/** HorizontalDivider(modifier, thickness, color). */
fun HorizontalDivider_9IZ8Weo(modifier: Modifier?, thickness: Float, color: Any?, composer: Composer, changed: Int, defaults: Int) =
    callComposable(composer, 0) {
        HorizontalDivider(
            if (defaults.isDefault(0)) Modifier else modifier!!,
            if (defaults.isDefault(1)) DividerDefaults.Thickness else Dp(thickness),
            if (defaults.isDefault(2)) DividerDefaults.color else colorOf(color),
        )
    }

/** ListItem(headlineContent, modifier, ...): the recovered call leaves out overlineContent and the elevations. */
fun ListItem_HXNGIdc(
    headlineContent: Any?, modifier: Modifier?, supportingContent: Any?, leadingContent: Any?, trailingContent: Any?,
    colors: ListItemColors?, composer: Composer, changed: Int, defaults: Int,
) = callComposable(composer, 0) {
    ListItem(
        composable(headlineContent),
        if (defaults.isDefault(1)) Modifier else modifier!!,
        supportingContent = if (defaults.isDefault(3)) null else composable(supportingContent),
        leadingContent = if (defaults.isDefault(4)) null else composable(leadingContent),
        trailingContent = if (defaults.isDefault(5)) null else composable(trailingContent),
        colors = if (defaults.isDefault(6)) ListItemDefaults.colors() else colors!!,
    )
}

/** Text as compiled-level code that imports `Text` calls it: the shape of [Text_Nvy7gAk]. */
fun Text(
    text: String, modifier: Modifier?, color: Any?, fontSize: Long, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = Text_Nvy7gAk(
    text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow,
    softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
)

/** Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content). */
fun Surface_T9BRK9s(
    modifier: Modifier?, shape: Shape?, color: Any?, contentColor: Any?, tonalElevation: Float, shadowElevation: Float,
    border: BorderStroke?, content: Any?, composer: Composer, changed: Int, defaults: Int,
) = callComposable(composer, 0) {
    val surfaceColor = if (defaults.isDefault(2)) MaterialTheme.colorScheme.surface else colorOf(color)
    Surface(
        if (defaults.isDefault(0)) Modifier else modifier!!,
        if (defaults.isDefault(1)) RectangleShape else shape!!,
        surfaceColor,
        if (defaults.isDefault(3)) contentColorFor(surfaceColor) else colorOf(contentColor),
        if (defaults.isDefault(4)) Dp(0f) else Dp(tonalElevation),
        if (defaults.isDefault(5)) Dp(0f) else Dp(shadowElevation),
        if (defaults.isDefault(6)) null else border,
        composable(content),
    )
}

// The progress indicators below: the recovered calls carry no defaults mask, and pass zeros for
// every parameter after the modifier, which stand for the library's defaults.

/** LinearProgressIndicator(progress, modifier), determinate. */
@Suppress("UNCHECKED_CAST")
fun LinearProgressIndicator_GJbTh5U(progress: Function0<*>, modifier: Modifier?, composer: Composer) =
    callComposable(composer, 0) { LinearProgressIndicator(progress as () -> Float, modifier ?: Modifier) }

/** LinearProgressIndicator(modifier), indeterminate. */
fun LinearProgressIndicator_rIrjwxo(modifier: Modifier?, composer: Composer) =
    callComposable(composer, 0) { LinearProgressIndicator(modifier ?: Modifier) }

/** CircularProgressIndicator(modifier, color, strokeWidth), indeterminate; a set bit in [defaults] means the default. */
fun CircularProgressIndicator_4lLiAd8(modifier: Modifier?, color: Long, strokeWidth: Float, composer: Composer, defaults: Int) =
    callComposable(composer, 0) {
        CircularProgressIndicator(
            if (defaults.isDefault(0)) Modifier else modifier!!,
            if (defaults.isDefault(1)) ProgressIndicatorDefaults.circularColor else colorOf(color),
            if (defaults.isDefault(2)) ProgressIndicatorDefaults.CircularStrokeWidth else Dp(strokeWidth),
        )
    }

/** Switch(checked, onCheckedChange, modifier, enabled, colors); a set bit in [defaults] means the default. */
@Suppress("UNCHECKED_CAST")
fun Switch(
    checked: Boolean, onCheckedChange: Function1<*, *>?, modifier: Modifier?, enabled: Boolean, colors: SwitchColors?,
    composer: Composer, defaults: Int,
) = callComposable(composer, 0) {
    Switch(
        checked,
        onCheckedChange as ((Boolean) -> Unit)?,
        if (defaults.isDefault(2)) Modifier else modifier!!,
        enabled = defaults.isDefault(4) || enabled,
        colors = if (defaults.isDefault(5)) SwitchDefaults.colors() else colors!!,
    )
}

/**
 * Slider(value, onValueChange, valueRange, steps, onValueChangeFinished): the recovered call
 * carries no defaults mask; its null modifier, colors and interaction source and the false
 * beside them stand for the library's defaults, so the slider is enabled.
 */
@Suppress("UNCHECKED_CAST")
fun Slider(
    value: Float, onValueChange: Function1<*, *>, modifier: Modifier?, valueRange: ClosedFloatingPointRange<*>, steps: Int,
    onValueChangeFinished: Function0<*>?, colors: SliderColors?, interactionSource: MutableInteractionSource?, composer: Composer,
) = callComposable(composer, 0) {
    Slider(
        value,
        onValueChange as (Float) -> Unit,
        modifier ?: Modifier,
        valueRange = valueRange as ClosedFloatingPointRange<Float>,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished as (() -> Unit)?,
        colors = colors ?: SliderDefaults.colors(),
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
    )
}

/** Color.Unspecified and ColorScheme.error, boxed, for Java callers (their getters' names are mangled). */
val colorUnspecified: Any = Color.Unspecified

fun errorColor(colors: ColorScheme): Any = colors.error
