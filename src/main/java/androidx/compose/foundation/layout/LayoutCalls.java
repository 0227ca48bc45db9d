/*
 * Static Java entry points into Compose foundation-layout: arrangement constants, measure policies
 * for Column, Row and Box, Box and Spacer, and Modifier builders for size, padding and window
 * insets. Each method forwards its arguments to a single call, either a library layout function
 * (ColumnKt, RowKt, BoxKt, SpacerKt, SizeKt, PaddingKt, the window-insets padding functions) or a
 * function in LayoutCallsMangledKt, and adds no logic of its own. The static fields are set once
 * when the class initialises, so every caller reads the same instances. No other state is shared,
 * and the methods may be called in any order.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.jvm.functions.Function1;

/**
 * The foundation-layout calls that the recovered compiled-level code makes through facades R8
 * merged (OffsetKt, SizeKt, ColumnKt, RowKt, BoxKt, PaddingKt; LayoutFacades.kt names them).
 * Composable ones forward to the library's compiled function; the others to LayoutCallsMangled.kt,
 * which calls the public API.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class LayoutCalls {
    // The private constructor means the class cannot be instantiated from outside; it only holds
    // statics.
    private LayoutCalls() {}

    // This is built once by LayoutCallsMangledKt at class initialisation and reused by every
    // caller.
    public static final Modifier FillWholeMaxSize = LayoutCallsMangledKt.getFillWholeMaxSize();
    public static final Arrangement.Vertical Top = Arrangement.INSTANCE.getTop();
    // Start follows the layout direction. Left_2 and Right_2 below come from Arrangement.Absolute,
    // so they keep their side in right-to-left layouts.
    public static final Arrangement.Horizontal Start_2 = Arrangement.INSTANCE.getStart();
    // Center is HorizontalOrVertical, so one field serves both a Row and a Column.
    public static final Arrangement.HorizontalOrVertical Center = Arrangement.INSTANCE.getCenter();
    public static final Arrangement.Horizontal Left_2 = Arrangement.Absolute.INSTANCE.getLeft();
    public static final Arrangement.Horizontal Right_2 = Arrangement.Absolute.INSTANCE.getRight();
    /** The ime insets, as windowInsetsPadding applies them. */
    public static final Function1<Modifier, Modifier> imeLambda = LayoutCallsMangledKt.getImeLambda();

    // The composer and changed values pass straight to ColumnKt, so this must be called during
    // composition, like rowMeasurePolicy below.
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment,
            Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed);
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment,
            Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed);
    }

    // This takes no composer, so unlike the column and row policies it can be called outside
    // composition.
    public static MeasurePolicy maybeCachedBoxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    public static void Box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }

    // The argument order differs from SpacerKt.Spacer: the composer comes first here, and changed
    // is always passed as 0.
    public static void Spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    public static Modifier fillMaxWidth(Modifier modifier, float fraction) {
        return SizeKt.fillMaxWidth(modifier, fraction);
    }

    public static Modifier padding(Modifier modifier, PaddingValues paddingValues) {
        return PaddingKt.padding(modifier, paddingValues);
    }

    public static Modifier imePadding(Modifier modifier) {
        return WindowInsetsPadding_androidKt.imePadding(modifier);
    }

    public static Modifier navigationBarsPadding(Modifier modifier) {
        return WindowInsetsPadding_androidKt.navigationBarsPadding(modifier);
    }

    // Unlike the other padding methods, this applies whatever function it is given, such as
    // imeLambda, to modifier and returns that result.
    public static Modifier windowInsetsPadding(Modifier modifier, Function1<Modifier, Modifier> insets) {
        return insets.invoke(modifier);
    }

    public static Modifier consumeWindowInsets(Modifier modifier, PaddingValues paddingValues) {
        return WindowInsetsPaddingKt.consumeWindowInsets(modifier, paddingValues);
    }

    // Each sized builder from here on passes its Dp floats unchanged to the LayoutCallsMangledKt
    // function of the same name.
    public static Modifier size_3ABfNKs(Modifier modifier, float size) {
        return LayoutCallsMangledKt.size_3ABfNKs(modifier, size);
    }

    public static Modifier width_3ABfNKs(Modifier modifier, float width) {
        return LayoutCallsMangledKt.width_3ABfNKs(modifier, width);
    }

    public static Modifier height_3ABfNKs(Modifier modifier, float height) {
        return LayoutCallsMangledKt.height_3ABfNKs(modifier, height);
    }

    public static Modifier widthIn_VpY3zN4(Modifier modifier, float min, float max) {
        return LayoutCallsMangledKt.widthIn_VpY3zN4(modifier, min, max);
    }

    // The $default variants also take a defaults bit mask. It goes through unchanged, and
    // LayoutCallsMangledKt decides from it which arguments keep their defaults.
    public static Modifier widthIn_VpY3zN4$default(Modifier modifier, float min, float max, int defaults) {
        return LayoutCallsMangledKt.widthIn_VpY3zN4$default(modifier, min, max, defaults);
    }

    public static Modifier heightIn_VpY3zN4$default(Modifier modifier, float min, float max, int defaults) {
        return LayoutCallsMangledKt.heightIn_VpY3zN4$default(modifier, min, max, defaults);
    }

    public static Modifier requiredSizeIn_qDBjuR0$default(Modifier modifier, float minWidth, float minHeight, float maxWidth,
            float maxHeight, int defaults) {
        return LayoutCallsMangledKt.requiredSizeIn_qDBjuR0$default(modifier, minWidth, minHeight, maxWidth, maxHeight, defaults);
    }

    public static Modifier padding_3ABfNKs(Modifier modifier, float all) {
        return LayoutCallsMangledKt.padding_3ABfNKs(modifier, all);
    }

    public static Modifier padding_VpY3zN4(Modifier modifier, float horizontal, float vertical) {
        return LayoutCallsMangledKt.padding_VpY3zN4(modifier, horizontal, vertical);
    }

    public static Modifier padding_VpY3zN4$default(Modifier modifier, float horizontal, float vertical, int defaults) {
        return LayoutCallsMangledKt.padding_VpY3zN4$default(modifier, horizontal, vertical, defaults);
    }

    public static Modifier padding_qDBjuR0$default(Modifier modifier, float start, float top, float end, float bottom, int defaults) {
        return LayoutCallsMangledKt.padding_qDBjuR0$default(modifier, start, top, end, bottom, defaults);
    }

    // Only start and bottom are passed here, together with the defaults mask, to build the
    // PaddingValues.
    public static PaddingValues PaddingValues_a9UjIt4$default(float start, float bottom, int defaults) {
        return LayoutCallsMangledKt.PaddingValues_a9UjIt4$default(start, bottom, defaults);
    }
}
