/*
 * Converts lists of FileEntry to and from a count-prefixed byte layout, handing each element to
 * FfiConverterTypeFileEntry.INSTANCE. write puts the list size as an int and then each element in
 * list order. read consumes that int and then that many elements, so both sides must agree on
 * order for a round trip. allocationSize sums the element sizes plus the count header so a buffer
 * can be sized before writing. The Object overloads cast and forward to the typed ones, and lift
 * and lower pass to the interface's default implementations.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeFileEntry implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * The only instance, since the constructor is private.
     */
    public static final FfiConverterSequenceTypeFileEntry INSTANCE = new FfiConverterSequenceTypeFileEntry();

    private FfiConverterSequenceTypeFileEntry() {
        super();
    }

    /**
     * Example: entries sized 10 and 6 bytes give 16 + 4 = 20, and an empty list gives 4.
     */
    public long allocationSize(List<FileEntry> list) {
        long sizes = 0L;
        for (FileEntry entry : list) {
            long entrySize = FfiConverterTypeFileEntry.INSTANCE.allocationSize(entry);
            sizes += entrySize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<FileEntry> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<FileEntry> read(ByteBuffer buffer) {
        // getInt throws BufferUnderflowException if fewer than 4 bytes remain, and a negative
        // count makes the ArrayList constructor throw IllegalArgumentException.
        int count = buffer.getInt();
        ArrayList<FileEntry> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeFileEntry.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<FileEntry> list, ByteBuffer buffer) {
        buffer.putInt(list.size());
        for (FileEntry entry : list) {
            FfiConverterTypeFileEntry.INSTANCE.write(entry, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<FileEntry> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<FileEntry> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<FileEntry> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        write((List) value, buffer);
    }

    @Override
    public long allocationSize(Object value) {
        return allocationSize((List) value);
    }
}
