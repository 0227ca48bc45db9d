package ai.brametra.android.ui;

import ai.brametra.android.MainActivity$$ExternalSyntheticLambda8;
import ai.brametra.android.model.AppModel$$ExternalSyntheticLambda2;

// Callbacks a chat's cards use to open and run things.
public final class ChatOpener {
    public final ChatOpenerKt$$ExternalSyntheticLambda1 shown;
    public final ChatOpenerKt$$ExternalSyntheticLambda2 run;
    public final ChatOpenerKt$$ExternalSyntheticLambda3 showInFiles;
    public final MainActivity$$ExternalSyntheticLambda8 showFound;
    /**
     * openInHewy has the same type as shown, so swapping those two constructor arguments still
     * compiles. Keep the order.
     */
    public final ChatOpenerKt$$ExternalSyntheticLambda1 openInHewy;
    public final QrBlockKt$$ExternalSyntheticLambda13 newBrowserTab;
    public final ChatOpenerKt$$ExternalSyntheticLambda7 newTerminal;
    public final ChatOpenerKt$$ExternalSyntheticLambda8 newFiles;
    /**
     * serverID is the only plain value here; every other field is a callback.
     */
    public final String serverID;
    public final AppModel$$ExternalSyntheticLambda2 serverNamed;
    public final PaywallKt$$ExternalSyntheticLambda14 runOn;

    /**
     * Stores each argument exactly as given, with no null checks.
     */
    public ChatOpener(ChatOpenerKt$$ExternalSyntheticLambda1 shown,
                      ChatOpenerKt$$ExternalSyntheticLambda2 run,
                      ChatOpenerKt$$ExternalSyntheticLambda3 showInFiles,
                      MainActivity$$ExternalSyntheticLambda8 showFound,
                      ChatOpenerKt$$ExternalSyntheticLambda1 openInHewy,
                      QrBlockKt$$ExternalSyntheticLambda13 newBrowserTab,
                      ChatOpenerKt$$ExternalSyntheticLambda7 newTerminal,
                      ChatOpenerKt$$ExternalSyntheticLambda8 newFiles,
                      String serverID,
                      AppModel$$ExternalSyntheticLambda2 serverNamed,
                      PaywallKt$$ExternalSyntheticLambda14 runOn) {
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
