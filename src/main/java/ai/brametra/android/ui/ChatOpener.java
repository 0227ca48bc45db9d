/*
 * Bundles eleven final values in one holder: ten functions and one serverID string. All of them
 * are set once in the constructor and read directly through public fields.
 */
package ai.brametra.android.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Callbacks a chat's cards use to open and run things.
public final class ChatOpener {
    public final Function1<String, Unit> shown;
    public final Function1<String, Unit> run;
    public final Function1<String, Unit> showInFiles;
    public final Function2<String, String, Unit> showFound;
    /**
     * openInHewy has the same type as shown (and run and showInFiles), so swapping those constructor
     * arguments still compiles. Keep the order.
     */
    public final Function1<String, Unit> openInHewy;
    /**
     * newBrowserTab, newTerminal and newFiles all share the type Function0<Unit>, so the compiler
     * cannot catch them being passed in the wrong order.
     */
    public final Function0<Unit> newBrowserTab;
    public final Function0<Unit> newTerminal;
    public final Function0<Unit> newFiles;
    public final String serverID;
    public final Function1<String, Pair<String, String>> serverNamed;
    /**
     * runOn has the same Function2<String, String, Unit> type as showFound, which the constructor
     * takes fourth, so their places in the argument list must not be swapped.
     */
    public final Function2<String, String, Unit> runOn;

    public ChatOpener(Function1<String, Unit> shown,
                      Function1<String, Unit> run,
                      Function1<String, Unit> showInFiles,
                      Function2<String, String, Unit> showFound,
                      Function1<String, Unit> openInHewy,
                      Function0<Unit> newBrowserTab,
                      Function0<Unit> newTerminal,
                      Function0<Unit> newFiles,
                      String serverID,
                      Function1<String, Pair<String, String>> serverNamed,
                      Function2<String, String, Unit> runOn) {
        // Each argument is stored as the reference given, with no null check.
        this.shown = shown;
        this.run = run;
        this.showInFiles = showInFiles;
        this.showFound = showFound;
        this.openInHewy = openInHewy;
        this.newBrowserTab = newBrowserTab;
        this.newTerminal = newTerminal;
        this.newFiles = newFiles;
        this.serverID = serverID;
        this.serverNamed = serverNamed;
        this.runOn = runOn;
    }
}
