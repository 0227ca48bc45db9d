/*
 * Moves lists of SetupStep across the buffer boundary as an int count plus the steps, each step
 * encoded by FfiConverterTypeSetupStep.INSTANCE. write records the size and then each step in list
 * order, and read rebuilds the list in the same order from the count it reads first.
 * allocationSize returns the per-step sizes plus 4 for the count, so the result is never below 4.
 * Object-typed overrides cast and delegate to the typed methods, and lift and lower are handled by
 * FfiConverterRustBuffer's defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeSetupStep implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * The single shared converter; the constructor is private.
     */
    public static final FfiConverterSequenceTypeSetupStep INSTANCE = new FfiConverterSequenceTypeSetupStep();

    private FfiConverterSequenceTypeSetupStep() {
        super();
    }

    /**
     * Example: two steps of 14 bytes each give 28 + 4 = 32.
     */
    public long allocationSize(List<SetupStep> list) {
        long sizes = 0L;
        for (SetupStep step : list) {
            long stepSize = FfiConverterTypeSetupStep.INSTANCE.allocationSize(step);
            sizes += stepSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<SetupStep> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<SetupStep> read(ByteBuffer buffer) {
        // Fewer than 4 readable bytes make getInt throw BufferUnderflowException, and a negative
        // count makes the ArrayList constructor throw IllegalArgumentException.
        int count = buffer.getInt();
        ArrayList<SetupStep> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeSetupStep.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<SetupStep> list, ByteBuffer buffer) {
        // The count goes first so read knows how many steps follow.
        buffer.putInt(list.size());
        for (SetupStep step : list) {
            FfiConverterTypeSetupStep.INSTANCE.write(step, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<SetupStep> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<SetupStep> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<SetupStep> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        // A value that is not a List fails with ClassCastException.
        write((List) value, buffer);
    }

    @Override
    public long allocationSize(Object value) {
        return allocationSize((List) value);
    }
}
