/*
 * Converts an optional HardwareSigner to and from bytes: a one-byte presence tag, followed by the
 * signer's own encoding only when a value is present. allocationSize, write and read all follow
 * this layout, so the size counted for a value matches what write emits. Encoding of a present
 * value goes to FfiConverterTypeHardwareSigner, and the lift and lower methods defer to the
 * FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeHardwareSigner implements FfiConverterRustBuffer<uniffi.hewy_core.HardwareSigner> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalTypeHardwareSigner INSTANCE = new FfiConverterOptionalTypeHardwareSigner();
    
    private FfiConverterOptionalTypeHardwareSigner() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.HardwareSigner value) {
        if (value == null) {
            return 1L;
        }
        // The extra byte is the presence tag, so a signer whose encoding takes 20 bytes needs 21,
        // and null needs only the tag.
        return FfiConverterTypeHardwareSigner.INSTANCE.allocationSize(value) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.HardwareSigner liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.HardwareSigner read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Any tag other than zero counts as present, not only 1; get() has already consumed the
        // tag, so the nested read starts at the signer's first byte.
        return FfiConverterTypeHardwareSigner.INSTANCE.read(buf);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.HardwareSigner value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        // The tag has to come before the payload because read inspects it first to decide whether
        // any payload follows.
        buf.put((byte) 1);
        FfiConverterTypeHardwareSigner.INSTANCE.write(value, buf);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.HardwareSigner value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.HardwareSigner lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.HardwareSigner value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
