/*
 * Encodes a list of byte arrays as a 4-byte element count followed by each array's encoding in
 * list order, with FfiConverterByteArray handling each element. allocationSize adds the same 4
 * bytes to the element sizes, so its result matches the bytes write emits. read takes the count,
 * then decodes that many arrays into a new ArrayList. The lift and lower methods use the
 * FfiConverterRustBuffer defaults, with a raw List cast where the declared return type narrows.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceByteArray implements FfiConverterRustBuffer<java.util.List<? extends byte[]>> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterSequenceByteArray INSTANCE = new FfiConverterSequenceByteArray();
    
    private FfiConverterSequenceByteArray() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends byte[]> value) {
        // Element sizes are summed. An empty list still needs 4 bytes, for
        // the count.
        long sizes = 0L;
        for (byte[] item : value) {
            long size = FfiConverterByteArray.INSTANCE.allocationSize(item);
            sizes += size;
        }
        // Element sizes plus the 4-byte count prefix
        return sizes + 4L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<byte[]> liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        // The raw cast narrows the default's List<? extends byte[]> to the List<byte[]> declared
        // here; it is unchecked and tests nothing at run time.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<byte[]> read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count is a 32-bit int in the buffer's byte order. Fewer than 4 remaining bytes
        // throws BufferUnderflowException, and a negative count makes the ArrayList constructor
        // throw IllegalArgumentException.
        int count = buf.getInt();
        ArrayList<byte[]> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Arrays come back in the order write emitted them, and each read advances the shared
            // buffer position.
            list.add(FfiConverterByteArray.INSTANCE.read(buf));
        }
        return list;
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends byte[]> v, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count is written first so read knows how many elements to decode and can presize its
        // list.
        buf.putInt(v.size());
        for (byte[] item : v) {
            FfiConverterByteArray.INSTANCE.write(item, buf);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends byte[]> value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<byte[]> lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends byte[]> value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
