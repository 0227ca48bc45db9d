/*
 * Static Java entry points that let Java-side UI code call material3 composables. Each method
 * receives the composer, the changed flags and a defaults mask, then passes them to either the
 * library's own Kt function or a same-package Kotlin function in Material3CallsMangledKt. The
 * Kotlin side reads each mask bit and substitutes the library default when it is set. Content
 * slots arrive as Object and are cast to the Function2 or Function3 the target expects, so a
 * lambda of the wrong arity fails with a ClassCastException. A few wrappers drop arguments instead
 * of forwarding them.
 */
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The material3 calls that the recovered compiled-level code makes through facades R8 merged
 * (CardKt, TextKt, TypographyKt, ColorSchemeKt, AndroidMenu_androidKt, IconKt, AppBarKt, ...;
 * Material3Facades.kt names them). Each forwards to the library's compiled function with the
 * composer, changed flags and defaults mask as given; the parameters the recovered call leaves
 * out are passed as null, and the mask marks them defaulted.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Material3Calls {
    // The class holds only static members, so the private constructor keeps it from being
    // instantiated.
    private Material3Calls() {}

    // The three composition locals are fetched once, when the class is initialized, and every
    // caller then shares the same static reference.
    public static final ProvidableCompositionLocal<Typography> LocalTypography = TypographyKt.getLocalTypography();
    public static final ProvidableCompositionLocal<ColorScheme> LocalColorScheme = ColorSchemeKt.getLocalColorScheme();
    public static final ProvidableCompositionLocal<androidx.compose.ui.graphics.Color> LocalContentColor =
            ContentColorKt.getLocalContentColor();

    public static Typography getTypography(Composer composer) {
        // The constant 6 goes through as the changed value, as given. The call needs the active
        // composer, so it can only be made from composable code.
        return MaterialTheme.INSTANCE.getTypography(composer, 6);
    }

    public static ColorScheme getColorScheme(Composer composer) {
        return MaterialTheme.INSTANCE.getColorScheme(composer, 6);
    }

    /** TextButton without border, contentPadding and interactionSource. */
    public static void TextButton(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Object content, Composer composer, int changed, int defaults) {
        // The three nulls fill the border, contentPadding and interactionSource slots. The mask is
        // forwarded untouched, so the caller's defaults must already mark those positions as
        // defaulted.
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, (Function3) content, composer, changed, defaults);
    }

    /** OutlinedButton without contentPadding and interactionSource. */
    public static void OutlinedButton(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, Object content, Composer composer, int changed, int defaults) {
        // Here border is forwarded, and the nulls fill only contentPadding and interactionSource.
        ButtonKt.OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, null, null, (Function3) content, composer, changed, defaults);
    }

    /** Button without interactionSource. */
    public static void Button(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding, Object content, Composer composer,
            int changed, int defaults) {
        // Only interactionSource is filled with null; every other Button argument is forwarded.
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, null, (Function3) content, composer, changed, defaults);
    }

    /** IconButton without shape. */
    public static void IconButton(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            MutableInteractionSource interactionSource, Object content, Composer composer, int changed, int defaults) {
        // The null fills the shape slot, which in this overload comes after interactionSource. The
        // content is a single-slot lambda, hence the Function2 cast.
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, interactionSource, null, (Function2) content, composer, changed, defaults);
    }

    /** DropdownMenuItem without interactionSource. */
    public static void DropdownMenuItem(Object text, Function0 onClick, Modifier modifier, Object leadingIcon,
            Object trailingIcon, boolean enabled, MenuItemColors colors, PaddingValues contentPadding, Composer composer,
            int changed, int defaults) {
        // The text, leadingIcon and trailingIcon slots are all cast to Function2. The null in the
        // last value slot stands for interactionSource.
        AndroidMenu_androidKt.DropdownMenuItem((Function2) text, onClick, modifier, (Function2) leadingIcon, (Function2) trailingIcon, enabled, colors, contentPadding,
                null, composer, changed, defaults);
    }

    /** Checkbox without interactionSource. */
    public static void Checkbox(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, CheckboxColors colors,
            Composer composer, int changed, int defaults) {
        // The null fills the interactionSource slot.
        CheckboxKt.Checkbox(checked, onCheckedChange, modifier, enabled, colors, null, composer, changed, defaults);
    }

    public static void Text_Nvy7gAk(String text, Modifier modifier, Object color, long fontSize, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, Object textAlign, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        // The Kotlin target decodes mask bits 1, 2, 4, 8, 11 through 15, and 17, and ignores
        // changed and changed1. For example, defaults 0x6 sets bits 1 and 2, which yields Modifier
        // and Color.Unspecified and ignores the color argument. When bit 13 is set, softWrap
        // becomes true whatever was passed.
        Material3CallsMangledKt.Text_Nvy7gAk(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration,
                textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults);
    }

    public static void Icon_ww6aTOc(ImageVector imageVector, String contentDescription, Modifier modifier, Object tint,
            Composer composer, int changed, int defaults) {
        // The tint may be a Color or its packed Long. Mask bit 3 replaces it with
        // LocalContentColor.current.
        Material3CallsMangledKt.Icon_ww6aTOc(imageVector, contentDescription, modifier, tint, composer, changed, defaults);
    }

    public static void Icon_ww6aTOc_2(ImageVector imageVector, String contentDescription, Modifier modifier, Object tint,
            Composer composer, int changed, int defaults) {
        // This second entry point forwards to the same Kotlin function as Icon_ww6aTOc, so both
        // behave the same.
        Material3CallsMangledKt.Icon_ww6aTOc(imageVector, contentDescription, modifier, tint, composer, changed, defaults);
    }

    public static void TopAppBar_GHTll3U(Object title, Modifier modifier, Object navigationIcon, Object actions, float expandedHeight,
            WindowInsets windowInsets, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, Composer composer,
            int changed, int defaults) {
        // The expandedHeight float is read as dp unless bit 4 is set, which selects
        // TopAppBarExpandedHeight instead. When bits 2 or 3 are set, the navigation icon or the
        // actions become empty lambdas. scrollBehavior has no mask bit and is passed as it is,
        // possibly null.
        Material3CallsMangledKt.TopAppBar_GHTll3U(title, modifier, navigationIcon, actions, expandedHeight, windowInsets, colors,
                scrollBehavior, composer, changed, defaults);
    }

    public static void CenterAlignedTopAppBar_GHTll3U(Object title, Modifier modifier, Object navigationIcon, Object actions,
            float expandedHeight, WindowInsets windowInsets, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior,
            Composer composer, int changed, int defaults) {
        // This uses the same bit decoding as TopAppBar_GHTll3U, applied to the centered variant.
        Material3CallsMangledKt.CenterAlignedTopAppBar_GHTll3U(title, modifier, navigationIcon, actions, expandedHeight,
                windowInsets, colors, scrollBehavior, composer, changed, defaults);
    }

    public static TopAppBarColors topAppBarColors_5tl4gsc(Object containerColor, Object scrolledContainerColor, Composer composer,
            int defaults) {
        // This call takes no changed flags. The Kotlin side first builds the default colors, then
        // swaps in containerColor unless bit 0 is set and scrolledContainerColor unless bit 1 is
        // set. For example, defaults 2 keeps the given container color and uses the default
        // scrolled color.
        return Material3CallsMangledKt.topAppBarColors_5tl4gsc(containerColor, scrolledContainerColor, composer, defaults);
    }

    public static void HorizontalDivider_9IZ8Weo(Modifier modifier, float thickness, Object color, Composer composer, int changed,
            int defaults) {
        // Bit 1 selects DividerDefaults.Thickness over the dp float, and bit 2 selects
        // DividerDefaults.color.
        Material3CallsMangledKt.HorizontalDivider_9IZ8Weo(modifier, thickness, color, composer, changed, defaults);
    }

    /**
     * OutlinedTextField(value: String, ...) without prefix, suffix and colors; the flags of the
     * last three parameters are left out too.
     */
    public static void OutlinedTextField(String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly,
            TextStyle textStyle, Object label, Object placeholder, Object leadingIcon, Object trailingIcon,
            Object supportingText, boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, MutableInteractionSource interactionSource,
            Shape shape, Composer composer, int changed, int changed1, int defaults) {
        // The first two nulls fill prefix and suffix, placed after trailingIcon, and the null
        // after shape fills colors. The 0 is the third changed flag, so no change information is
        // supplied for those last parameters.
        OutlinedTextFieldKt.OutlinedTextField(value, onValueChange, modifier, enabled, readOnly, textStyle, (Function2) label, (Function2) placeholder,
                (Function2) leadingIcon, (Function2) trailingIcon, null, null, (Function2) supportingText, isError, visualTransformation, keyboardOptions, keyboardActions,
                singleLine, maxLines, minLines, interactionSource, shape, null, composer, changed, changed1, 0, defaults);
    }

    public static void ListItem_HXNGIdc(Object headlineContent, Modifier modifier, Object supportingContent, Object leadingContent,
            Object trailingContent, ListItemColors colors, Composer composer, int changed, int defaults) {
        // Bit 2 is never read, because that library position is overlineContent, which is left
        // out. Bits 3 to 5 turn the supporting, leading and trailing slots into null, and bit 6
        // selects ListItemDefaults.colors().
        Material3CallsMangledKt.ListItem_HXNGIdc(headlineContent, modifier, supportingContent, leadingContent, trailingContent, colors,
                composer, changed, defaults);
    }

    public static void Surface_T9BRK9s(Modifier modifier, Shape shape, Object color, Object contentColor, float tonalElevation,
            float shadowElevation, BorderStroke border, Object content, Composer composer, int changed, int defaults) {
        // The surface color is resolved first, so that a defaulted contentColor (bit 3) is derived
        // with contentColorFor from the color actually used. Defaulted elevations become 0 dp, and
        // a defaulted border becomes null.
        Material3CallsMangledKt.Surface_T9BRK9s(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content,
                composer, changed, defaults);
    }

    public static void LinearProgressIndicator_GJbTh5U(Function0 progress, Modifier modifier, long color, long trackColor, int strokeCap,
            float gapSize, Function1 drawStopIndicator, Composer composer, int changed) {
        // Only progress, modifier and composer are forwarded. The colors, strokeCap, gapSize,
        // drawStopIndicator and changed are dropped, so the library defaults apply, and a null
        // modifier becomes Modifier.
        Material3CallsMangledKt.LinearProgressIndicator_GJbTh5U(progress, modifier, composer);
    }

    public static void LinearProgressIndicator_rIrjwxo(Modifier modifier, long color, long trackColor, int strokeCap, float gapSize,
            Composer composer, int changed) {
        // As above, every argument except the modifier is dropped, and the indicator is
        // indeterminate.
        Material3CallsMangledKt.LinearProgressIndicator_rIrjwxo(modifier, composer);
    }

    public static void CircularProgressIndicator_4lLiAd8(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap,
            float gapSize, Composer composer, int changed, int defaults) {
        // trackColor, strokeCap, gapSize and changed are dropped. The Long color is unpacked by
        // colorOf unless bit 1 is set.
        Material3CallsMangledKt.CircularProgressIndicator_4lLiAd8(modifier, color, strokeWidth, composer, defaults);
    }

    /** Switch(checked, onCheckedChange, modifier, enabled, colors); thumbContent and interactionSource left out. */
    public static void Switch(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, SwitchColors colors,
            Composer composer, int changed, int defaults) {
        // changed is dropped. The Kotlin side reads bits 2, 4 and 5, and a set bit 4 forces
        // enabled to true.
        Material3CallsMangledKt.Switch(checked, onCheckedChange, modifier, enabled, colors, composer, defaults);
    }

    /** Slider(value, onValueChange, modifier, enabled, valueRange, steps, onValueChangeFinished, colors, interactionSource). */
    public static void Slider(float value, Function1 onValueChange, Modifier modifier, boolean enabled,
            kotlin.ranges.ClosedFloatingPointRange valueRange, int steps, Function0 onValueChangeFinished, SliderColors colors,
            MutableInteractionSource interactionSource, Composer composer, int changed) {
        // enabled and changed are not forwarded, so the slider keeps the library's default enabled
        // state. A null modifier, null colors or null interactionSource become Modifier,
        // SliderDefaults.colors() and a remembered MutableInteractionSource respectively.
        Material3CallsMangledKt.Slider(value, onValueChange, modifier, valueRange, steps, onValueChangeFinished, colors,
                interactionSource, composer);
    }
}
