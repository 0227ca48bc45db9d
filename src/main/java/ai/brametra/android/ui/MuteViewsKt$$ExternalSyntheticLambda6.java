/*
 * Re-runs CommonKt.MuteMenu with the arguments captured when this callback was made, for use when
 * the composer asks that scope to compose again.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MuteViewsKt$$ExternalSyntheticLambda6 implements Function2 {
    public final boolean $enabled;
    public final boolean $selected;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;
    public final short $$changed;
    private final int changedFlags;
    public final byte $$default;
    public final Function0 $onMore;
    public final String $title;

    public MuteViewsKt$$ExternalSyntheticLambda6(boolean z, boolean z2, Function0 function0, Function1 function1, Function0 function02, String str, int i, int i2) {
        $enabled = z;
        $selected = z2;
        $onDismiss = function0;
        $onSelect = function1;
        $onMore = function02;
        $title = str;
        $$changed = (short) i;
        changedFlags = i;
        $$default = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the stored flags before updateChangedFlags, so stored flags of 6
        // become 7, and passes $$default through unchanged; only the composer comes from the call,
        // and the Integer argument is only null-checked.
        int updateChangedFlags = Updater.updateChangedFlags(changedFlags | 1);
        CommonKt.MuteMenu($enabled, $selected, $onDismiss, $onSelect, $onMore, $title, (Composer) obj, updateChangedFlags, $$default);
        return Unit.INSTANCE;
    }
}
