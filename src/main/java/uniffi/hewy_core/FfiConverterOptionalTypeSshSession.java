/*
 * Writes and reads an SshSession that may be null as a presence byte (0 for absent, 1 for
 * present), followed by the session's encoding when there is one. The byte layout is the same in
 * allocationSize, write and read, and FfiConverterTypeSshSession handles the session itself. The
 * lift and lower overrides hand off to the default methods of FfiConverterRustBuffer.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeSshSession implements FfiConverterRustBuffer<uniffi.hewy_core.SshSession> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalTypeSshSession INSTANCE = new FfiConverterOptionalTypeSshSession();
    
    private FfiConverterOptionalTypeSshSession() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SshSession value) {
        if (value == null) {
            return 1L;
        }
        // Adds one byte for the tag to the session's own size, so a 40-byte session takes 41 bytes
        // and null takes just 1.
        return FfiConverterTypeSshSession.INSTANCE.allocationSize(value) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SshSession liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SshSession read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Reached for any nonzero tag byte; the tag is already consumed, so the session decoder
        // reads from the byte right after it.
        return FfiConverterTypeSshSession.INSTANCE.read(buf);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SshSession value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        // Write order is tag then payload, matching the order read consumes them in.
        buf.put((byte) 1);
        FfiConverterTypeSshSession.INSTANCE.write(value, buf);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SshSession value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SshSession lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SshSession value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
