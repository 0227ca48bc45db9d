/*
 * Renders one line of text from a captured HostIdentity, picked by $r8$classId. Ids 0 and 2 show
 * getFingerprint() in the monospace font family. Id 1 and every other id show getAlgorithm() in
 * the default font. The getter is called again on each invoke, so a later recomposition shows
 * whatever it returns at that point.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import uniffi.hewy_core.HostIdentity;

public final class AddServerScreenKt$$ExternalSyntheticLambda19 implements Function2 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ HostIdentity f$0;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda19(HostIdentity hostIdentity, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = hostIdentity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The second argument is the Compose changed bitmask, and only its low two bits and bit 0
        // are used below.
        int intValue = ((Integer) changedArg).intValue();
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        HostIdentity hostIdentity = this.f$0;
        // Each case draws only when the changed flags ask for it, else skips the group.
        switch (classId) {
            case 0: {
                // The cast requires a GapComposer, and any other Composer implementation throws
                // ClassCastException here.
                GapComposer gapComposer = (GapComposer) composer;
                // (intValue & 3) != 2 is false only when the low two bits are exactly 2: a mask of
                // 2 gives false, while 0, 1 or 3 give true. Bit 0 is passed on separately as
                // intValue & 1.
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // This differs from the algorithm branches in passing
                    // FontFamily.Companion.getMonospace() and in its last argument, 262014 rather
                    // than 262142.
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getFingerprint(), null, 0L, 0L, null, FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262014);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                // Unit is returned whether the text was drawn or the group was skipped.
                return unit;
            }
            case 1: {
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getAlgorithm(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getFingerprint(), null, 0L, 0L, null, FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262014);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getAlgorithm(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
