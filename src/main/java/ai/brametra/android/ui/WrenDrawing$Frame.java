package ai.brametra.android.ui;

import java.util.List;

/** One animation frame: duration, extra layer names, vertical shift and optional tail pose. */
public final class WrenDrawing$Frame {
    /**
     * Frame duration in milliseconds. 0 when the sheet gives none.
     */
    public final int ms;
    /**
     * Names looked up in WrenDrawing.layers. Unknown names are ignored.
     */
    public final List layers;
    public final int dy;
    /**
     * Null means the tail's default pose is used.
     */
    public final String tail;

    public WrenDrawing$Frame(int ms, List layers, int dy, String tail) {
        this.ms = ms;
        this.layers = layers;
        this.dy = dy;
        this.tail = tail;
    }
}
