/*
 * Mirrors a native buffer struct through JNA. alloc and free call the native library and then pass
 * the status to uniffiCheckCallStatus; create only fills a fresh by-value struct without
 * allocating, and asByteBuffer views the first len bytes as big-endian.
 */
package uniffi.hewy_core

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * JNA lays the struct out in exactly this field order, so it must match the native definition.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        internal fun alloc(size: ULong = 0UL): ByValue {
            val status = UniffiRustCallStatus()
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            val rbuf = UniffiLib.ffi_hewy_core_rustbuffer_alloc(size.toLong(), status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            // A null data pointer is treated as a failure even when the status check has passed.
            if(rbuf.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return rbuf
        }

        internal fun create(capacity: ULong, len: ULong, data: Pointer?): ByValue {
            var buf = RustBuffer.ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        internal fun free(buf: ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.ffi_hewy_core_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    public fun asByteBuffer(): java.nio.ByteBuffer? {
        // Returns null when data is null; the view covers len bytes, not capacity.
        return this.data?.getByteBuffer(0.toLong(), this.len)?.also {
            it.order(java.nio.ByteOrder.BIG_ENDIAN)
        }
    }
}
