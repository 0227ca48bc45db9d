/*
 * Maps SyncAccount objects to a long handle and back for calls across the native boundary. The
 * Object-typed overrides cast the argument and pass it to the typed methods. lower gets its handle
 * from uniffiCloneHandle, and lift wraps a long in a fresh SyncAccount. In a ByteBuffer the handle
 * travels as a single 8-byte long through read and write. Because the constructor is private, the
 * shared INSTANCE is the only one.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSyncAccount implements FfiConverter {
    public static final int $stable = 0;
    public static final FfiConverterTypeSyncAccount INSTANCE = new FfiConverterTypeSyncAccount();

    private FfiConverterTypeSyncAccount() {
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((SyncAccount) obj);
    }

    @Override
    public Object lift(Object obj) {
        // A non-Number argument throws ClassCastException; any Number is narrowed to a long
        // handle.
        return lift(((Number) obj).longValue());
    }

    @Override
    public SyncAccount liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (SyncAccount) FfiConverter.super.liftFromRustBuffer(byValue);
    }

    @Override
    public Object lower(Object obj) {
        return lower((SyncAccount) obj);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((SyncAccount) obj);
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((SyncAccount) obj, byteBuffer);
    }

    public Long lower(SyncAccount value) {
        return value.uniffiCloneHandle();
    }

    public SyncAccount lift(long value) {
        return new SyncAccount(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public SyncAccount read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public void write(SyncAccount value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }

    public long allocationSize(SyncAccount value) {
        // Always 8, the width of the single long that write puts and read gets.
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(SyncAccount value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }
}
