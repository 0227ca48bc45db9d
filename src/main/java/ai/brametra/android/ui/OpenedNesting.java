/*
 * Groups four collections that are passed around together. The constructor stores the references
 * it receives without copying them, so later changes made through the caller's references show
 * here too.
 */
package ai.brametra.android.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class OpenedNesting {
    public final LinkedHashMap byChat;
    public final ArrayList serverFiles;
    public final LinkedHashSet nestedTerminals;
    public final LinkedHashMap from;

    public OpenedNesting(LinkedHashMap byChat, ArrayList serverFiles, LinkedHashSet nestedTerminals, LinkedHashMap from) {
        this.byChat = byChat;
        this.serverFiles = serverFiles;
        this.nestedTerminals = nestedTerminals;
        this.from = from;
    }
}
