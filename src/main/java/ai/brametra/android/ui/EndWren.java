package ai.brametra.android.ui;

import java.util.List;

/**
 * What the end wren is drawn with.
 *
 * @property drawing The drawing the wren uses.
 *
 * @property palette The server's colours.
 *
 * @property look The look of the wren.
 *
 * @property state The state the wren shows.
 */
public final class EndWren {
    public static final byte $stable;
    public final WrenDrawing drawing;
    public final ServerPalette palette;
    public final WrenLook look;
    public final WrenState state;

    // Reading the field makes sure WrenDrawing is initialised first.
    static {
        List list = WrenDrawing.NEIGHBOURS;
        // Set only after WrenDrawing has been initialised by the read above.
        $stable = 8;
    }

    public EndWren(WrenDrawing drawing, ServerPalette palette, WrenLook look, WrenState state) {
        super();
        // Only drawing and palette are checked here; look and state are accepted as null.
        drawing.getClass();
        palette.getClass();
        this.drawing = drawing;
        this.palette = palette;
        this.look = look;
        this.state = state;
    }
}
