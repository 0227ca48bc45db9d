/*
 * CopyProgressImpl and PacketSinkImpl wrap a Rust object behind a Long handle, and both follow the
 * same lifecycle. callCounter starts at 1 for the owner's reference. Each call raises the count
 * for its duration and passes Rust a freshly cloned handle. destroy drops the owner's count once,
 * and whichever decrement reaches zero runs the registered cleaner, which frees the Rust object.
 * LoggedIn.destroy forwards to its session through Disposable.destroy.
 */
package uniffi.hewy_core

// The callback interfaces, enums and records of hewy_core that the bindings use.

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Signs with a key that never leaves the device, for logging in with a hardware key.
 */
public interface HardwareSigner {
    @Throws(SignerException::class)
    suspend fun `sign`(`challenge`: kotlin.ByteArray): kotlin.ByteArray

    companion object
}

/**
 * Receives what the daemon sends on an open session: events, notifications and the end of the
 * connection.
 */
public interface DaemonListener {
    fun `onDisconnected`(`reason`: kotlin.String)
    fun `onEvent`(`event`: kotlin.String)
    fun `onNotification`(`method`: kotlin.String, `paramsJson`: kotlin.String)

    companion object
}

/**
 * Told how far a copy has come; returning false stops the copy.
 */
public interface CopyProgress {
    fun `update`(`done`: kotlin.ULong, `total`: kotlin.ULong, `message`: kotlin.String): kotlin.Boolean

    companion object
}

/**
 * Where a packet tunnel writes the packets it receives.
 */
public interface PacketSink {
    fun `write`(`packets`: List<kotlin.ByteArray>)

    companion object
}

/**
 * call and disconnect suspend, while helloJson returns its String at once.
 */
public interface DaemonSessionInterface {
    suspend fun `call`(`method`: kotlin.String, `paramsJson`: kotlin.String): kotlin.String
    suspend fun `disconnect`()
    fun `helloJson`(): kotlin.String

    companion object
}

enum class TunnelMode {
    EVERYTHING,
    NETWORK;

    companion object
}

enum class ForwardKind {
    LOCAL,
    REMOTE,
    DYNAMIC;

    companion object
}

enum class FileKind {
    FILE,
    DIRECTORY,
    LINK,
    OTHER;

    companion object
}

enum class UnreachableKind {
    REFUSED,
    TIMED_OUT,
    UNKNOWN_HOST,
    NO_ROUTE,
    CLOSED_EARLY;

    companion object
}

/**
 * A session that a login opened, and the index of the key it used.
 */
data class LoggedIn (
    var `session`: SshSession,
    var `used`: kotlin.UInt
) : Disposable {
    /**
     * Disposable.destroy acts only on Disposable arguments, so `used`, a UInt, is passed through
     * without effect.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`session`,
            this.`used`
        )
    }

    companion object
}

data class AccountEmail (
    var `email`: kotlin.String,
    var `confirmed`: kotlin.Boolean
) {
    companion object
}

/**
 * What a pairing code says before it is used: the code to compare, and the device and server it
 * names.
 */
data class PairingCheck (
    var `checkCode`: kotlin.String,
    var `deviceName`: kotlin.String?,
    var `server`: kotlin.String?
) {
    companion object
}

/**
 * A CopyProgress that Rust implements, reached through its handle.
 */
open class CopyProgressImpl: Disposable, AutoCloseable, CopyProgress
{
    // The action captures only the handle, not this, so the object can become unreachable. The
    // Rust object is then freed either after garbage collection or on the last release, whichever
    // comes first.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    // With handle 0 and no cleanable, destroy has nothing to release, and any method call fails in
    // uniffiCloneHandle with InternalException.
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the owner's reference. For example, a call raises the count from 1 to 2 and
    // back to 1, and destroy takes it to 0 and cleans. If destroy runs mid-call, it takes the
    // count from 2 to 1, and the call's finally takes it to 0 and cleans.
    private val callCounter = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // compareAndSet lets only the first destroy drop the owner's count, so repeated destroy or
        // close calls cannot free the object early.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    // The compare-and-set loop retries until it raises the count. It refuses at 0, because the
    // object has already been released, and at Long.MAX_VALUE, where one more increment would
    // wrap.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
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
            // The clone is taken inside try, so the count is released even if cloning throws. Rust
            // receives its own clone rather than the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val uniffiStatus = UniffiRustCallStatus()
        // The status is checked with the handler for calls that declare no error type.
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_copyprogress(handle, uniffiStatus)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        return clonedHandle
    }

    // done and total are lowered to Long by bit pattern, and the returned byte is lifted by
    // FfiConverterBoolean, so any nonzero result means true.
    override fun `update`(`done`: kotlin.ULong, `total`: kotlin.ULong, `message`: kotlin.String): kotlin.Boolean {
        return FfiConverterBoolean.lift(
            callWithHandle { uniffiHandle ->
                val uniffiStatus = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_hewy_core_fn_method_copyprogress_update(
                    uniffiHandle,
                    FfiConverterULong.lower(`done`),
                    FfiConverterULong.lower(`total`),
                    FfiConverterString.lower(`message`), uniffiStatus
                )
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
                result
            }
        )
    }

    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A zero handle has no Rust object behind it, so there is nothing to free.
            if (handle == 0.toLong()) {
                return
            }
            val uniffiStatus = UniffiRustCallStatus()
            // Frees the Rust object under the stored handle. This runs at most once because the
            // cleaner runs its action once.
            UniffiLib.uniffi_hewy_core_fn_free_copyprogress(handle, uniffiStatus)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        }
    }

    companion object
}

/**
 * A PacketSink that Rust implements, reached through its handle.
 */
open class PacketSinkImpl: Disposable, AutoCloseable, PacketSink
{
    // The same lifecycle as CopyProgressImpl: a cleaner action holding only the handle, and a
    // count that starts at 1 for the owner.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.getCLEANER().register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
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
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val uniffiStatus = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_hewy_core_fn_clone_packetsink(handle, uniffiStatus)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        return clonedHandle
    }

    override fun `write`(`packets`: List<kotlin.ByteArray>) {
        // The packets are lowered into a RustBuffer by FfiConverterSequenceByteArray.INSTANCE. The
        // call returns nothing, and only the status is checked afterwards.
        callWithHandle { uniffiHandle ->
            val uniffiStatus = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_method_packetsink_write(
                uniffiHandle,
                FfiConverterSequenceByteArray.INSTANCE.lower(`packets`), uniffiStatus
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        }
    }

    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                return
            }
            val uniffiStatus = UniffiRustCallStatus()
            UniffiLib.uniffi_hewy_core_fn_free_packetsink(handle, uniffiStatus)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, uniffiStatus)
        }
    }

    companion object
}
