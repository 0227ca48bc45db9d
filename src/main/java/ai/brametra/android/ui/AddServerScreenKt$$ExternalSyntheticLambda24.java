/*
 * Re-invokes AgentOps.Field_Tu1Tvio with the label, value, hint, type, onValueChange callback,
 * changed mask and defaults captured at construction. The changed value handed to invoke is
 * unboxed and then ignored.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class AddServerScreenKt$$ExternalSyntheticLambda24 implements Function2 {
    public final /* synthetic */ String f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ byte f$3;
    public final /* synthetic */ Function1 f$4;
    public final /* synthetic */ short f$5;
    public final /* synthetic */ byte f$6;

    /**
     * type and defaults are narrowed to byte and changed to short, so only values inside those
     * ranges come back unchanged. For example, a type of 300 is stored as 44.
     */
    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda24(String label, String value, String hint, int type, Function1 onValueChange, int changed, int defaults) {
        this.f$0 = label;
        this.f$1 = value;
        this.f$2 = hint;
        this.f$3 = (byte) type;
        this.f$4 = onValueChange;
        this.f$5 = (short) changed;
        this.f$6 = (byte) defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Unit unit = Unit.INSTANCE;
        // f$5 widens back to int with its sign, and then bit 0 is set, so a stored 4 reaches
        // updateChangedFlags as 5.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$5 | 1);
        AgentOps.Field_Tu1Tvio(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, composer, updateChangedFlags, this.f$6);
        return unit;
    }
}
