/*
 * Lets the runtime re-run one text field composable with the label, value, placeholder, kind code,
 * change callback and two flag words captured at creation.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AddServerScreenKt$$ExternalSyntheticLambda22 implements Function2 {
    public final String f$0;
    public final String f$1;
    public final String f$2;
    public final byte f$3;
    public final Function1 f$4;
    public final short f$5;
    public final byte f$6;

    public AddServerScreenKt$$ExternalSyntheticLambda22(String label, String value, String placeholder, int kind, Function1 onValueChange,
            int changed, int defaults) {
        this.f$0 = label;
        this.f$1 = value;
        this.f$2 = placeholder;
        // Narrowing keeps only the low 8 bits, so kind must fit in a byte. For example, 300 would
        // be stored as 44.
        this.f$3 = (byte) kind;
        this.f$4 = onValueChange;
        // Only the low 16 bits of changed are kept. When read back, the value is sign-extended, so
        // anything above 32767 returns negative.
        this.f$5 = (short) changed;
        this.f$6 = (byte) defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The stored flags get their lowest bit set before updating, as in the other restart
        // wrappers. The flags the runtime passes are discarded.
        int updatedChanged = Updater.updateChangedFlags(this.f$5 | 1);
        ChatPartsKt.Field_Tu1Tvio(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, composer, updatedChanged, this.f$6);
        return Unit.INSTANCE;
    }
}
