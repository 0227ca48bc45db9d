/*
 * Converts a SetupStepResult to and from a buffer as an id string, an ok boolean, status and
 * message strings, and an optional hint string. write emits them in that order and read rebuilds
 * the object from the same sequence. allocationSize reports the total encoded size so the buffer
 * can be allocated before write.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSetupStepResult implements FfiConverterRustBuffer<SetupStepResult> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSetupStepResult INSTANCE = new FfiConverterTypeSetupStepResult();

    private FfiConverterTypeSetupStepResult() {
    }

    @Override
    public SetupStepResult read(ByteBuffer buf) {
        // Reads go left to right, so the boolean is taken straight after id, where write placed
        // it.
        return new SetupStepResult(FfiConverterString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(SetupStepResult value) {
        // The partial sum for id and ok is added to the remaining three sizes, giving the total of
        // all five fields.
        long sizeForSerializedSize = FfiConverterString.INSTANCE.allocationSize(value.getId()) + FfiConverterBoolean.INSTANCE.allocationSize(value.getOk());
        return FfiConverterOptionalString.INSTANCE.allocationSize(value.getHint()) + FfiConverterString.INSTANCE.allocationSize(value.getMessage()) + FfiConverterString.INSTANCE.allocationSize(value.getStatus()) + sizeForSerializedSize;
    }

    @Override
    public void write(SetupStepResult value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterBoolean.INSTANCE.write(value.getOk(), buf);
        FfiConverterString.INSTANCE.write(value.getStatus(), buf);
        FfiConverterString.INSTANCE.write(value.getMessage(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getHint(), buf);
    }
}
