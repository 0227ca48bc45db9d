/*
 * Converts SshSession objects to and from a long handle for the native boundary. The Object-typed
 * FfiConverter overrides cast their argument and delegate to the typed overloads. lower takes a
 * handle from uniffiCloneHandle, lift wraps a long in a new SshSession, and read and write move
 * that handle as one 8-byte long through a ByteBuffer. A single shared INSTANCE exists because the
 * constructor is private.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSshSession implements FfiConverter {
    public static final int $stable = 0;
    public static final FfiConverterTypeSshSession INSTANCE = new FfiConverterTypeSshSession();

    private FfiConverterTypeSshSession() {
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((SshSession) obj);
    }

    @Override
    public Object lift(Object obj) {
        // Any Number is accepted and narrowed to long; a non-Number argument fails with a
        // ClassCastException.
        return lift(((Number) obj).longValue());
    }

    @Override
    public SshSession liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (SshSession) FfiConverter.super.liftFromRustBuffer(byValue);
    }

    @Override
    public Object lower(Object obj) {
        return lower((SshSession) obj);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((SshSession) obj);
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((SshSession) obj, byteBuffer);
    }

    public Long lower(SshSession value) {
        return value.uniffiCloneHandle();
    }

    public SshSession lift(long value) {
        return new SshSession(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public SshSession read(ByteBuffer buf) {
        // Consumes exactly the 8 bytes that write emits and allocationSize reserves, advancing the
        // buffer position.
        return lift(buf.getLong());
    }

    public void write(SshSession value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }

    public long allocationSize(SshSession value) {
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(SshSession value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }
}
