/*
 * Values cross the FFI in one of two ways: primitive converters turn them into fixed-size FFI
 * values by bit pattern, and compound values are written big-endian into a RustBuffer that
 * liftFromRustBuffer frees after reading. Each synchronous call reports its outcome in a
 * UniffiRustCallStatus. For async calls, Rust invokes the continuation callback with a handle
 * stored in uniffiContinuationHandleMap and a poll result, and this resumes the suspended
 * coroutine once. When Rust drops a foreign future, the dropped callback removes the Kotlin job
 * from uniffiForeignFutureHandleMap and cancels it if it is still running. Disposable, NoHandle
 * and the cleaner classes decide when native objects are released.
 */
package uniffi.hewy_core

// The binding runtime of the generated hewy_core bindings: call status, byte buffers, the
// converter interfaces and the primitive converters, handle maps, cleaners and the structs and
// callbacks that async calls and foreign futures pass across the FFI.

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.resume

/**
 * The buffer a foreign language hands to Rust for Rust to copy: a length and a pointer to bytes
 * that the foreign side owns.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    /**
     * The length is an Int, so one ForeignBytes can describe at most Int.MAX_VALUE bytes.
     */
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    /**
     * Structure.ByValue is the JNA marker for passing the struct itself rather than a pointer to
     * it.
     */
    class ByValue : ForeignBytes(), Structure.ByValue
}

/**
 * Filled in by every synchronous Rust call: a status code and, on failure, a buffer with the
 * lowered error or the panic message.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    /**
     * The code starts at 0 and is compared only against the three UNIFFI_CALL_* constants below.
     */
    @JvmField var code: Byte = 0
    /**
     * Only meaningful when the call did not succeed. Whoever reads it then owns the buffer and
     * must free it, as UniffiNullRustCallStatusErrorHandler does.
     */
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean {
        return code == UNIFFI_CALL_SUCCESS
    }

    /**
     * A code matching none of the three constants makes isSuccess, isError and isPanic all false.
     */
    fun isError(): Boolean {
        return code == UNIFFI_CALL_ERROR
    }

    fun isPanic(): Boolean {
        return code == UNIFFI_CALL_UNEXPECTED_ERROR
    }

    companion object {
        /**
         * Builds a by-value status from its parts, the form that the callStatus fields of the
         * foreign future result structs below hold.
         */
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}

/**
 * An error the bindings themselves raise: a Rust panic, an unexpected status or a bad handle.
 */
class InternalException(message: String) : kotlin.Exception(message)

/**
 * Lowers Kotlin values to their FFI form and lifts them back, and reads and writes them in the
 * byte buffers that compound values cross in. allocationSize is the most bytes write may take.
 */
interface FfiConverter<KotlinType, FfiType> {
    // Convert an FFI type to a Kotlin type
    fun lift(value: FfiType): KotlinType

    // Convert an Kotlin type to an FFI type
    fun lower(value: KotlinType): FfiType

    // Read a Kotlin type from a `ByteBuffer`
    fun read(buf: ByteBuffer): KotlinType

    // Calculate bytes to allocate when creating a `RustBuffer`
    fun allocationSize(value: KotlinType): Long

    // Write a Kotlin type to a `ByteBuffer`
    fun write(value: KotlinType, buf: ByteBuffer)

    // Lower a value into a `RustBuffer`
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        // allocationSize is an upper bound. The buffer is allocated at that size, and len is set
        // below to what write actually used.
        val rbuf = RustBuffer.alloc(allocationSize(value).toULong())
        try {
            // The view spans the whole capacity with the byte order set explicitly, so every
            // writer emits big-endian values that Rust reads the same way.
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            // The position after writing is the true length. For an Optional converter given null,
            // allocation is 1 and position is 1.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            // If write throws, the freshly allocated buffer is freed before rethrowing, so it is
            // not leaked.
            RustBuffer.free(rbuf)
            throw e
        }
    }

    // Lift a value from a `RustBuffer`, which is freed afterwards
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        // The !! throws NullPointerException if the buffer yields no byte view, and the finally
        // below still frees it.
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Leftover bytes mean the reader consumed less than was written, so the layouts
            // disagree. Rather than return a partly read value, the call throws.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            // The buffer is freed whether read succeeds or throws, so the caller must not touch
            // rbuf after this call.
            RustBuffer.free(rbuf)
        }
    }
}

