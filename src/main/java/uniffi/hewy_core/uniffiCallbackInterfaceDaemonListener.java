/*
 * Bridges native callbacks for a DaemonListener into Java through one static vtable built from
 * singleton callback objects, which register passes to the native library. Native code names a
 * listener only by a long handle. Every callback resolves that handle through
 * FfiConverterTypeDaemonListener's handle map, the state all the nested classes share. The three
 * listener callbacks lift their RustBuffer arguments to strings and call the listener. Any
 * Exception is reported back through the call status instead of being thrown across the native
 * boundary.
 */
package uniffi.hewy_core;

import com.sun.jna.Pointer;

import kotlin.ExceptionsKt;

import org.jetbrains.annotations.NotNull;

public final class uniffiCallbackInterfaceDaemonListener {
    public static final int $stable = 0;

    @NotNull
    public static final uniffiCallbackInterfaceDaemonListener INSTANCE = new uniffiCallbackInterfaceDaemonListener();
    /**
     * Built at class initialization with the slots in this order: free, clone, onEvent,
     * onNotification, onDisconnected. The same object is what register passes on until
     * setVtable$app replaces it.
     */
    private static UniffiVTableCallbackInterfaceDaemonListener.UniffiByValue vtable = new UniffiVTableCallbackInterfaceDaemonListener.UniffiByValue(uniffiFree.INSTANCE, uniffiClone.INSTANCE, onEvent.INSTANCE, onNotification.INSTANCE, onDisconnected.INSTANCE);

    private uniffiCallbackInterfaceDaemonListener() {
    }

    @NotNull
    public final UniffiVTableCallbackInterfaceDaemonListener.UniffiByValue getVtable$app() {
        return vtable;
    }

    /**
     * Reads the field at call time, so it registers whichever vtable is currently stored.
     */
    public final void register(@NotNull UniffiLib lib) {
        lib.uniffi_hewy_core_fn_init_callback_vtable_daemonlistener(vtable);
    }

    /**
     * The vtable is passed by value, so a replacement set here takes effect natively only after
     * register runs again.
     */
    public final void setVtable$app(@NotNull UniffiVTableCallbackInterfaceDaemonListener.UniffiByValue uniffiByValue) {
        vtable = uniffiByValue;
    }

    public static final class uniffiFree implements UniffiCallbackInterfaceFree {
        public static final int $stable = 0;

        @NotNull
        public static final uniffiFree INSTANCE = new uniffiFree();

        private uniffiFree() {
        }

        @Override
        public void callback(long uniffiHandle) {
            // Drops the handle's map entry when native code releases its reference; the listener
            // callbacks cannot resolve that handle afterwards.
            FfiConverterTypeDaemonListener.INSTANCE.getHandleMap().remove(uniffiHandle);
        }
    }

    public static final class uniffiClone implements UniffiCallbackInterfaceClone {
        public static final int $stable = 0;

        @NotNull
        public static final uniffiClone INSTANCE = new uniffiClone();

        private uniffiClone() {
        }

        @Override
        public long callback(long uniffiHandle) throws InternalException {
            // Returns the handle that the map's clone gives for this entry, so native code can
            // hold another reference that is later released through uniffiFree.
            return FfiConverterTypeDaemonListener.INSTANCE.getHandleMap().clone(uniffiHandle);
        }
    }

    public static final class onEvent implements UniffiCallbackInterfaceDaemonListenerMethod0 {
        public static final int $stable = 0;

        @NotNull
        public static final onEvent INSTANCE = new onEvent();

        private onEvent() {
        }

        @Override
        public void callback(long uniffiHandle, RustBuffer.ByValue eventJson, @NotNull Pointer outReturn, @NotNull UniffiRustCallStatus uniffiCallStatus) {
            String decode;
            // The handle lookup and cast sit outside the try, so only failures while lifting the
            // string or inside the listener become a status error.
            DaemonListener uniffiObj = (DaemonListener) FfiConverterTypeDaemonListener.INSTANCE.getHandleMap().get(uniffiHandle);
            try {
                uniffiObj.onEvent(FfiConverterString.INSTANCE.lift(eventJson));
            } catch (Exception e) {
                try {
                    // Serializes the whole stack trace as the error text. If producing it throws,
                    // an empty string is sent so that the status is still filled in.
                    decode = ExceptionsKt.stackTraceToString(e);
                } catch (Throwable th) {
                    decode = "";
                }
                // Setting code 2 with the trace in error_buf is how the failure reaches the native
                // caller. On success the status is left untouched.
                uniffiCallStatus.code = (byte) 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(decode);
            }
        }
    }

    public static final class onNotification implements UniffiCallbackInterfaceDaemonListenerMethod1 {
        public static final int $stable = 0;

        @NotNull
        public static final onNotification INSTANCE = new onNotification();

        private onNotification() {
        }

        @Override
        public void callback(long uniffiHandle, RustBuffer.ByValue type, RustBuffer.ByValue message, @NotNull Pointer outReturn, @NotNull UniffiRustCallStatus uniffiCallStatus) {
            String decode;
            DaemonListener uniffiObj = (DaemonListener) FfiConverterTypeDaemonListener.INSTANCE.getHandleMap().get(uniffiHandle);
            try {
                // Lifts type before message, then calls the listener. A failure in either lift is
                // reported the same way as an exception from the listener.
                uniffiObj.onNotification(FfiConverterString.INSTANCE.lift(type), FfiConverterString.INSTANCE.lift(message));
            } catch (Exception e) {
                try {
                    decode = ExceptionsKt.stackTraceToString(e);
                } catch (Throwable th) {
                    decode = "";
                }
                uniffiCallStatus.code = (byte) 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(decode);
            }
        }
    }

    public static final class onDisconnected implements UniffiCallbackInterfaceDaemonListenerMethod2 {
        public static final int $stable = 0;

        @NotNull
        public static final onDisconnected INSTANCE = new onDisconnected();

        private onDisconnected() {
        }

        @Override
        public void callback(long uniffiHandle, RustBuffer.ByValue reason, @NotNull Pointer outReturn, @NotNull UniffiRustCallStatus uniffiCallStatus) {
            String decode;
            DaemonListener uniffiObj = (DaemonListener) FfiConverterTypeDaemonListener.INSTANCE.getHandleMap().get(uniffiHandle);
            try {
                // Follows the same pattern as onEvent with the single reason string, so a throwing
                // listener still returns normally to native code with the status set.
                uniffiObj.onDisconnected(FfiConverterString.INSTANCE.lift(reason));
            } catch (Exception e) {
                try {
                    decode = ExceptionsKt.stackTraceToString(e);
                } catch (Throwable th) {
                    decode = "";
                }
                uniffiCallStatus.code = (byte) 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(decode);
            }
        }
    }
}
