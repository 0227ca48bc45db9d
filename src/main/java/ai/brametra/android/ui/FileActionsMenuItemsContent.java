/*
 * Fills a column with the file action items and gives them one handler that first closes the menu
 * and then reports the chosen action. The handler is kept in the composer's remembered slot and
 * built again only when either callback changes, so the items get the same function object across
 * recompositions.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.FileAction;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class FileActionsMenuItemsContent implements Function3 {
    public final List actions;
    public final boolean showReply;
    public final String title;
    public final Function0 onDismiss;
    public final Function1 onAction;

    public FileActionsMenuItemsContent(List list, boolean z, String str, Function0 function0, Function1 function1) {
        this.actions = list;
        this.showReply = z;
        this.title = str;
        this.onDismiss = function0;
        this.onAction = function1;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((ColumnScopeInstance) obj).getClass();
        int intValue = ((Number) obj3).intValue();
        // Bits 4 and 0 decide skipping: flags 16 give false and allow a skip, while 0 or 17 give
        // true.
        boolean z = (intValue & 17) != 16;
        int i = intValue & 1;
        GapComposer gapComposer = (GapComposer) ((Composer) obj2);
        if (gapComposer.shouldExecute(z, i)) {
            // The non-short-circuit | makes both changed calls run, so each callback is checked
            // and recorded even when the first already differs.
            boolean changed = gapComposer.changed(this.onDismiss) | gapComposer.changed(this.onAction);
            Object nextSlot = gapComposer.rememberedValue();
            // An empty slot means nothing has been remembered yet, as on the first composition.
            if (changed || nextSlot == Composer.Companion.getEmpty()) {
                final Function0 function0 = this.onDismiss;
                final Function1 function1 = this.onAction;
                nextSlot = new Function1() {
                    public final Object invoke(Object obj4) {
                        FileAction fileAction = (FileAction) obj4;
                        fileAction.getClass();
                        Function0 function02 = function0;
                        function02.getClass();
                        Function1 function12 = function1;
                        function12.getClass();
                        // onDismiss runs before onAction, so the menu is asked to close before the
                        // chosen action is handled.
                        function02.invoke();
                        function12.invoke(fileAction);
                        return Unit.INSTANCE;
                    }
                };
                gapComposer.updateRememberedValue(nextSlot);
            }
            AgentOps.FileActionsItems(this.actions, this.showReply, this.title, (Function1) nextSlot, gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
