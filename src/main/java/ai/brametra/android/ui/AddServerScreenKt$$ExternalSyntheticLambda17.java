/*
 * Shows either the fingerprint or the algorithm of a host identity as one text line, inside a
 * function the runtime can re-run. Ids 0 and 2 show the fingerprint in a monospace font. Id 1 and
 * every other id show the algorithm in the default font. Each branch first asks the composer
 * whether the body must run. If it need not, the branch skips the group so the text from the last
 * run stays.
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

public final class AddServerScreenKt$$ExternalSyntheticLambda17 implements Function2 {
    public final byte $r8$classId;
    /**
     * This is the identity whose value is read again on every run, so the text reflects its
     * current getter result.
     */
    public final HostIdentity f$0;

    public AddServerScreenKt$$ExternalSyntheticLambda17(HostIdentity hostIdentity, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = hostIdentity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        HostIdentity hostIdentity = this.f$0;
        switch (classId) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // If the two lowest flag bits equal binary 10, the caller reports no change and
                // the body may be skipped. For example, changed = 2 gives shouldRun false, while
                // changed = 0 or changed = 3 gives shouldRun true.
                boolean shouldRun = (changed & 3) != 2;
                // Bit 0 is passed as the force flag. The restart wrappers in this package set it
                // with changed | 1.
                int forceRun = changed & 1;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(shouldRun, forceRun)) {
                    // The only styling argument set is the monospace font family. All the others
                    // are null, zero or false, and the final int argument differs from the one in
                    // the algorithm branch.
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getFingerprint(), null, 0L, 0L, null, FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262014);
                } else {
                    // When the body is skipped, skipToGroupEnd moves the composer past this group
                    // without emitting anything new.
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldRun = (changed & 3) != 2;
                int forceRun = changed & 1;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(shouldRun, forceRun)) {
                    // This is the same check as above, but the call passes no font family, so the
                    // default font is used.
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getAlgorithm(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldRun = (changed & 3) != 2;
                int forceRun = changed & 1;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(shouldRun, forceRun)) {
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getFingerprint(), null, 0L, 0L, null, FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262014);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldRun = (changed & 3) != 2;
                int forceRun = changed & 1;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(shouldRun, forceRun)) {
                    Material3Calls.Text_Nvy7gAk(hostIdentity.getAlgorithm(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
