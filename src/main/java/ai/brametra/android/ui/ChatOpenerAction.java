/*
 * Runs one chat-opener menu choice: it hides the menu by writing false to the shared shown state,
 * then calls one of the ChatOpener callbacks. classId picks the callback, and one invoke does one
 * choice.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatOpenerAction implements Function0 {
    public final MutableState shown;
    public final byte classId;
    public final ChatOpener opener;

    public ChatOpenerAction(ChatOpener chatOpener, MutableState shown, byte classId) {
        this.classId = classId;
        this.opener = chatOpener;
        this.shown = shown;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ChatOpener chatOpener = this.opener;
        MutableState mutableState = this.shown;
        // Cases 0 and 1 both open a browser tab, case 2 opens a terminal, and any other classId
        // opens files. The state is set to false before the callback runs, so the menu is already
        // hidden even if the callback throws.
        switch (this.classId) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                chatOpener.newBrowserTab.invoke();
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                chatOpener.newBrowserTab.invoke();
                return unit;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                chatOpener.newTerminal.invoke();
                return unit;
            default:
                mutableState.setValue(Boolean.FALSE);
                chatOpener.newFiles.invoke();
                return unit;
        }
    }
}
