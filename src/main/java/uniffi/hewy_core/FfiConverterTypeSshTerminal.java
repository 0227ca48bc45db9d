/*
 * Turns SshTerminal objects into long handles and back so they can cross the native boundary. Each
 * Object-typed override from FfiConverter casts and forwards to a typed overload. lower asks the
 * value for a handle through uniffiCloneHandle; lift builds a new SshTerminal around a long. read
 * and write carry that handle as one 8-byte long in a ByteBuffer. The private constructor leaves
 * INSTANCE as the only instance.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSshTerminal implements FfiConverter {
    public static final int $stable = 0;
    public static final FfiConverterTypeSshTerminal INSTANCE = new FfiConverterTypeSshTerminal();

    private FfiConverterTypeSshTerminal() {
    }

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((SshTerminal) obj);
    }

    @Override
    public Object lift(Object obj) {
        // The argument must be a Number, or the cast throws ClassCastException; its longValue
        // becomes the handle.
        return lift(((Number) obj).longValue());
    }

    @Override
    public SshTerminal liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (SshTerminal) FfiConverter.super.liftFromRustBuffer(byValue);
    }

    @Override
    public Object lower(Object obj) {
        return lower((SshTerminal) obj);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((SshTerminal) obj);
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((SshTerminal) obj, byteBuffer);
    }

    public Long lower(SshTerminal value) {
        return value.uniffiCloneHandle();
    }

    public SshTerminal lift(long value) {
        return new SshTerminal(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public SshTerminal read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public void write(SshTerminal value, ByteBuffer buf) {
        // Writes the 8 bytes that read later consumes, which is why allocationSize returns a fixed
        // 8.
        buf.putLong(lower(value).longValue());
    }

    public long allocationSize(SshTerminal value) {
        return 8L;
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(SshTerminal value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }
}
