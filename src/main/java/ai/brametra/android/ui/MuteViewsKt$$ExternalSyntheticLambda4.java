/*
 * A two-argument composable callback takes a Composer and an integer, only null-checks the
 * integer, and calls one of three composables again with captured arguments: CommonKt.MuteRow,
 * CommonKt.MuteBell or CardKt.Badge_eopBjH0. The class id picks the target. The constructor used
 * must match that id, because invoke casts target and slot to the types the chosen composable
 * expects.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MuteViewsKt$$ExternalSyntheticLambda4 implements Function2 {

    public final byte $r8$classId;
    public final long color;
    public final long contentColor;
    public final Function slot;
    /**
     * Holds a Function1 for ids 0 and 1 or a Modifier for id 2; it is typed Object so both
     * constructors can share it.
     */
    public final Object target;

    public MuteViewsKt$$ExternalSyntheticLambda4(long j, long j2, Function1 function1, Function0 function0, int i, byte b) {
        this.$r8$classId = b;
        this.color = j;
        this.contentColor = j2;
        this.target = function1;
        this.slot = function0;
    }

    /**
     * Always sets id 2 and stores a Modifier as target and a Function3 as slot, which are the
     * shapes the badge branch casts to.
     */
    public MuteViewsKt$$ExternalSyntheticLambda4(Modifier modifier, long j, long j2, Function3 function3, int i) {
        this.$r8$classId = (byte) 2;
        this.target = modifier;
        this.color = j;
        this.contentColor = j2;
        this.slot = function3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        final Object obj3 = this.slot;
        final Object obj4 = this.target;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) obj2).getClass();
                // The changed flags come from fixed constants, not from the incoming integer, so
                // each call rebuilds them the same way.
                int updateChangedFlags = Updater.updateChangedFlags(1);
                CommonKt.MuteRow(this.color, this.contentColor, (Function1) obj4, (Function0) obj3, (Composer) obj, updateChangedFlags);
                return unit;
            case 1:
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = Updater.updateChangedFlags(1);
                CommonKt.MuteBell(this.color, this.contentColor, (Function1) obj4, (Function0) obj3, (Composer) obj, updateChangedFlags2);
                return unit;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = Updater.updateChangedFlags(3073);
                CardKt.Badge_eopBjH0((Modifier) obj4, this.color, this.contentColor, (Function3) obj3, (Composer) obj, updateChangedFlags3);
                return unit;
        }
    }
}
