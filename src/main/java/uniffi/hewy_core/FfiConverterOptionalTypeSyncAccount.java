/*
 * Handles a nullable SyncAccount as one tag byte, 0 for null and 1 otherwise, then the account's
 * encoding when non-null. allocationSize, write and read share this layout, so the size they
 * compute and the bytes they produce and consume line up. The account's own bytes come from
 * FfiConverterTypeSyncAccount, while lift and lower use the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeSyncAccount implements FfiConverterRustBuffer<uniffi.hewy_core.SyncAccount> {
    @kotlin.jvm.JvmField()
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull()
    public static final uniffi.hewy_core.FfiConverterOptionalTypeSyncAccount INSTANCE = new FfiConverterOptionalTypeSyncAccount();
    
    private FfiConverterOptionalTypeSyncAccount() {
        super();
    }
    
    @java.lang.Override()
    public long allocationSize(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SyncAccount value) {
        if (value == null) {
            return 1L;
        }
        // Account size plus one tag byte: an account encoded in 12 bytes needs 13, and null needs
        // 1.
        return FfiConverterTypeSyncAccount.INSTANCE.allocationSize(value) + 1L;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SyncAccount liftFromRustBuffer(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SyncAccount read(@org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        // A leading zero byte marks an absent value
        if (buf.get() == 0) {
            return null;
        }
        // Any tag byte except zero leads here, not just 1; the buffer position is already past the
        // tag, so decoding starts on the account data.
        return FfiConverterTypeSyncAccount.INSTANCE.read(buf);
    }
    
    @java.lang.Override()
    public void write(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SyncAccount value, @org.jetbrains.annotations.NotNull()
    java.nio.ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
            return;
        }
        // This tag must be written before the account bytes, because read checks it first.
        buf.put((byte) 1);
        FfiConverterTypeSyncAccount.INSTANCE.write(value, buf);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lowerIntoRustBuffer(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SyncAccount value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public uniffi.hewy_core.SyncAccount lift(@org.jetbrains.annotations.NotNull()
    RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.super.lift(value);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RustBuffer.ByValue lower(@org.jetbrains.annotations.Nullable()
    uniffi.hewy_core.SyncAccount value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
