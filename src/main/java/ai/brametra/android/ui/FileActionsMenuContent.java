/*
 * Replays one FileActionsMenu call with the stored arguments each time it is invoked with a
 * composer, so the same menu can be composed again with fresh change flags.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.UpdaterCalls;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FileActionsMenuContent implements Function2 {
    public final int changedFlags;
    public final boolean visible;
    public final List actions;
    public final Function0 onDismiss;
    public final boolean showReply;
    public final String title;
    public final Function1 onAction;
    public final byte defaultFlags;

    public FileActionsMenuContent(boolean z, List list, Function0 function0, boolean z2, String str, Function1 function1, int i, int i2) {
        this.visible = z;
        this.actions = list;
        this.onDismiss = function0;
        this.showReply = z2;
        this.title = str;
        this.onAction = function1;
        this.changedFlags = i;
        // Only the low 8 bits of the given int are kept.
        this.defaultFlags = (byte) i2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer from the composer is only null-checked; the flags come from the stored value
        // with bit 0 forced on, so stored 6 becomes updateChangedFlags(7).
        int updateChangedFlags = UpdaterCalls.INSTANCE.updateChangedFlags(this.changedFlags | 1);
        AgentOps.FileActionsMenu(this.visible, this.actions, this.onDismiss, this.showReply, this.title, this.onAction, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
