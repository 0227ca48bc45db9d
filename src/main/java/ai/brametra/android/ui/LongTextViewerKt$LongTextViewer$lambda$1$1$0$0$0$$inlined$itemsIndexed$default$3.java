/*
 * Draws one row of a lazy list of strings. Each call receives the item scope, the row index, the
 * composer and the changed flags, then looks up the string at that index. The string is drawn
 * either in the monospace family with the body-small style or with the body-large style and the
 * default family.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.GenericFontFamily;
import androidx.compose.ui.text.font.FontFamily;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

// Draws one line of the long text; an empty line is drawn as a space so it keeps its height.
public final class LongTextViewerKt$LongTextViewer$lambda$1$1$0$0$0$$inlined$itemsIndexed$default$3 implements Function4 {
    public final List items;
    public final boolean monospace;

    public LongTextViewerKt$LongTextViewer$lambda$1$1$0$0$0$$inlined$itemsIndexed$default$3(List items, boolean monospace) {
        this.items = items;
        this.monospace = monospace;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScopeImpl scope = (LazyItemScopeImpl) obj;
        int index = ((Number) obj2).intValue();
        GapComposer gapComposer = (GapComposer) ((Composer) obj3);
        int changed = ((Number) obj4).intValue();
        int dirty = changed;
        // When the caller has not reported the scope's state, the composer compares it, with 4
        // meaning changed and 2 meaning unchanged; the index uses 32 and 16 the same way.
        if ((changed & 6) == 0) {
            dirty |= gapComposer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            dirty |= gapComposer.changed(index) ? 32 : 16;
        }
        // After masking with 0x93, a value of 146 allows skipping. An unchanged scope (2), an
        // unchanged index (16) and 128 give 146 and may skip, while a changed index gives 162,
        // which masks to 130 and composes.
        if (gapComposer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // An index outside items throws IndexOutOfBoundsException.
            String str = (String) this.items.get(index);
            gapComposer.startReplaceGroup(-1016521787);
            if (str.length() == 0) {
                str = " ";
            }
            GenericFontFamily family = this.monospace ? FontFamily.Companion.getMonospace() : null;
            // Separate group keys keep the monospace and plain style lookups apart in the slot
            // table.
            gapComposer.startReplaceGroup(this.monospace ? -586973652 : -586972372);
            TextStyle textStyle = this.monospace ? ((Typography) gapComposer.consume(Material3Calls.LocalTypography)).getBodySmall() : ((Typography) gapComposer.consume(Material3Calls.LocalTypography)).getBodyLarge();
            gapComposer.endReplaceGroup();
            // The boolean argument is !monospace, so it is off for monospace lines and on for the
            // others.
            Material3Calls.Text_Nvy7gAk(str, null, 0L, 0L, null, family, 0L, null, null, 0L, 0, !this.monospace, 0, 0, textStyle, gapComposer, 0, 0, 122750);
            gapComposer.endReplaceGroup();
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
