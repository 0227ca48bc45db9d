package ai.brametra.android.ui;

import java.util.ArrayList;

/** An overlay of text rows placed at (x, y); '.' cells are transparent. */
public final class WrenDrawing$Layer {
    /**
     * Offsets may be negative or run past the grid, and cells outside it are clipped.
     */
    public final int x;
    public final int y;
    public final ArrayList rows;
    public final String title;

    /**
     * The parameter order (x, y, title, rows) differs from the field order.
     */
    public WrenDrawing$Layer(int x, int y, String title, ArrayList rows) {
        this.x = x;
        this.y = y;
        this.rows = rows;
        this.title = title;
    }
}
