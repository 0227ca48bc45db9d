/*
 * Both tag values run the same call, so the tag does not change the result. Each run passes the
 * stored text, label, level, enabled flag and extra byte unchanged.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.UpdaterCalls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposes CommonKt.ShowAll with the arguments it was created with.
public final class LongTextViewerKt$$ExternalSyntheticLambda0 implements Function2 {
    public final byte classId;
    public final String text;
    public final String label;
    public final byte level;
    public final boolean enabled;
    public final short mask;
    public final byte extra;

    /**
     * level and extra are narrowed to byte and mask to short, so out-of-range values wrap; a mask
     * of 70000 is stored as 4464.
     */
    public LongTextViewerKt$$ExternalSyntheticLambda0(String text, String label, int level, boolean enabled, int mask, int extra, byte classId) {
        this.classId = classId;
        this.text = text;
        this.label = label;
        this.level = (byte) level;
        this.enabled = enabled;
        this.mask = (short) mask;
        this.extra = (byte) extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                ((Number) obj2).intValue();
                // obj2 is unboxed but not used, and the stored mask with its lowest bit set
                // becomes the changed flags.
                CommonKt.ShowAll(this.text, this.label, this.level, this.enabled, (Composer) obj, UpdaterCalls.INSTANCE.updateChangedFlags(this.mask | 1), this.extra);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                CommonKt.ShowAll(this.text, this.label, this.level, this.enabled, (Composer) obj, UpdaterCalls.INSTANCE.updateChangedFlags(this.mask | 1), this.extra);
                return Unit.INSTANCE;
        }
    }
}
