package uniffi.hewy_core;

import java.nio.ByteBuffer;

import kotlin.ULong;

/**
 * Nullable ULong codec. One tag byte, 0 for null and 1 for present, is followed by the
 * FfiConverterULong encoding after a 1 tag.
 */
public final class FfiConverterOptionalULong implements FfiConverterRustBuffer<kotlin.ULong> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalULong INSTANCE = new FfiConverterOptionalULong();
    
    private FfiConverterOptionalULong() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize_I7RO_PI(@org.jetbrains.annotations.Nullable()
    kotlin.ULong value) {
        if (value == null) {
            return 1L;
        }
        // value.data is the raw long behind the unsigned value, and the extra byte is the tag.
        return FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.data) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.ULong lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.ULong liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    kotlin.ULong value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    kotlin.ULong value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.ULong read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Reached on any nonzero tag. The long carries unsigned bits, so -1 wraps to ULong
        // 18446744073709551615.
        long value = FfiConverterULong.INSTANCE.read_I7RO_PI(buf);
        return new ULong(value);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    kotlin.ULong value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // Null is encoded as the lone tag byte 0.
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        buf.put((byte) 1);
        // The raw bits are handed over, so ULong 18446744073709551615 is passed as long -1.
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.data, buf);
    }
}
