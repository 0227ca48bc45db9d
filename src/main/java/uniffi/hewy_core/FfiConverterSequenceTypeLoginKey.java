/*
 * Encodes lists of LoginKey as a count-prefixed sequence, writing the int size and then each key
 * through FfiConverterTypeLoginKey.INSTANCE. read mirrors this by taking the count and reading
 * that many keys from the current buffer position. allocationSize adds the 4-byte count to the
 * per-key sizes, matching what write emits. Object-typed overrides cast and forward to the typed
 * overloads, and lift and lower are delegated to the default methods of FfiConverterRustBuffer.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeLoginKey implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * Reached through this field; the constructor is private.
     */
    public static final FfiConverterSequenceTypeLoginKey INSTANCE = new FfiConverterSequenceTypeLoginKey();

    private FfiConverterSequenceTypeLoginKey() {
        super();
    }

    /**
     * Example: keys of 12 and 20 bytes give 32 + 4 = 36, and no keys gives 4.
     */
    public long allocationSize(List<LoginKey> list) {
        long sizes = 0L;
        for (LoginKey key : list) {
            long keySize = FfiConverterTypeLoginKey.INSTANCE.allocationSize(key);
            sizes += keySize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<LoginKey> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<LoginKey> read(ByteBuffer buffer) {
        // With a negative count the ArrayList constructor throws IllegalArgumentException, and
        // with fewer than 4 bytes left getInt throws BufferUnderflowException.
        int count = buffer.getInt();
        ArrayList<LoginKey> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeLoginKey.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<LoginKey> list, ByteBuffer buffer) {
        buffer.putInt(list.size());
        // Keys are written in iteration order, the same order read rebuilds them.
        for (LoginKey key : list) {
            FfiConverterTypeLoginKey.INSTANCE.write(key, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<LoginKey> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<LoginKey> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<LoginKey> list) {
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
