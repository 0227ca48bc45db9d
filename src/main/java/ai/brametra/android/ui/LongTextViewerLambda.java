/*
 * Re-runs QrCodes.ShowAll with the stored title, text, line limit and copy flag each time it is
 * invoked with a composer; every variant value leads to the same call.
 */
package ai.brametra.android.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.UpdaterCalls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LongTextViewerLambda implements Function2 {
    public final byte variant;
    public final short changedFlags;
    public final byte defaultFlags;
    public final boolean copyable;
    public final String title;
    public final byte maxLines;
    private final int fullMaxLines;
    public final String text;

    /**
     * The maxLines field keeps only 8 bits and changedFlags only 16; the full line limit is kept in fullMaxLines.
     */
    public LongTextViewerLambda(String str, String str2, int i, boolean z, int i2, int i3, byte b) {
        this.variant = b;
        this.title = str;
        this.text = str2;
        this.maxLines = (byte) i;
        this.fullMaxLines = i;
        this.copyable = z;
        this.changedFlags = (short) i2;
        this.defaultFlags = (byte) i3;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).getClass();
                // Passes fullMaxLines, so a limit such as 300 reaches ShowAll intact, and forces
                // bit 0 on in the stored change flags, turning 4 into 5; the Integer argument is
                // only null-checked.
                QrCodes.INSTANCE.ShowAll(this.title, this.text, this.fullMaxLines, this.copyable, (Composer) obj, UpdaterCalls.INSTANCE.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                QrCodes.INSTANCE.ShowAll(this.title, this.text, this.fullMaxLines, this.copyable, (Composer) obj, UpdaterCalls.INSTANCE.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
