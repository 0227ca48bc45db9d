/*
 * Wraps a native listener reached through a long handle and forwards its three callbacks to it
 * over FFI. A reference count starts at one for the wrapper itself. Each callback adds one while
 * it runs, passes a cloned handle to the native call, then drops its reference. destroy or close
 * drops the wrapper's own reference, and whichever release brings the count to zero runs the
 * registered clean action, which frees the native object. Objects built with NoHandle hold handle
 * 0 and no cleanable, so calls that go through callWithHandle on them throw.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class DaemonListenerImpl: Disposable, AutoCloseable, DaemonListener
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // destroy and callWithHandle invoke the cleanable returned here when the count reaches
        // zero.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the wrapper's own reference. A value of 0 means the native object has been
    // released and no further calls may start.
    private val callCounter = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // Only the first call drops the initial reference
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // With no call in flight, the count goes from 1 to 0 and cleaning happens here. If one
            // call is running, it goes from 2 to 1 and that call's finally block cleans instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Hold a reference for the duration of the call so the native object stays alive
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The native call receives a fresh clone of the handle rather than the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Rejects NoHandle objects before any native code runs. Any error status from the clone call
    // is raised by uniffiCheckCallStatus.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val uniffiStatus = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_daemonlistener(handle, uniffiStatus)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        return clonedHandle
    }

    open override fun onDisconnected(`reason`: kotlin.String)
            {
            callWithHandle { uniffiHandle ->
    val uniffiStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_hewy_core_fn_method_daemonlistener_on_disconnected(
        uniffiHandle,
        FfiConverterString.lower(`reason`), uniffiStatus
    )
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
}

    }
    override fun onEvent(`event`: kotlin.String)
            {
            callWithHandle { uniffiHandle ->
    val uniffiStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_hewy_core_fn_method_daemonlistener_on_event(
        uniffiHandle,
        FfiConverterString.lower(`event`), uniffiStatus
    )
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
}

    }
    override fun onNotification(`method`: kotlin.String, `paramsJson`: kotlin.String)
            {
            callWithHandle { uniffiHandle ->
    val uniffiStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_hewy_core_fn_method_daemonlistener_on_notification(
        uniffiHandle,
        FfiConverterString.lower(`method`),        FfiConverterString.lower(`paramsJson`), uniffiStatus
    )
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
}

    }

    // Frees the native object once no references remain
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A zero handle means there is nothing native to free, so the action returns without
            // making an FFI call.
            if (handle == 0.toLong()) {
                return
            }
            val uniffiStatus = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_daemonlistener(handle, uniffiStatus)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        }
    }

    companion object

}
