/*
 * Encodes a list of DeviceSeen records as a 4-byte count followed by each record's encoding in
 * list order, and decodes the same layout back into an ArrayList. FfiConverterTypeDeviceSeen
 * handles each element. allocationSize adds the 4-byte count to the element sizes, so the buffer
 * it sizes holds what write emits. lift and lower go through the FfiConverterRustBuffer defaults,
 * and the lifting ones use a raw List cast to give List<DeviceSeen>.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeDeviceSeen implements FfiConverterRustBuffer<java.util.List<? extends uniffi.hewy_core.DeviceSeen>> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterSequenceTypeDeviceSeen INSTANCE = new FfiConverterSequenceTypeDeviceSeen();
    
    private FfiConverterSequenceTypeDeviceSeen() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.DeviceSeen> value) {
        // Element sizes are summed. For entries of 12 and 20 bytes the total is 12 + 20 + 4 =
        // 36, and an empty list is 4.
        long sizes = 0L;
        for (uniffi.hewy_core.DeviceSeen item : value) {
            long size = FfiConverterTypeDeviceSeen.INSTANCE.allocationSize(item);
            sizes += size;
        }
        // Element sizes plus the 4-byte count prefix
        return sizes + 4L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.DeviceSeen> liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        // An unchecked raw cast: it narrows the wildcard list from the default to List<DeviceSeen>
        // and checks no elements.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.DeviceSeen> read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count is a 32-bit int; with fewer than 4 bytes left getInt throws
        // BufferUnderflowException, and a negative count throws IllegalArgumentException at list
        // creation.
        int count = buf.getInt();
        ArrayList<uniffi.hewy_core.DeviceSeen> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Records are decoded in written order, each read moving the buffer position past one
            // record.
            list.add(FfiConverterTypeDeviceSeen.INSTANCE.read(buf));
        }
        return list;
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.DeviceSeen> v, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count is emitted ahead of the records because read relies on it to know how many
        // follow.
        buf.putInt(v.size());
        for (uniffi.hewy_core.DeviceSeen item : v) {
            FfiConverterTypeDeviceSeen.INSTANCE.write(item, buf);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.DeviceSeen> value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.DeviceSeen> lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.DeviceSeen> value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
