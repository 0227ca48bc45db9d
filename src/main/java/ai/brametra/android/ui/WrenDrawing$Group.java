package ai.brametra.android.ui;

import java.util.List;

/** An accessory group: its id, display title and derive list. */
public final class WrenDrawing$Group {
    public final String id;
    public final String title;
    /**
     * Derive list parsed from the sheet. It is never null; it is empty when absent.
     */
    public final List derive;

    public WrenDrawing$Group(String id, String title, List derive) {
        this.id = id;
        this.title = title;
        this.derive = derive;
    }
}
