/*
 * Packs several unrelated roles into one object, chosen by the constructor: a byte grid, a wrapper
 * that checks an OffsetMapping's results, an Applier that shifts indices among the root's
 * children, and a tween animation spec. Each constructor sets kind and stores that role's grid or
 * delegate in pixels. Each interface method casts pixels to the type it needs, so a method only
 * works for the role whose delegate pixels holds. width and height are reused by each role: grid
 * size, offset bounds, root shift and depth, or tween duration and delay.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.Vpn;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.FloatTweenSpec;
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;
import androidx.compose.foundation.text.ValidatingOffsetMappingKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.input.OffsetMapping;

import kotlin.jvm.functions.Function2;

/**
 * Shared holder whose behaviour depends on {@code kind}: a byte grid (6), a validating offset
 * mapping (3), an offset applier (4) or a tween animation spec (1).
 */
public final class WrenDrawing$Sheet implements VectorizedDurationBasedAnimationSpec, OffsetMapping, Applier {

    /**
     * Set once by the constructor; toString is the only method that branches on it, and only kind
     * 6 prints the grid.
     */
    public final byte kind;
    /**
     * Grid columns (kind 6), bound for original offsets (3), index shift among the root's children
     * (4), or tween duration in ms (1).
     */
    public int width;
    /**
     * Grid rows (6), bound for transformed offsets (3), current down/up depth (4), or tween delay
     * in ms (1).
     */
    public int height;
    public Object pixels;

    /**
     * Rows are indexed first, so a 3-wide, 2-tall sheet holds byte[2][3], with every cell starting
     * at 0.
     */
    public WrenDrawing$Sheet(int x, int y) {
        this.kind = 6;
        this.pixels = new byte[y][x];
        this.width = x;
        this.height = y;
    }

    /**
     * Out-of-range x or y throws ArrayIndexOutOfBoundsException.
     */
    public byte get(int x, int y) {
        return ((byte[][]) pixels)[y][x];
    }

    /**
     * Only the low 8 bits are kept: set(x, y, 300) stores 44, and set(x, y, 200) reads back as
     * -56.
     */
    public void set(int x, int y, int value) {
        ((byte[][]) pixels)[y][x] = (byte) value;
    }

    @Override
    public void apply(Object node, Function2 block) {
        ((Applier) pixels).apply(node, block);
    }

    /**
     * height counts how far below the starting node the applier has gone; each down needs a
     * matching up.
     */
    @Override
    public void down(Object node) {
        height++;
        ((Applier) pixels).down(node);
    }

    @Override
    public Object getCurrent() {
        return ((Applier) pixels).getCurrent();
    }

    @Override
    public int getDelayMillis() {
        return height;
    }

    @Override
    public int getDurationMillis() {
        return width;
    }

    /**
     * Delegates to the wrapped spec that the kind-1 constructor builds from a FloatTweenSpec.
     */
    @Override
    public AnimationVector getValueFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return ((Vpn) pixels)
                .getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimationVector getVelocityFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return ((Vpn) pixels)
                .getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    /**
     * The shift applies only at depth 0, among the starting node's children: with width 2, index 0
     * becomes 2. Deeper levels pass through unchanged.
     */
    @Override
    public void insertBottomUp(int index, Object instance) {
        ((Applier) pixels).insertBottomUp(index + (height == 0 ? width : 0), instance);
    }

    @Override
    public void insertTopDown(int index, Object instance) {
        ((Applier) pixels).insertTopDown(index + (height == 0 ? width : 0), instance);
    }

    /**
     * from and to get the same shift, while count stays as given.
     */
    @Override
    public void move(int from, int to, int count) {
        int offset = height == 0 ? width : 0;
        ((Applier) pixels).move(from + offset, to + offset, count);
    }

    /**
     * The delegate's result is checked only for inputs in 0..width, with height passed as the
     * transformed bound. Other inputs are returned unchecked.
     */
    @Override
    public int originalToTransformed(int originalOffset) {
        int transformedOffset = ((OffsetMapping) pixels)
                .originalToTransformed(originalOffset);
        if (originalOffset >= 0 && originalOffset <= width) {
            ValidatingOffsetMappingKt.validateOriginalToTransformed(
                    transformedOffset,
                    height,
                    originalOffset
            );
        }

        return transformedOffset;
    }

    @Override
    public void remove(int index, int count) {
        ((Applier) pixels).remove(index + (height == 0 ? width : 0), count);
    }

    @Override
    public void reuse() {
        ((Applier) pixels).reuse();
    }

    /**
     * Bytes 0 and 1 print as " 0" and " 1", any other byte as two spaces, and each row ends in a
     * newline. For example, row {1, 0, 7} prints " 1 0  ".
     */
    @Override
    public String toString() {
        switch (kind) {
            case 6: {
                StringBuilder builder = new StringBuilder(width * 2 * height + 2);
                for (int j = 0; j < height; j++) {
                    byte[] row = ((byte[][]) pixels)[j];
                    for (int i = 0; i < width; i++) {
                        switch (row[i]) {
                            case 0:
                                builder.append(" 0");
                                break;
                            case 1:
                                builder.append(" 1");
                                break;
                            default:
                                builder.append("  ");
                                break;
                        }
                    }
                    builder.append('\n');
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public int transformedToOriginal(int transformedOffset) {
        int originalOffset = ((OffsetMapping) pixels)
                .transformedToOriginal(transformedOffset);
        if (transformedOffset >= 0 && transformedOffset <= height) {
            ValidatingOffsetMappingKt.validateTransformedToOriginal(
                    originalOffset,
                    width,
                    transformedOffset
            );
        }

        return originalOffset;
    }

    /**
     * An up at depth 0 goes to Compose's runtime-error helper before the counter is decremented.
     */
    @Override
    public void up() {
        if (height <= 0) {
            ComposerKt.composeImmediateRuntimeError(
                    "OffsetApplier up called with no corresponding down"
            );
        }
        height--;
        ((Applier) pixels).up();
    }

    /**
     * Stores all four values as given, with no check that pixels fits kind.
     */
    public WrenDrawing$Sheet(byte kind, int width, int height, Object pixels) {
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * i bounds the original offsets and i2 the transformed offsets that get checked.
     */
    public WrenDrawing$Sheet(OffsetMapping offsetMapping, int i, int i2) {
        this.kind = 3;
        this.pixels = offsetMapping;
        this.width = i;
        this.height = i2;
    }

    /**
     * height starts at 0, so the width shift applies until the first down.
     */
    public WrenDrawing$Sheet(Applier applier, int width) {
        this.kind = 4;
        this.pixels = applier;
        this.width = width;
    }

    /**
     * Leaves width and height at 0 and pixels null.
     */
    public WrenDrawing$Sheet() {
        this.kind = 5;
    }

    /**
     * FloatTweenSpec takes duration then delay, matching what getDurationMillis and getDelayMillis
     * return.
     */
    public WrenDrawing$Sheet(int width, int height, Easing easing) {
        this.kind = 1;
        this.width = width;
        this.height = height;
        this.pixels = new Vpn(new FloatTweenSpec(width, height, easing));
    }
}
