/*
 * Reads and writes lists of SyncDevice as a leading int count followed by each device, each device
 * encoded by FfiConverterTypeSyncDevice.INSTANCE. write emits the count and then the devices in
 * iteration order, and read uses the count to pull that many devices in the same order.
 * allocationSize predicts the size of write's output as device sizes plus 4. Object overloads cast
 * and forward to the typed versions, and lift and lower use the interface's default
 * implementations.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeSyncDevice implements FfiConverterRustBuffer {
    public static final int $stable = 0;
    /**
     * The single instance; no other can be made because the constructor is private.
     */
    public static final FfiConverterSequenceTypeSyncDevice INSTANCE = new FfiConverterSequenceTypeSyncDevice();

    private FfiConverterSequenceTypeSyncDevice() {
        super();
    }

    /**
     * Example: four devices of 6 bytes give 24 + 4 = 28.
     */
    public long allocationSize(List<SyncDevice> list) {
        long sizes = 0L;
        for (SyncDevice device : list) {
            long deviceSize = FfiConverterTypeSyncDevice.INSTANCE.allocationSize(device);
            sizes += deviceSize;
        }
        // 4 bytes for the element count written before the items
        return sizes + 4L;
    }

    @Override
    public Object lift(Object value) {
        return lift((RustBuffer.ByValue) value);
    }

    @Override
    public List<SyncDevice> liftFromRustBuffer(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((List) value);
    }

    @Override
    public List<SyncDevice> read(ByteBuffer buffer) {
        // getInt throws BufferUnderflowException on fewer than 4 bytes, and a negative count makes
        // the ArrayList constructor throw IllegalArgumentException.
        int count = buffer.getInt();
        ArrayList<SyncDevice> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            list.add(FfiConverterTypeSyncDevice.INSTANCE.read(buffer));
        }
        return list;
    }

    public void write(List<SyncDevice> list, ByteBuffer buffer) {
        buffer.putInt(list.size());
        // Devices go out in the list's iteration order, which is the order read restores.
        for (SyncDevice device : list) {
            FfiConverterTypeSyncDevice.INSTANCE.write(device, buffer);
        }
    }

    @Override
    public RustBuffer.ByValue lower(Object value) {
        return lower((List) value);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(List<SyncDevice> list) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(list);
    }

    @Override
    public List<SyncDevice> lift(RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }

    public RustBuffer.ByValue lower(List<SyncDevice> list) {
        return FfiConverterRustBuffer.super.lower(list);
    }

    @Override
    public void write(Object value, ByteBuffer buffer) {
        write((List) value, buffer);
    }

    @Override
    public long allocationSize(Object value) {
        // Anything other than a List fails with ClassCastException.
        return allocationSize((List) value);
    }
}
