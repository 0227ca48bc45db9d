/*
 * Converts a SetupStep to and from a buffer as id, title and detail strings, a needsAdmin boolean
 * and a command string. write fixes that order and read consumes it positionally. allocationSize
 * adds the five encoded sizes, including the boolean's, so the caller can reserve space.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSetupStep implements FfiConverterRustBuffer<SetupStep> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSetupStep INSTANCE = new FfiConverterTypeSetupStep();

    private FfiConverterTypeSetupStep() {
    }

    @Override
    public SetupStep read(ByteBuffer buf) {
        // Four of the five fields are strings, so an ordering mistake among id, title, detail and
        // command would not throw; it would only assign text to the wrong field.
        return new SetupStep(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(SetupStep value) {
        long sizeForSerializedSize = FfiConverterString.INSTANCE.allocationSize(value.getId());
        return FfiConverterString.INSTANCE.allocationSize(value.getCommand()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getNeedsAdmin()) + FfiConverterString.INSTANCE.allocationSize(value.getDetail()) + FfiConverterString.INSTANCE.allocationSize(value.getTitle()) + sizeForSerializedSize;
    }

    @Override
    public void write(SetupStep value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterString.INSTANCE.write(value.getTitle(), buf);
        FfiConverterString.INSTANCE.write(value.getDetail(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getNeedsAdmin(), buf);
        FfiConverterString.INSTANCE.write(value.getCommand(), buf);
    }
}
