/*
 * Draws the title of one file action as a Compose text element, for use as a slot lambda that
 * takes a composer and change flags. Each call picks the label and colour from the three values
 * fixed at construction, then either emits the text or lets the composer skip the whole group.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import androidx.compose.material3.Material3CallsMangledKt;
import ai.brametra.android.model.FileAction;
import ai.brametra.android.model.FileActions;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FileActionTitleText implements Function2 {
    public final FileAction action;
    public final boolean openFirst;
    public final boolean useErrorColor;

    public FileActionTitleText(FileAction fileAction, boolean z, boolean z2) {
        this.action = fileAction;
        this.openFirst = z;
        this.useErrorColor = z2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        boolean z = true;
        // True unless the low two flag bits are exactly 2; flags 6 give 6 & 3 = 2, so false, which
        // lets the composer skip to the group end.
        boolean z2 = (intValue & 3) != 2;
        int i = intValue & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(z2, i)) {
            List list = FileActions.REPLY_FILE;
            FileAction fileAction = FileAction.OPEN;
            FileAction fileAction2 = this.action;
            String str = fileAction2.getTitle();
            // The label becomes "Open" only when the action is OPEN and openFirst is set; every
            // other combination keeps the action's own title.
            if (fileAction2 != fileAction || !this.openFirst) {
                z = false;
            }
            if (z) {
                str = "Open";
            }
            Object j = Material3CallsMangledKt.getColorUnspecified();
            // Without the error flag the colour stays unspecified, so Text falls back to its
            // default colour.
            if (this.useErrorColor) {
                // The two branches open groups with different keys, so the composer can tell which
                // colour path ran on the last pass.
                gapComposer.startReplaceGroup(-2105144975);
                j = Material3CallsMangledKt.errorColor((ColorScheme) gapComposer.consume(Material3Calls.LocalColorScheme));
                gapComposer.endReplaceGroup();
            } else {
                gapComposer.startReplaceGroup(-2105143497);
                gapComposer.endReplaceGroup();
            }
            Material3Calls.Text_Nvy7gAk(str, null, j, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262138);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
