/*
 * Bridges native callbacks for a PacketSink into Java through a static vtable of three singletons:
 * free, clone and write. Native code names a sink by a long handle, and every callback resolves it
 * through FfiConverterTypePacketSink's shared handle map. write lifts a buffer into a list of byte
 * arrays and hands it to the sink. Any Exception goes back to the native side as a stack-trace
 * string in the call status.
 */
package uniffi.hewy_core;

import com.sun.jna.Pointer;

import java.util.List;

import kotlin.ExceptionsKt;

import org.jetbrains.annotations.NotNull;

public final class uniffiCallbackInterfacePacketSink {
    public static final int $stable = 0;

    @NotNull
    public static final uniffiCallbackInterfacePacketSink INSTANCE = new uniffiCallbackInterfacePacketSink();
    /**
     * The slot order is free, clone, write, matching the constructor's arguments. write is the
     * only callback that carries data.
     */
    private static UniffiVTableCallbackInterfacePacketSink.UniffiByValue vtable = new UniffiVTableCallbackInterfacePacketSink.UniffiByValue(uniffiFree.INSTANCE, uniffiClone.INSTANCE, write.INSTANCE);

    private uniffiCallbackInterfacePacketSink() {
    }

    @NotNull
    public final UniffiVTableCallbackInterfacePacketSink.UniffiByValue getVtable$app() {
        return vtable;
    }

    /**
     * Registers the current vtable with the native library; as a by-value copy, later
     * vtable changes need another register.
     */
    public final void register(@NotNull UniffiLib lib) {
        lib.uniffi_hewy_core_fn_init_callback_vtable_packetsink(vtable);
    }

    public final void setVtable$app(@NotNull UniffiVTableCallbackInterfacePacketSink.UniffiByValue uniffiByValue) {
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
            // Releases the sink's map entry once native code drops the handle; write can no longer
            // resolve it after that.
            FfiConverterTypePacketSink.INSTANCE.getHandleMap().remove(uniffiHandle);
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
            // Gives native code another handle from the map for the same entry, to be released
            // separately through uniffiFree.
            return FfiConverterTypePacketSink.INSTANCE.getHandleMap().clone(uniffiHandle);
        }
    }

    public static final class write implements UniffiCallbackInterfacePacketSinkMethod0 {
        public static final int $stable = 0;

        @NotNull
        public static final write INSTANCE = new write();

        private write() {
        }

        @Override
        public void callback(long uniffiHandle, RustBuffer.ByValue packets, @NotNull Pointer outReturn, @NotNull UniffiRustCallStatus uniffiCallStatus) {
            String decode;
            // As in the listener callbacks, the lookup comes before the try, so only a failed lift
            // or an exception from the sink's write is reported through the status.
            PacketSink uniffiObj = (PacketSink) FfiConverterTypePacketSink.INSTANCE.getHandleMap().get(uniffiHandle);
            try {
                // The buffer holds a sequence of byte arrays, lifted whole into a List before
                // write runs, so the sink gets all packets of this call in one invocation.
                uniffiObj.write((List) FfiConverterSequenceByteArray.INSTANCE.lift(packets));
            } catch (Exception e) {
                try {
                    decode = ExceptionsKt.stackTraceToString(e);
                } catch (Throwable th) {
                    decode = "";
                }
                // On failure the status code becomes 2 and error_buf carries the lowered stack
                // trace, or an empty string if building the trace threw.
                uniffiCallStatus.code = (byte) 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(decode);
            }
        }
    }
}
