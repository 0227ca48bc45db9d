/*
 * Serializes lists of SyncItem as an int size and then each item in order, with each item encoded
 * by FfiConverterTypeSyncItem.INSTANCE. read takes the size first and then reads that many items,
 * so the count and the item order must match what write produced. allocationSize returns the total
 * bytes write uses, item sizes plus 4 for the count. Object-typed overrides cast and delegate to
 * the typed methods, and lift and lower pass to FfiConverterRustBuffer's defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeSyncItem implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * Accessed only through this field, since the constructor is private.
     */
    public static final FfiConverterSequenceTypeSyncItem INSTANCE = new FfiConverterSequenceTypeSyncItem();

    private FfiConverterSequenceTypeSyncItem() {
        super();
    }

    /**
     * Example: items of 9 and 15 bytes give 24 + 4 = 28, and an empty list gives 4.
     */
    public long allocationSize(List<SyncItem> list) {
        long sizes = 0L;
        for (SyncItem item : list) {
            long itemSize = FfiConverterTypeSyncItem.INSTANCE.allocationSize(item);
            sizes += itemSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<SyncItem> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<SyncItem> read(ByteBuffer buffer) {
        // Each item read advances the buffer, so items are taken back to back after the 4-byte
        // count.
        int count = buffer.getInt();
        ArrayList<SyncItem> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeSyncItem.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<SyncItem> list, ByteBuffer buffer) {
        // putInt throws BufferOverflowException if fewer than 4 bytes remain.
        buffer.putInt(list.size());
        for (SyncItem item : list) {
            FfiConverterTypeSyncItem.INSTANCE.write(item, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<SyncItem> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<SyncItem> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<SyncItem> list) {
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