/**
 * A converter whose FFI form is a RustBuffer: records, enums, errors, optionals and sequences.
 */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * Compound types cross as a RustBuffer, so lift and lower simply delegate to the buffer
     * helpers above.
     */
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

/**
 * Conversions keep the 16-bit pattern. For example, 65535u lowers to the Short -1 and lifts back
 * to 65535u.
 */
object FfiConverterUShort : FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort {
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): UShort {
        return lift(buf.getShort())
    }

    override fun lower(value: UShort): Short {
        return value.toShort()
    }

    /**
     * Matches the 2 bytes that putShort writes.
     */
    override fun allocationSize(value: UShort) = 2L

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}

/**
 * Conversions keep the 32-bit pattern. For example, 4_000_000_000u becomes the Int -294967296 and
 * comes back unchanged.
 */
object FfiConverterUInt : FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4L

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}

/**
 * Conversions keep the 64-bit pattern, so ULong.MAX_VALUE crosses as -1L.
 */
object FfiConverterULong : FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8L

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}

/**
 * Long needs no conversion. lift and lower are identity functions, and read and write move 8
 * bytes.
 */
object FfiConverterLong : FfiConverter<Long, Long> {
    override fun lift(value: Long): Long {
        return value
    }

    override fun read(buf: ByteBuffer): Long {
        return buf.getLong()
    }

    override fun lower(value: Long): Long {
        return value
    }

    override fun allocationSize(value: Long) = 8L

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}

