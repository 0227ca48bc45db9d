/*
 * Handles lists of SetupIssue in a count-prefixed byte form: an int size followed by each issue,
 * each encoded by FfiConverterTypeSetupIssue.INSTANCE. write emits the size before the issues, and
 * read takes the size first and then reads exactly that many issues in order. allocationSize
 * predicts the written length so a buffer can be sized ahead of write. The Object overloads cast
 * to List or RustBuffer.ByValue and forward, and the typed lift and lower use the interface's
 * default implementations.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeSetupIssue implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * The only instance, since construction is private.
     */
    public static final FfiConverterSequenceTypeSetupIssue INSTANCE = new FfiConverterSequenceTypeSetupIssue();

    private FfiConverterSequenceTypeSetupIssue() {
        super();
    }

    /**
     * Example: issues sized 5, 7 and 9 bytes give 21 + 4 = 25.
     */
    public long allocationSize(List<SetupIssue> list) {
        long sizes = 0L;
        for (SetupIssue issue : list) {
            long issueSize = FfiConverterTypeSetupIssue.INSTANCE.allocationSize(issue);
            sizes += issueSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<SetupIssue> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<SetupIssue> read(ByteBuffer buffer) {
        // The count decides how many elements are consumed, so a wrong count shifts every later
        // read in the buffer.
        int count = buffer.getInt();
        ArrayList<SetupIssue> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeSetupIssue.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<SetupIssue> list, ByteBuffer buffer) {
        // putInt throws BufferOverflowException when fewer than 4 bytes remain.
        buffer.putInt(list.size());
        for (SetupIssue issue : list) {
            FfiConverterTypeSetupIssue.INSTANCE.write(issue, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<SetupIssue> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<SetupIssue> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<SetupIssue> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        write((List) value, buffer);
    }

    @Override
    public long allocationSize(Object value) {
        // A non-List argument fails with ClassCastException.
        return allocationSize((List) value);
    }
}
