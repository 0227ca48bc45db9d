/*
 * Encodes a list of strings as a 4-byte count followed by each string's encoding in list order,
 * and decodes that layout back into an ArrayList. Each element is handled by FfiConverterString,
 * and allocationSize sums those element sizes with the count, so a buffer of that size holds
 * exactly what write puts. The lift and lower paths go through the FfiConverterRustBuffer
 * defaults, with a raw List cast on the lifting side to fit the declared return type.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;


public final class FfiConverterSequenceString implements FfiConverterRustBuffer<java.util.List<? extends java.lang.String>> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterSequenceString INSTANCE = new FfiConverterSequenceString();
    
    private FfiConverterSequenceString() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends java.lang.String> value) {
        // Each element's size is summed. An empty list comes to 4, the
        // count alone.
        long sizes = 0L;
        for (java.lang.String item : value) {
            long size = FfiConverterString.INSTANCE.allocationSize(item);
            sizes += size;
        }
        // Element sizes plus the 4-byte count prefix
        return sizes + 4L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<java.lang.String> liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        // This unchecked raw cast changes the List<? extends String> result into List<String>; no
        // element is checked.
        return (List) FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<java.lang.String> read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count is read as a 32-bit int. A buffer with fewer than 4 bytes left throws
        // BufferUnderflowException, and a negative count throws IllegalArgumentException when the
        // list is created.
        int count = buf.getInt();
        ArrayList<java.lang.String> list = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Strings are read back one after another in written order, each consuming its own
            // bytes from the buffer.
            list.add(FfiConverterString.INSTANCE.read(buf));
        }
        return list;
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends java.lang.String> v, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // The count precedes the elements so read can learn how many strings follow before
        // decoding any.
        buf.putInt(v.size());
        for (java.lang.String item : v) {
            FfiConverterString.INSTANCE.write(item, buf);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends java.lang.String> value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.List<java.lang.String> lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return (List) FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends java.lang.String> value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
