/*
 * Converts lists of SetupStepResult into a byte sequence of an int count and then each result,
 * each written by FfiConverterTypeSetupStepResult.INSTANCE, and back again. read consumes the
 * count and then reads that many results in order, matching the order write emits them.
 * allocationSize sums each result's size and adds the 4-byte count, giving the space write needs.
 * The untyped overrides cast to List or RustBuffer.ByValue and call the typed overloads, and lift
 * and lower defer to the interface's default methods.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeSetupStepResult implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * The only instance, since the constructor is private.
     */
    public static final FfiConverterSequenceTypeSetupStepResult INSTANCE = new FfiConverterSequenceTypeSetupStepResult();

    private FfiConverterSequenceTypeSetupStepResult() {
        super();
    }

    /**
     * Example: results of 3 and 11 bytes give 14 + 4 = 18, and an empty list gives 4.
     */
    public long allocationSize(List<SetupStepResult> list) {
        long sizes = 0L;
        for (SetupStepResult result : list) {
            long resultSize = FfiConverterTypeSetupStepResult.INSTANCE.allocationSize(result);
            sizes += resultSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<SetupStepResult> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<SetupStepResult> read(ByteBuffer buffer) {
        // The list is presized to the count, so a negative value makes the ArrayList constructor
        // throw IllegalArgumentException before any element is read.
        int count = buffer.getInt();
        ArrayList<SetupStepResult> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeSetupStepResult.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<SetupStepResult> list, ByteBuffer buffer) {
        // putInt throws BufferOverflowException if fewer than 4 bytes remain, so size the buffer
        // with allocationSize first.
        buffer.putInt(list.size());
        for (SetupStepResult result : list) {
            FfiConverterTypeSetupStepResult.INSTANCE.write(result, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<SetupStepResult> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<SetupStepResult> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<SetupStepResult> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        write((List) value, buffer);
    }

    /**
     * A non-List argument fails here with ClassCastException.
     */
    @Override
    public long allocationSize(Object value) {
        return allocationSize((List) value);
    }
}
