package ai.brametra.android.ui;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// What a chat needs to draw the wrens and act on them.
public final class ChatWrens {
    public final WrenDrawing drawing;
    public final Function2 look;
    public final Function3 choose;
    public final Function0 opened;

    // Makes sure WrenDrawing is initialised along with this class.
    static {
        // Reading NEIGHBOURS is enough to force the load, even though the local is never used.
        List neighbours = WrenDrawing.NEIGHBOURS;
    }

    public ChatWrens(WrenDrawing drawing,
                     Function2 look,
                     Function3 choose,
                     Function0 opened) {
        this.drawing = drawing;
        this.look = look;
        this.choose = choose;
        this.opened = opened;
    }
}