object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte lifts to true, so a byte of 2 reads as true.
     */
    override fun lift(value: Byte): Boolean {
        return value.toInt() != 0
    }

    override fun read(buf: ByteBuffer): Boolean {
        return lift(buf.get())
    }

    /**
     * Lowering emits only 0 or 1.
     */
    override fun lower(value: Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    override fun allocationSize(value: Boolean) = 1L

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

/**
 * The layout is a 4-byte big-endian length followed by the raw bytes, so a 3-byte array takes 7
 * bytes.
 */
object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        // A negative length makes ByteArray(len) throw NegativeArraySizeException, and a length
        // beyond the remaining bytes makes buf.get throw BufferUnderflowException.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }

    override fun allocationSize(value: ByteArray): Long {
        return 4L + value.size.toLong()
    }

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

/**
 * The layout is a one-byte tag, then the array only when the tag is nonzero. null takes 1 byte,
 * and an empty array takes 1 + 4 = 5.
 */
object FfiConverterOptionalByteArray : FfiConverterRustBuffer<kotlin.ByteArray?> {
    override fun read(buf: ByteBuffer): kotlin.ByteArray? {
        // Any nonzero tag counts as present, not just 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterByteArray.read(buf)
    }

    override fun allocationSize(value: kotlin.ByteArray?): Long {
        if (value == null) {
            return 1L
        } else {
            return 1L + FfiConverterByteArray.allocationSize(value)
        }
    }

    override fun write(value: kotlin.ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}

/**
 * A value that holds native resources, released by destroy.
 */
interface Disposable {
    fun destroy()

    companion object {
        // Walks each argument once. A Disposable is destroyed. An ArrayList is walked by index, a
        // Map by its values only (keys are ignored), and any other Iterable is walked in iteration
        // order. Elements that are not Disposable, including nested collections, are skipped, and
        // arguments of any other type, such as a UInt, are ignored.
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                // ArrayList must be tested before Iterable, since it is also Iterable; in this
                // order it is walked by index.
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Passed to an object's constructor to build it without a Rust object behind it, as a subclass
 * or a test double does.
 */
object NoHandle

// The cleaner on runtimes that have java.lang.ref.Cleaner
internal class JavaLangRefCleaner : UniffiCleaner {
    /**
     * Cleaner.create starts a dedicated cleaning thread, so each instance of this class carries
     * one.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    /**
     * The task runs once, either after value becomes phantom reachable or on the first clean call,
     * whichever comes first. The task must not reference value, or value never becomes
     * unreachable.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}

internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    /**
     * clean runs the registered action at most once, and later calls do nothing.
     */
    override fun clean() = cleanable.clean()
}

/**
 * Where a foreign future's dropped callback is written: the handle of the Kotlin job and the
 * callback that Rust calls with it when it drops the future.
 */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFutureDroppedCallbackStruct(
    @JvmField internal var `handle`: Long = 0.toLong(),
    @JvmField internal var `free`: UniffiForeignFutureDroppedCallback? = null,
) : Structure() {
    class UniffiByValue(
        `handle`: Long = 0.toLong(),
        `free`: UniffiForeignFutureDroppedCallback? = null,
    ): UniffiForeignFutureDroppedCallbackStruct(`handle`,`free`,), Structure.ByValue

   /**
    * Copies both fields into this struct in place, keeping its native memory where it is, instead
    * of replacing the object.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureDroppedCallbackStruct) {
        `handle` = other.`handle`
        `free` = other.`free`
    }
}

// The results that a foreign future completes with, one struct per return type
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU8(
    @JvmField internal var `returnValue`: Byte = 0.toByte(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Each result struct has a UniffiByValue form for when the struct itself is passed rather than
     * a pointer. The field order returnValue then callStatus fixes the native layout.
     */
    class UniffiByValue(
        `returnValue`: Byte = 0.toByte(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU8(`returnValue`,`callStatus`,), Structure.ByValue
}

/**
 * Signed and unsigned results of the same width share a Kotlin field type. Here Byte is used as
 * for U8, and only the struct type tells them apart.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI8(
    @JvmField internal var `returnValue`: Byte = 0.toByte(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Byte = 0.toByte(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI8(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU16(
    @JvmField internal var `returnValue`: Short = 0.toShort(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Short = 0.toShort(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU16(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI16(
    @JvmField internal var `returnValue`: Short = 0.toShort(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Short = 0.toShort(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI16(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Int = 0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU32(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Int = 0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI32(`returnValue`,`callStatus`,), Structure.ByValue
}

/**
 * The U64 result is held in a signed Long, to be reinterpreted by bit pattern as FfiConverterULong
 * does.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU64(
    @JvmField internal var `returnValue`: Long = 0.toLong(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU64(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI64(
    @JvmField internal var `returnValue`: Long = 0.toLong(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI64(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF32(
    @JvmField internal var `returnValue`: Float = 0.0f,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Float = 0.0f,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF32(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField internal var `returnValue`: Double = 0.0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: Double = 0.0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF64(`returnValue`,`callStatus`,), Structure.ByValue
}

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultRustBuffer(
    @JvmField internal var `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultRustBuffer(`returnValue`,`callStatus`,), Structure.ByValue
}

/**
 * A void result carries only the call status, so its layout is that single field.
 */
@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureResultVoid(
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultVoid(`callStatus`,), Structure.ByValue
}

/**
 * The vtable through which Rust calls a foreign CopyProgress.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "update")
internal open class UniffiVTableCallbackInterfaceCopyProgress(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `update`: UniffiCallbackInterfaceCopyProgressMethod0? = null,
) : Structure() {
    /**
     * The field order uniffiFree, uniffiClone, update fixes the layout of the vtable, so
     * reordering the fields changes which function Rust calls.
     */
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `update`: UniffiCallbackInterfaceCopyProgressMethod0? = null,
    ): UniffiVTableCallbackInterfaceCopyProgress(`uniffiFree`,`uniffiClone`,`update`,), Structure.ByValue

   /**
    * Copies all three function pointers into this struct in place.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCopyProgress) {
        `uniffiFree` = other.`uniffiFree`
        `uniffiClone` = other.`uniffiClone`
        `update` = other.`update`
    }
}

// Rust calls this when a polled future can make progress; it resumes the waiting coroutine
internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // data is the key under which the waiting continuation was stored. Removing it before
        // resuming means one stored continuation is resumed only once, and pollResult is handed to
        // the suspended poll.
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}

// Rust calls this when it drops a foreign future; a job still running is cancelled
internal object uniffiForeignFutureDroppedCallbackImpl : UniffiForeignFutureDroppedCallback {
    override fun callback(handle: Long) {
        // The job is removed whether or not it finished, so the map does not keep dropped futures.
        val job = uniffiForeignFutureHandleMap.remove(handle)
        // Only a job still running is cancelled, and a finished job is left as it is.
        if (!job.isCompleted) {
            job.cancel()
        }
    }
}

/**
 * Conversions keep the 8-bit pattern. For example, 255u crosses as the Byte -1.
 */
object FfiConverterUByte : FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte {
        return value.toUByte()
    }

    override fun read(buf: ByteBuffer): UByte {
        return lift(buf.get())
    }

    override fun lower(value: UByte): Byte {
        return value.toByte()
    }

    override fun allocationSize(value: UByte) = 1L

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}

/**
 * The layout is a 4-byte count, then 4 bytes per element, so [1u, 2u] takes 4 + 8 = 12 bytes.
 */
object FfiConverterSequenceUInt : FfiConverterRustBuffer<List<kotlin.UInt>> {
    override fun read(buf: ByteBuffer): List<kotlin.UInt> {
        val len = buf.getInt()
        // Elements are read in order from the shared buffer position, so each read advances past
        // one UInt.
        return List<kotlin.UInt>(len) {
            FfiConverterUInt.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.UInt>): Long {
        val sizeForLength = 4L
        val sizeForItems = value.map { FfiConverterUInt.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.UInt>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterUInt.write(it, buf)
        }
    }
}

/**
 * The layout is a 4-byte count followed by each account in list order. read must consume them in
 * the same order that write produced them.
 */
object FfiConverterSequenceTypeServerAccount : FfiConverterRustBuffer<List<ServerAccount>> {
    override fun read(buf: ByteBuffer): List<ServerAccount> {
        val len = buf.getInt()
        return List<ServerAccount>(len) {
            FfiConverterTypeServerAccount.read(buf)
        }
    }

    override fun allocationSize(value: List<ServerAccount>): Long {
        val sizeForLength = 4L
        // Each element is sized separately, so accounts of different sizes are each counted at
        // their own size.
        val sizeForItems = value.map { FfiConverterTypeServerAccount.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ServerAccount>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeServerAccount.write(it, buf)
        }
    }
}

/**
 * The same one-byte tag layout as the other optionals: 0 means null, anything else is followed by
 * the LoggedIn.
 */
object FfiConverterOptionalTypeLoggedIn : FfiConverterRustBuffer<LoggedIn?> {
    override fun read(buf: ByteBuffer): LoggedIn? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLoggedIn.read(buf)
    }

    override fun allocationSize(value: LoggedIn?): Long {
        if (value == null) {
            return 1L
        } else {
            return 1L + FfiConverterTypeLoggedIn.allocationSize(value)
        }
    }

    override fun write(value: LoggedIn?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLoggedIn.write(value, buf)
        }
    }
}

/**
 * Encoding null gives [0], true gives [1, 1] and false gives [1, 0], so a present value takes 2
 * bytes.
 */
object FfiConverterOptionalBoolean : FfiConverterRustBuffer<kotlin.Boolean?> {
    override fun read(buf: ByteBuffer): kotlin.Boolean? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterBoolean.read(buf)
    }

    override fun allocationSize(value: kotlin.Boolean?): Long {
        if (value == null) {
            return 1L
        } else {
            return 1L + FfiConverterBoolean.allocationSize(value)
        }
    }

    override fun write(value: kotlin.Boolean?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterBoolean.write(value, buf)
        }
    }
}
