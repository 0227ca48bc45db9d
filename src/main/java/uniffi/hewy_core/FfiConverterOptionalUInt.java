package uniffi.hewy_core;

import java.nio.ByteBuffer;

import kotlin.UInt;

/**
 * Nullable UInt codec. A tag byte, 0 for null and 1 for present, is followed by the
 * FfiConverterUInt encoding when present.
 */
public final class FfiConverterOptionalUInt implements FfiConverterRustBuffer<kotlin.UInt> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalUInt INSTANCE = new FfiConverterOptionalUInt();
    
    private FfiConverterOptionalUInt() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize_I7RO_PI(@org.jetbrains.annotations.Nullable()
    kotlin.UInt value) {
        if (value == null) {
            return 1L;
        }
        // value.data is the raw int behind the unsigned value, and one byte is added for the tag.
        return FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.data) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.UInt lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.UInt liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    kotlin.UInt value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    kotlin.UInt value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public kotlin.UInt read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Reached on any nonzero tag. The int holds unsigned bits, so -1 here becomes UInt
        // 4294967295 once wrapped.
        int value = FfiConverterUInt.INSTANCE.read_OGnWXxg(buf);
        return new UInt(value);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    kotlin.UInt value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // Null is the single tag byte 0 with no payload.
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        buf.put((byte) 1);
        // The raw bits are passed on, so UInt 4294967295 is handed over as int -1.
        FfiConverterUInt.INSTANCE.write_qim9Vi0(value.data, buf);
    }
}
