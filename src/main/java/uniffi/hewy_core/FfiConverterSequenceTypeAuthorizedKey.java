/*
 * Encodes a list of AuthorizedKey values as a 4-byte element count followed by each key's encoding
 * in list order, and reverses that in read. FfiConverterTypeAuthorizedKey does the per-key work,
 * and allocationSize adds the same count prefix to the summed key sizes, so the computed size
 * matches what write emits. The lift and lower methods use the FfiConverterRustBuffer defaults,
 * and the lifting ones apply a raw List cast to return List<AuthorizedKey>.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceTypeAuthorizedKey implements FfiConverterRustBuffer<java.util.List<? extends uniffi.hewy_core.AuthorizedKey>> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterSequenceTypeAuthorizedKey INSTANCE = new FfiConverterSequenceTypeAuthorizedKey();
    
    private FfiConverterSequenceTypeAuthorizedKey() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.AuthorizedKey> value) {
        // Running total of key sizes: two 30-byte keys give 30 + 30 + 4 = 64 in all, and an empty
        // list gives 4.
        long sizes = 0L;
        for (uniffi.hewy_core.AuthorizedKey item : value) {
            long size = FfiConverterTypeAuthorizedKey.INSTANCE.allocationSize(item);
            sizes += size;
        }
        // Element sizes plus the 4-byte count prefix
        return sizes + 4L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.AuthorizedKey> liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        // The raw cast narrows the default's wildcard list type to List<AuthorizedKey> without any
        // run-time check on the elements.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.AuthorizedKey> read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // Reads a 32-bit count. Fewer than 4 remaining bytes throws BufferUnderflowException, and
        // a negative count makes new ArrayList throw IllegalArgumentException.
        int count = buf.getInt();
        ArrayList<uniffi.hewy_core.AuthorizedKey> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Each call consumes one key's bytes, so keys come back in the order they were
            // written.
            list.add(FfiConverterTypeAuthorizedKey.INSTANCE.read(buf));
        }
        return list;
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.AuthorizedKey> v, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // Writing the count first lets read size its list and know where the sequence ends.
        buf.putInt(v.size());
        for (uniffi.hewy_core.AuthorizedKey item : v) {
            FfiConverterTypeAuthorizedKey.INSTANCE.write(item, buf);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.AuthorizedKey> value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<uniffi.hewy_core.AuthorizedKey> lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends uniffi.hewy_core.AuthorizedKey> value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
