package ai.brametra.android.ui;

import androidx.compose.ui.graphics.Color;

import java.util.List;

/**
 * A server's colours, identified by its id: equality and hashing go by the id alone.
 */
public final class ServerPalette {
    public final List<Color> colors;
    public final long symbol;
    /**
     * The identity-glyph colours: the floored mid colour for light mode and the floored deep colour for dark mode.
     */
    public final SRGB lightGlyph, darkGlyph;
    /** The mid and the deep colour as 0xRRGGBB ints. */
    public final int wrenMid, wrenDark;
    public final String id;

    /**
     * palette needs at least three entries, and its second is never read: colors puts leaning in
     * the middle slot instead.
     */
    public ServerPalette(String id, List<SRGB> palette, SRGB leaning, SRGB deep) {
        this.id = id;
        colors = List.of(palette.get(0).boxedColor(), leaning.boxedColor(),
                palette.get(2).boxedColor());
        // Each channel is shifted into its 0xRRGGBB slot, so channels 0x12, 0x34 and 0x56 give
        // 0x123456.
        wrenMid = SRGB.Companion.toRgbByte(leaning.red) << 16 | SRGB.Companion.toRgbByte(leaning.green) << 8 |
                SRGB.Companion.toRgbByte(leaning.blue);
        final var low = palette.get(2);
        // The deep int comes from the palette's third entry, not from the deep argument that
        // darkGlyph uses.
        wrenDark = SRGB.Companion.toRgbByte(low.red) << 16 | SRGB.Companion.toRgbByte(low.green) << 8 | SRGB.Companion.toRgbByte(low.blue);
        lightGlyph = QrCodes.floored(leaning, true);
        darkGlyph = QrCodes.floored(deep, false);
        // Light mids get a slightly deepened symbol; dark ones get white.
        symbol = leaning.getLuminance() > .45 ? leaning.deepened(.07).getColor_0d7_KjU() : new SRGB(1, 1, 1).getColor_0d7_KjU();
    }

    /** The identity-glyph colour for the given mode. */
    public final long glyph_vNxB06k(boolean dark) { return (dark ? darkGlyph : lightGlyph).getColor_0d7_KjU(); }

    @Override
    public final boolean equals(Object o) { return o instanceof ServerPalette p && p.id.equals(id); }

    @Override
    public final int hashCode() { return id.hashCode(); }
}
