/*
 * Wraps a native file-browsing object reached through a numeric handle and exposes its operations
 * as suspend functions. Each method goes through callWithHandle, which raises a shared call
 * counter, clones the handle and starts a native future. uniffiRustCallAsync then polls, completes
 * and frees that future, lifts the result and maps errors through CoreException.ErrorHandler. The
 * counter starts at 1 for the wrapper itself. destroy or close drops that count, and whichever
 * decrement reaches zero runs the registered clean action, which frees the native object.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Owns one native object. Instances built with NoHandle carry handle 0 and no cleanable, so every
 * method call on them fails in uniffiCloneHandle.
 */
open class FileBrowser: Disposable, AutoCloseable, FileBrowserInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action receives only the handle, so it can free the native object without
        // referring back to this wrapper; both destroy and callWithHandle reach it through
        // cleanable.clean().
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     *
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 is the sentinel that UniffiCleanAction.run and uniffiCloneHandle test for, and
        // the null cleanable turns every later cleanable?.clean() into a no-op.
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // One count belongs to the wrapper and one to each call currently inside callWithHandle. For
    // example, two calls in flight give 3, and destroy lowers it to 2. The calls then end at 1 and
    // 0, and the second of them triggers clean.
    private val callCounter: AtomicLong = AtomicLong(1)

    // True once destroy has run, even if in-flight calls are still holding the native object alive
    // through the counter.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // The compareAndSet ensures only the first destroy removes the wrapper's own count. A second
    // call does nothing, so the counter cannot be driven below the number of active calls.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement aligns with the AtomicLong initialization above.
            if (callCounter.decrementAndGet() == 0L) {
                // Freeing is deferred here whenever calls are still running; the last of them
                // performs clean in callWithHandle instead.
                cleanable?.clean()
            }
        }
    }

    // Synchronized only serializes close callers; destroy itself is already guarded by its
    // compareAndSet, so mixing close and destroy still frees at most once.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // The counter is held only while block runs, which for the suspend methods below is just long
    // enough to create the native future, not while it is awaited.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has already released the last count and clean may have run, so
            // the handle must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this::class::simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class::simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // block gets a fresh clone from uniffiCloneHandle, never the stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran during the call, this decrement is the one that reaches zero, so
                // the call that finishes last frees the object.
                cleanable?.clean()
            }
        }
    }

    // Frees the Rust-side object; holds only the handle, not the wrapper.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A NoHandle instance never registers this action (its cleanable is null); the check
            // guards an action built directly with 0.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_filebrowser(handle, status)
            // Uses the null error handler, so a failing status produces a generic exception rather
            // than a CoreException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Calling this directly does not touch callCounter, so it does not keep the object alive
    // against a concurrent destroy; the methods below only call it inside callWithHandle.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_filebrowser(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Starts a void native future for path p. Success lifts to Unit, and failures arrive as
    // CoreException via the error handler.
    override suspend fun checkReadable(`p`: kotlin.String)
        {
        // The arguments are, in order: the started future, then the poll, complete and free
        // functions for its return kind, then the lift function and the error handler. The void
        // variants must match the void-returning native method.
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_check_readable(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Nullable deadlineEpochSeconds and fingerprint go through the Optional converters, so null is
    // passed as an absent value. progressListener is lowered into a native reference. The native
    // result arrives as a buffer and is lifted into a CopyResult.
    override suspend fun downloadAsAdmin(`remotePath`: kotlin.String, `localTemp`: kotlin.String, `compress`: kotlin.Boolean, `fileSize`: kotlin.ULong, `deadlineEpochSeconds`: kotlin.UInt?, `needsElevation`: kotlin.Boolean, `fingerprint`: kotlin.String?, `progressListener`: CopyProgress): CopyResult {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_download_as_admin(
                    uniffiHandle,
                    FfiConverterString.lower(`remotePath`),
                    FfiConverterString.lower(`localTemp`),
                    FfiConverterBoolean.lower(`compress`),
                    FfiConverterULong.lower(`fileSize`),
                    FfiConverterOptionalUInt.lower(`deadlineEpochSeconds`),
                    FfiConverterBoolean.lower(`needsElevation`),
                    FfiConverterOptionalString.lower(`fingerprint`),
                    FfiConverterTypeCopyProgress.INSTANCE.lower(`progressListener`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeCopyResult.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // The native result is an i8 future; FfiConverterBoolean.lift turns that byte back into a
    // Boolean.
    override suspend fun exists(`p`: kotlin.String): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_exists(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_i8(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_i8(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_i8(future) },
            // lift function
            { FfiConverterBoolean.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Takes no arguments besides the handle; the string result comes back in a buffer and is
    // lifted with FfiConverterString.
    override suspend fun home(): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_home(
                    uniffiHandle,
                    
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // The buffer is lifted as a sequence of FileEntry. The !! throws NullPointerException if the
    // converter ever yields null instead of a list.
    override suspend fun list(`p`: kotlin.String): List<FileEntry> {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_list(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeFileEntry.INSTANCE.lift(it)!! },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Same void future pattern as checkReadable. Only the native method differs.
    override suspend fun makeFolder(`p`: kotlin.String)
        {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_make_folder(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Same void future pattern as checkReadable. A native failure surfaces as CoreException from
    // the awaiting call.
    override suspend fun remove(`p`: kotlin.String)
        {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_remove(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // from and to are lowered in that order and must stay in that order to match the native
    // parameters.
    override suspend fun rename(`from`: kotlin.String, `to`: kotlin.String)
        {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_rename(
                    uniffiHandle,
                    FfiConverterString.lower(`from`),
                    FfiConverterString.lower(`to`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // mode is lowered as an unsigned 32-bit value by FfiConverterUInt, unchanged from the caller's
    // value.
    override suspend fun setGroup(`p`: kotlin.String, `mode`: kotlin.UInt)
        {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_set_group(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                    FfiConverterUInt.lower(`mode`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Same argument lowering as setGroup; only the native method called differs.
    override suspend fun setMode(`p`: kotlin.String, `mode`: kotlin.UInt)
        {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_set_mode(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                    FfiConverterUInt.lower(`mode`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // Like list, but the buffer holds a single FileEntry lifted with FfiConverterTypeFileEntry,
    // with no null assertion.
    override suspend fun stat(`p`: kotlin.String): FileEntry {
        return uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_filebrowser_stat(
                    uniffiHandle,
                    FfiConverterString.lower(`p`),
                )
            },
            {future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            {future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            {future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeFileEntry.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    // The empty companion lets extension members be declared on FileBrowser.Companion.
    companion object
}
