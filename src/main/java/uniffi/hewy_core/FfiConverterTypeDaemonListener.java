/*
 * Converts DaemonListener callback objects to and from 64-bit handles for the native side. Handles
 * for Rust-owned listeners are wrapped in DaemonListenerImpl. Java implementations are parked in a
 * static handle map when lowered and taken back out when lifted. The Object-typed overrides only
 * cast and forward to the typed overloads.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDaemonListener implements FfiConverter {
    public static final int $stable = 0;
    public static final FfiConverterTypeDaemonListener INSTANCE = new FfiConverterTypeDaemonListener();
    /**
     * Shared by every use of this converter; it holds Java listeners between a lower and the
     * matching lift.
     */
    private static final UniffiHandleMap<DaemonListener> handleMap = new UniffiHandleMap<>();

    private FfiConverterTypeDaemonListener() {}

    @Override
    public long allocationSize(Object obj) {
        return allocationSize((DaemonListener) obj);
    }

    public final UniffiHandleMap<DaemonListener> getHandleMap() {
        return handleMap;
    }

    @Override
    public Object lift(Object obj) {
        return lift(((Number) obj).longValue());
    }

    @Override
    public Object lower(Object obj) {
        return lower((DaemonListener) obj);
    }

    @Override
    public DaemonListener liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (DaemonListener) FfiConverter.super.liftFromRustBuffer(byValue);
    }

    @Override
    public void write(Object obj, ByteBuffer byteBuffer) {
        write((DaemonListener) obj, byteBuffer);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object obj) {
        return lowerIntoRustBuffer((DaemonListener) obj);
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(DaemonListener value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    public long allocationSize(DaemonListener value) {
        // A handle is written as one long, which is eight bytes.
        return 8;
    }

    public DaemonListener lift(long value) {
        // Handles with the low bit clear belong to Rust-side objects; others are in the local handle map
        if ((1 & value) == 0) {
            return new DaemonListenerImpl(UniffiWithHandle.INSTANCE, value);
        }
        // The entry is removed rather than read, so the map does not keep holding the listener
        // once it has been handed back.
        return handleMap.remove(value);
    }

    @Override
    public DaemonListener read(ByteBuffer buf) {
        return lift(buf.getLong());
    }

    public Long lower(DaemonListener value) {
        if (value instanceof DaemonListenerImpl) {
            // A Rust-backed listener passes a cloned handle, so the wrapper keeps its own handle
            // after the call.
            return Long.valueOf(((DaemonListenerImpl) value).uniffiCloneHandle());
        }
        return handleMap.insert(value);
    }

    public void write(DaemonListener value, ByteBuffer buf) {
        buf.putLong(lower(value).longValue());
    }
}
