/*
 * Converts DaemonSession objects to and from 64-bit handles that refer to native-side objects.
 * Unlike the listener converter there is no local handle map: lift always wraps the handle in a
 * new DaemonSession, and lower always hands out a cloned handle. The Object-typed overrides cast
 * and forward to the typed overloads, so a wrong argument type fails with ClassCastException.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDaemonSession implements FfiConverter {
    public static final int $stable = 0;
    public static final FfiConverterTypeDaemonSession INSTANCE = new FfiConverterTypeDaemonSession();

    private FfiConverterTypeDaemonSession() {}

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((DaemonSession) obj);
    }

    @Override
    public Object lift(Object obj) {
        return lift(((Number) obj).longValue());
    }

    @Override
    public Object lower(Object obj) {
        return lower((DaemonSession) obj);
    }

    @Override
    public DaemonSession liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (DaemonSession) FfiConverter.super.liftFromRustBuffer(byValue);
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((DaemonSession) obj, byteBuffer);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((DaemonSession) obj);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(DaemonSession value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    public long allocationSize(DaemonSession value) {
        // Each session is sent as a single long handle, which is eight bytes.
        return 8;
    }

    public DaemonSession lift(long value) {
        return new DaemonSession(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public DaemonSession read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public Long lower(DaemonSession value) {
        // A clone is passed so the Java object still holds its own handle after the call.
        return Long.valueOf(value.uniffiCloneHandle());
    }

    public void write(DaemonSession value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
