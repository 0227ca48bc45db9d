/*
 * Converts a SetupIssue to and from a buffer as an id string, a message string and an optional
 * hint string. write and read use that same order, and allocationSize sums the three encoded sizes
 * so the caller can reserve space before writing.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSetupIssue implements FfiConverterRustBuffer<SetupIssue> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSetupIssue INSTANCE = new FfiConverterTypeSetupIssue();

    private FfiConverterTypeSetupIssue() {
    }

    @Override
    public SetupIssue read(ByteBuffer buf) {
        // Left-to-right argument evaluation makes the reads consume id, then message, then hint,
        // matching write; swapping the first two would not fail but would exchange the strings.
        return new SetupIssue(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(SetupIssue value) {
        long sizeForSerializedSize = FfiConverterString.INSTANCE.allocationSize(value.getId());
        return FfiConverterOptionalString.INSTANCE.allocationSize(value.getHint()) + FfiConverterString.INSTANCE.allocationSize(value.getMessage()) + sizeForSerializedSize;
    }

    @Override
    public void write(SetupIssue value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterString.INSTANCE.write(value.getMessage(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getHint(), buf);
    }
}
