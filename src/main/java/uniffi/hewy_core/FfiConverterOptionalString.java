package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Nullable String codec. One tag byte, 0 for null and 1 otherwise, is followed by the
 * FfiConverterString encoding only when the tag is 1.
 */
public final class FfiConverterOptionalString implements FfiConverterRustBuffer<java.lang.String> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalString INSTANCE = new FfiConverterOptionalString();
    
    private FfiConverterOptionalString() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize_I7RO_PI(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        // A null value costs just the tag byte.
        if (value == null) {
            return 1L;
        }
        // The extra byte is the presence tag written ahead of the string.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Any nonzero tag, not only 1, is taken as present, and the string follows directly.
        return FfiConverterString.INSTANCE.read(buf);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    java.lang.String value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        // The tag must precede the payload, since read consumes it first.
        buf.put((byte) 1);
        FfiConverterString.INSTANCE.write(value, buf);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
