/*
 * Wraps a native account object reached through an opaque Long handle and exposes its operations
 * as Kotlin calls, most of them suspend functions. Every instance method goes through
 * callWithHandle, which raises an atomic call counter, passes a freshly cloned handle into one
 * native call, and lowers the counter again afterwards. destroy and close remove the count of 1
 * that each object starts with, and whichever decrement reaches zero calls clean() on the
 * registered cleanable, whose action frees the native object. Arguments are lowered with
 * FfiConverter objects, and async results are driven by uniffiRustCallAsync with a
 * poll/complete/free trio that matches the return's FFI type, then lifted back and routed through
 * the given error handler. The companion's suspend factories build new instances by lifting the
 * handle their native constructor yields.
 */
package uniffi.hewy_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements Disposable and AutoCloseable, so an instance can be released with destroy, close or
 * Kotlin's use block. Each instance owns one native handle, and the counter fields below decide
 * when that handle is freed.
 */
open class SyncAccount : Disposable, AutoCloseable, SyncAccountInterface {
    /**
     * withHandle only picks this overload and its value is ignored, hence the suppression. This
     * constructor takes ownership of handle and ties its release to a cleanable.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // Stored as given. Instance methods never pass this value to native code directly; they
        // pass a clone made by uniffiCloneHandle.
        this.handle = handle
        // The returned cleanable is what destroy and callWithHandle call clean() on once
        // callCounter reaches zero. Its action holds only the Long handle.
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object that owns no
     * Rust object; any call that needs the handle fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks an object that owns nothing. uniffiCloneHandle throws InternalException for
        // it, so every instance method of such an object fails.
        this.handle = 0L
        // With no registration, the cleanable?.clean() calls in destroy and callWithHandle do
        // nothing here. destroy still sets the flag and takes the counter from 1 to 0.
        this.cleanable = null
    }

    /**
     * The native handle owned by this object, or 0 for the NoHandle form. uniffiCloneHandle reads
     * it on every method call.
     */
    val handle: Long
    /**
     * Null only for the NoHandle form.
     */
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1, standing for the object's own reference. Each in-flight callWithHandle adds 1,
     * destroy removes the initial 1, and whoever decrements to 0 calls clean(). Example: a call in
     * flight takes it to 2, destroy drops it to 1 without freeing, and the call's finally drops it
     * to 0 and frees.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * Repeated calls do nothing: the compareAndSet on wasDestroyed lets only the first caller
     * reach the decrement, so the initial 1 is removed exactly once. If no call is in flight, the
     * counter goes from 1 to 0 and the native object is freed here; otherwise the last call to
     * finish frees it.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // For the NoHandle form the cleanable is null, so this does nothing.
                cleanable?.clean()
            }
        }
    }

    /**
     * Synchronized on this instance. destroy already guards against a second call with its own
     * compareAndSet, so close only forwards to it.
     */
    @Synchronized
    override fun close() {
        // Closing and destroying are the same operation, which lets a use block or
        // try-with-resources release the handle.
        this.destroy()
    }

    /**
     * Reports whether destroy has been called, not whether the native object has been freed. While
     * a call is still in flight, the flag is already true but the counter is above 0 and nothing
     * has been freed yet.
     */
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    /**
     * Brackets one native call. It reserves the object by incrementing callCounter, hands block a
     * cloned handle, and releases the reservation in finally whether block returns or throws.
     * Because it is inline, the suspend methods' lambdas run in place. In those methods, block
     * only starts the native future, so the reservation ends once the future value is returned,
     * before uniffiRustCallAsync awaits it.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads a snapshot. The compareAndSet below succeeds only if no other thread changed
            // the counter since this read; otherwise the loop reads it again.
            val c = this.callCounter.get()
            // Zero means destroy has already removed the last reference and clean() has been
            // called, so the handle must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // c + 1 would wrap Long.MAX_VALUE (9223372036854775807) to Long.MIN_VALUE, a negative
            // count, so the call is refused instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is made after the increment. If uniffiCloneHandle throws, as it does for
            // the NoHandle form, the finally below still undoes the increment. block receives the
            // clone, not this.handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached when destroy ran while this call was in flight: this call is the last
                // holder, so it is the one that frees the native object.
                cleanable?.clean()
            }
        }
    }

    // Frees the Rust object when the cleaner runs; a zero handle owns nothing.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Called through the cleanable registered in the first constructor. It is declared as a
         * nested, non-inner class holding only the Long, so it keeps no reference to the
         * SyncAccount it frees.
         */
        override fun run() {
            if (handle == 0L) {
                return
            }
            // A fresh out-parameter for the free call. The free itself returns nothing, so the
            // status is the only way its outcome comes back, and it is checked right after.
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_syncaccount(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Every call asks the native side for a new handle to the same object, and callWithHandle
     * passes this clone into each method call. It does not touch callCounter itself; when it is
     * called from callWithHandle, that method keeps the object reserved while this runs.
     */
    fun uniffiCloneHandle(): Long {
        // The NoHandle form has nothing to clone. Failing here is what makes every method of such
        // an object throw.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // A fresh status for each clone. uniffiCheckCallStatus reads it after the native call,
        // before the cloned value is returned.
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_syncaccount(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Shape shared by the suspend methods below. callWithHandle lowers the arguments and starts
     * the native future. uniffiRustCallAsync then drives that future with the poll, complete and
     * free functions whose suffix matches the return's FFI type (void here), applies the lift
     * lambda and hands failures to the error handler. With a Unit return, the lift ignores the
     * completed value.
     */
    override suspend fun `addDevice`(`deviceName`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_add_device(
                    thisHandle,
                    FfiConverterString.lower(`deviceName`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * coupon may be null, so it goes through FfiConverterOptionalString, while plan is lowered as
     * a required String. The String result comes back through the rust_buffer trio and is lifted
     * by FfiConverterString. Arguments are positional, so swapping two lowered strings would still
     * compile.
     */
    override suspend fun `billingCheckout`(`plan`: kotlin.String, `coupon`: kotlin.String?): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_billing_checkout(
                    thisHandle,
                    FfiConverterString.lower(`plan`),
                    FfiConverterOptionalString.lower(`coupon`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * returnUrl is optional and lowered like coupon in billingCheckout. The String result travels
     * through the rust_buffer trio.
     */
    override suspend fun `billingPortal`(`returnUrl`: kotlin.String?): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_billing_portal(
                    thisHandle,
                    FfiConverterOptionalString.lower(`returnUrl`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * oldPassword and newPassword are both plain Strings lowered positionally, so their order in
     * the call is the only thing that tells them apart at the native boundary.
     */
    override suspend fun `changePassword`(`oldPassword`: kotlin.String, `newPassword`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_change_password(
                    thisHandle,
                    FfiConverterString.lower(`oldPassword`),
                    FfiConverterString.lower(`newPassword`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Void result, so the lift yields Unit. Failures are mapped by CoreException.ErrorHandler.
     */
    override suspend fun `declineKeyRequest`(`requestId`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_decline_key_request(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Lowers password and then confirmation. This calls a different native function from
     * deleteAccount, which takes only the password.
     */
    override suspend fun `delete`(`password`: kotlin.String, `confirmation`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_delete(
                    thisHandle,
                    FfiConverterString.lower(`password`),
                    FfiConverterString.lower(`confirmation`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * A single lowered password and a void result. Failures go through CoreException.ErrorHandler.
     */
    override suspend fun `deleteAccount`(`password`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_delete_account(
                    thisHandle,
                    FfiConverterString.lower(`password`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The list arrives through the rust_buffer trio and is lifted by
     * FfiConverterSequenceTypeSyncDevice. The !! throws NullPointerException if that lift returns
     * null. The error handler here is UniffiNullRustCallStatusErrorHandler rather than
     * CoreException.ErrorHandler.
     */
    override suspend fun `devices`(): List<SyncDevice> {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_devices(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeSyncDevice.INSTANCE.lift(it)!! },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * Same buffer path as devices, but the lifted list is returned without a non-null assertion,
     * and failures go through CoreException.ErrorHandler.
     */
    override suspend fun `devicesLastSeen`(): List<DeviceSeen> {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_devices_last_seen(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeDeviceSeen.INSTANCE.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The AccountEmail value comes back in a rust_buffer and is rebuilt by
     * FfiConverterTypeAccountEmail.
     */
    override suspend fun `emailStatus`(): AccountEmail {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_email_status(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeAccountEmail.INSTANCE.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Synchronous: the native call runs inside callWithHandle on the calling thread with its own
     * status. The FfiConverterString lift runs outside the block, after callCounter has already
     * been released.
     */
    override fun `email`(): kotlin.String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_hewy_core_fn_method_syncaccount_email(
                    it,
                    status,
                )
                // Checking inside the block means any exception raised here passes through
                // callWithHandle's finally, so the counter is still released.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * collection is lowered and passed after the handle. Otherwise this follows the same path as
     * devices: a rust_buffer result, !! on the lifted list, and
     * UniffiNullRustCallStatusErrorHandler.
     */
    override suspend fun `items`(`collection`: kotlin.String): List<SyncItem> {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_items(
                    thisHandle,
                    FfiConverterString.lower(`collection`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeSyncItem.INSTANCE.lift(it)!! },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * Same path as devices: a sequence lift with !!, and UniffiNullRustCallStatusErrorHandler as
     * the error handler.
     */
    override suspend fun `keyRequests`(): List<KeyRequest> {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_key_requests(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeKeyRequest.INSTANCE.lift(it)!! },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * The password is lowered as a String, and the String result is lifted from a rust_buffer.
     * Failures go through CoreException.ErrorHandler.
     */
    override suspend fun `makeRecoveryCode`(`password`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_make_recovery_code(
                    thisHandle,
                    FfiConverterString.lower(`password`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * recipients is lowered as one list by FfiConverterSequenceString, and an empty list is sent
     * as is. The result travels through the u32 trio and is lifted into UInt. Errors use
     * UniffiNullRustCallStatusErrorHandler.
     */
    override suspend fun `notifyKeyRequest`(`requestId`: kotlin.String, `recipients`: List<kotlin.String>): kotlin.UInt {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_notify_key_request(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                    FfiConverterSequenceString.INSTANCE.lower(`recipients`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u32(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u32(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_u32(future) },
            // lift function
            { FfiConverterUInt.lift(it) },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    /**
     * Synchronous like email, but the raw value is lifted by FfiConverterOptionalString, so the
     * caller may get null.
     */
    override fun `pairingProblem`(`pairingCode`: kotlin.String): kotlin.String? {
        return FfiConverterOptionalString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_hewy_core_fn_method_syncaccount_pairing_problem(
                    it,
                    FfiConverterString.lower(`pairingCode`),
                    status,
                )
                // A status check inside the block, so a thrown error still releases the call
                // counter in callWithHandle's finally.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * Four plain Strings are lowered positionally in the order endpoint, p256dh, auth, deviceId.
     * The types cannot catch a swap, so this order must stay in step with the native function.
     */
    override suspend fun `publishPushTarget`(`endpoint`: kotlin.String, `p256dh`: kotlin.String, `auth`: kotlin.String, `deviceId`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_publish_push_target(
                    thisHandle,
                    FfiConverterString.lower(`endpoint`),
                    FfiConverterString.lower(`p256dh`),
                    FfiConverterString.lower(`auth`),
                    FfiConverterString.lower(`deviceId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * collection, id and payload go across as three lowered Strings. payload is passed as a String
     * with no encoding done here.
     */
    override suspend fun `put`(`collection`: kotlin.String, `id`: kotlin.String, `payload`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_put(
                    thisHandle,
                    FfiConverterString.lower(`collection`),
                    FfiConverterString.lower(`id`),
                    FfiConverterString.lower(`payload`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The result is optional: FfiConverterOptionalString lifts the rust_buffer, so the caller may
     * receive null.
     */
    override suspend fun `receiveKey`(`requestId`: kotlin.String): kotlin.String? {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_receive_key(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * deviceId and password are lowered in that order, and the result is void.
     */
    override suspend fun `removeDevice`(`deviceId`: kotlin.String, `password`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_remove_device(
                    thisHandle,
                    FfiConverterString.lower(`deviceId`),
                    FfiConverterString.lower(`password`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * A Boolean crosses the boundary as an i8, hence the i8 poll/complete/free trio and the
     * FfiConverterBoolean lift.
     */
    override suspend fun `requestEmailConfirmation`(): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_request_email_confirmation(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_i8(future) },
            // lift function
            { FfiConverterBoolean.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The requestId goes in and a required String comes back from a rust_buffer, unlike
     * receiveKey, which may return null.
     */
    override suspend fun `requestKey`(`requestId`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_request_key(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Synchronous, with the same shape as email: the native call and status check run inside
     * callWithHandle, and the String lift runs after.
     */
    override fun `secretsJson`(): kotlin.String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_hewy_core_fn_method_syncaccount_secrets_json(
                    it,
                    status,
                )
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * requestId and key are lowered as two Strings in that order, and the result is void.
     */
    override suspend fun `sendKey`(`requestId`: kotlin.String, `key`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_send_key(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Only the cloned handle is passed. This method does not call destroy, so destroy or close is
     * still needed to release this object's handle.
     */
    override suspend fun `signOut`() {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_sign_out(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The AccountSubscription result is lifted from a rust_buffer by
     * FfiConverterTypeAccountSubscription.
     */
    override suspend fun `subscription`(): AccountSubscription {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_subscription(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeAccountSubscription.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The result travels through the u64 trio and is lifted into ULong.
     */
    override suspend fun `sync`(): kotlin.ULong {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_sync(
                    thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
            // lift function
            { FfiConverterULong.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * The password is lowered as a String, and the result is void. Failures are mapped by
     * CoreException.ErrorHandler.
     */
    override suspend fun `unlock`(`password`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_unlock(
                    thisHandle,
                    FfiConverterString.lower(`password`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * maxTimeoutSeconds is lowered as a UInt, and the Boolean result comes back as an i8. Since
     * callWithHandle returns once the future exists, callCounter is not held while the future
     * runs.
     */
    override suspend fun `waitForChanges`(`maxTimeoutSeconds`: kotlin.UInt): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_wait_for_changes(
                    thisHandle,
                    FfiConverterUInt.lower(`maxTimeoutSeconds`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_i8(future) },
            // lift function
            { FfiConverterBoolean.lift(it) },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * requestId is lowered as a String, and the result is void.
     */
    override suspend fun `withdrawKeyRequest`(`requestId`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_hewy_core_fn_method_syncaccount_withdraw_key_request(
                    thisHandle,
                    FfiConverterString.lower(`requestId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_hewy_core_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreException.ErrorHandler,
        )
    }

    /**
     * Factories that start from no existing object, so none of them use callWithHandle. Each one
     * lifts the u64 from its native constructor into a SyncAccount through
     * FfiConverterTypeSyncAccount.
     */
    companion object {
        /**
         * Lowers eight arguments in a fixed positional order: data as a ByteArray and signer
         * through FfiConverterTypeHardwareSigner. Failures are mapped by
         * CoreException.ErrorHandler.
         */
        suspend fun `create`(`accountId`: kotlin.String, `email`: kotlin.String, `password`: kotlin.String, `hostname`: kotlin.String, `deviceName`: kotlin.String, `serverUrl`: kotlin.String, `data`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount {
            // The native constructor call is an argument here, so it runs and all inputs are
            // lowered before uniffiRustCallAsync starts polling.
            return uniffiRustCallAsync(
                UniffiLib.uniffi_hewy_core_fn_constructor_syncaccount_create(
                    FfiConverterString.lower(`accountId`),
                    FfiConverterString.lower(`email`),
                    FfiConverterString.lower(`password`),
                    FfiConverterString.lower(`hostname`),
                    FfiConverterString.lower(`deviceName`),
                    FfiConverterString.lower(`serverUrl`),
                    FfiConverterByteArray.lower(`data`),
                    FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeSyncAccount.INSTANCE.lift(it) },
                // Error FFI converter
                CoreException.ErrorHandler,
            )
        }

        /**
         * Same shape as create, but newPassword and recoveryCode sit where password is, for nine
         * arguments in all.
         */
        suspend fun `recover`(`accountId`: kotlin.String, `email`: kotlin.String, `newPassword`: kotlin.String, `recoveryCode`: kotlin.String, `hostname`: kotlin.String, `deviceName`: kotlin.String, `serverUrl`: kotlin.String, `data`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount {
            return uniffiRustCallAsync(
                UniffiLib.uniffi_hewy_core_fn_constructor_syncaccount_recover(
                    FfiConverterString.lower(`accountId`),
                    FfiConverterString.lower(`email`),
                    FfiConverterString.lower(`newPassword`),
                    FfiConverterString.lower(`recoveryCode`),
                    FfiConverterString.lower(`hostname`),
                    FfiConverterString.lower(`deviceName`),
                    FfiConverterString.lower(`serverUrl`),
                    FfiConverterByteArray.lower(`data`),
                    FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeSyncAccount.INSTANCE.lift(it) },
                // Error FFI converter
                CoreException.ErrorHandler,
            )
        }

        /**
         * Takes no hostname or deviceName, leaving six arguments, lowered in the order shown.
         */
        suspend fun `restore`(`accountId`: kotlin.String, `email`: kotlin.String, `password`: kotlin.String, `serverUrl`: kotlin.String, `data`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount {
            return uniffiRustCallAsync(
                UniffiLib.uniffi_hewy_core_fn_constructor_syncaccount_restore(
                    FfiConverterString.lower(`accountId`),
                    FfiConverterString.lower(`email`),
                    FfiConverterString.lower(`password`),
                    FfiConverterString.lower(`serverUrl`),
                    FfiConverterByteArray.lower(`data`),
                    FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeSyncAccount.INSTANCE.lift(it) },
                // Error FFI converter
                CoreException.ErrorHandler,
            )
        }

        /**
         * Same argument list and order as create, but it calls the sign_in native constructor.
         */
        suspend fun `signIn`(`accountId`: kotlin.String, `email`: kotlin.String, `password`: kotlin.String, `hostname`: kotlin.String, `deviceName`: kotlin.String, `serverUrl`: kotlin.String, `data`: kotlin.ByteArray, `signer`: HardwareSigner): SyncAccount {
            return uniffiRustCallAsync(
                UniffiLib.uniffi_hewy_core_fn_constructor_syncaccount_sign_in(
                    FfiConverterString.lower(`accountId`),
                    FfiConverterString.lower(`email`),
                    FfiConverterString.lower(`password`),
                    FfiConverterString.lower(`hostname`),
                    FfiConverterString.lower(`deviceName`),
                    FfiConverterString.lower(`serverUrl`),
                    FfiConverterByteArray.lower(`data`),
                    FfiConverterTypeHardwareSigner.INSTANCE.lower(`signer`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_hewy_core_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_hewy_core_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_hewy_core_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeSyncAccount.INSTANCE.lift(it) },
                // Error FFI converter
                CoreException.ErrorHandler,
            )
        }
    }

}
