package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public interface PacketTunnelInterface {
    suspend fun `changed`(`last`: ULong): TunnelStatus
    fun `receive`(`frames`: List<ByteArray>)
    fun `route`(`session`: SshSession, `mode`: TunnelMode)
    fun `serve`(`listen`: String, `session`: SshSession, `forwards`: List<TunnelForward>): String
    fun `status`(): TunnelStatus
    fun `stop`()
    fun `unroute`()
    fun `unserve`(`listen`: String)
    companion object {
        
    }
    
}

open class PacketTunnel: Disposable, AutoCloseable, PacketTunnelInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * This constructor is meant for internal use by generated code 
     * to circumvent FFI calls during initialization.
     * Any value passed to the `withHandle` argument is ignored.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // If destroy() is never called, the cleaner runs UniffiCleanAction once this object
        // becomes unreachable.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     *
     * Create an instance that isn't connected to an rust pointer.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    constructor(`sink`: PacketSink) :
        this(
    UniffiWithHandle.INSTANCE
,
    uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_constructor_packettunnel_new(
        FfiConverterTypePacketSink.INSTANCE.lower(`sink`),
        status,
    )
    }
    )

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which destroy() drops, and each call in
    // callWithHandle adds one while it runs. Example: one call in flight makes it 2, destroy()
    // brings it to 1, and that call's own decrement reaches 0 and frees the handle.
    private val callCounter: AtomicLong = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

     override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight; otherwise the last call to finish frees
                // it in callWithHandle.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Repeated or concurrent calls do no harm, because destroy() acts only on its first call.
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw kotlin.IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refused before the increment so that c + 1 cannot wrap around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw kotlin.IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh value from uniffiCloneHandle(), not the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Zero is the value the NoHandle constructor stores, so there is nothing to free.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_hewy_core_fn_free_packettunnel(handle, status)
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // A NoHandle object has nothing behind it, so every method call on it fails here.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_hewy_core_fn_clone_packettunnel(handle, status)
        }
    }

    // The call counter is held only while the future is created, and it is released before the
    // future is polled, so destroy() does not wait for this call to finish.
    override suspend fun `changed`(`last`: ULong): TunnelStatus =
        uniffiRustCallAsync(
            callWithHandle {
                    handle ->
                UniffiLib.uniffi_hewy_core_fn_method_packettunnel_changed(
                    handle,
                    FfiConverterULong.lower(`last`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeTunnelStatus.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler
        
        )

    override fun `receive`(`frames`: List<ByteArray>) = 
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_receive(
        it,
        FfiConverterSequenceByteArray.INSTANCE.lower(`frames`),
        status,
    )
}
        }

    override fun `route`(`session`: SshSession, `mode`: TunnelMode) = 
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_route(
        it,
        FfiConverterTypeSshSession.INSTANCE.lower(`session`),
        FfiConverterTypeTunnelMode.INSTANCE.lower(`mode`),
        status,
    )
}
        }

    // Errors reported through the call status are raised as CoreException instead of being
    // returned.
    @Throws(CoreException::class)override fun `serve`(`listen`: String, `session`: SshSession, `forwards`: List<TunnelForward>): String  = 
        callWithHandle {
            FfiConverterString.lift(
    uniffiRustCallWithError(CoreException.ErrorHandler) { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_serve(
        it,
        FfiConverterString.lower(`listen`),
        FfiConverterTypeSshSession.INSTANCE.lower(`session`),
        FfiConverterSequenceTypeTunnelForward.INSTANCE.lower(`forwards`),
        status,
    )
}
)
        }

    override fun `status`(): TunnelStatus =
        callWithHandle {
            FfiConverterTypeTunnelStatus.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_status(
        it,
        status,
    )
}
)
        }

    override fun `stop`() = 
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_stop(
        it,
        status,
    )
}
        }

    override fun `unroute`() = 
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_unroute(
        it,
        status,
    )
}
        }

    override fun `unserve`(`listen`: String) = 
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_hewy_core_fn_method_packettunnel_unserve(
        it,
        FfiConverterString.lower(`listen`),
        status,
    )
}
        }

    companion object

}
