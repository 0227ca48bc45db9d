// Stand-in for the native core hewy_core (not the real library): reads the lowered arguments the C
// layer packs, and writes values in uniffi's serialized form (big-endian; a string inside a buffer
// is an i32 length and UTF-8 bytes, a top-level string is the bare bytes).
package stubs.hewy_core

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

/** The lowered arguments of one call: Long for every integer, Double, or ByteArray for a buffer. */
class Args(private val values: List<Any>) {
    val size get() = values.size
    fun long(i: Int) = values[i] as Long
    fun int(i: Int) = long(i).toInt()
    fun bool(i: Int) = long(i) != 0L
    fun handle(i: Int) = long(i)
    fun bytes(i: Int) = values[i] as ByteArray
    /** A top-level string argument. */
    fun string(i: Int) = String(bytes(i), Charsets.UTF_8)
    /** A buffer argument holding a serialized value (optional, sequence, record, byte array). */
    fun reader(i: Int) = Reader(bytes(i))
    fun optString(i: Int) = reader(i).optString()
    fun byteArray(i: Int) = reader(i).byteArray()

    companion object {
        fun decode(packed: ByteArray): Args {
            val b = ByteBuffer.wrap(packed)
            val out = ArrayList<Any>()
            while (b.hasRemaining()) {
                when (b.get().toInt().toChar()) {
                    'L' -> out += b.long
                    'D' -> out += Double.fromBits(b.long)
                    'B' -> out += ByteArray(b.int).also { b.get(it) }
                    else -> error("bad packed argument")
                }
            }
            return Args(out)
        }
    }
}

class Reader(bytes: ByteArray) {
    private val b = ByteBuffer.wrap(bytes)
    fun long() = b.long
    fun int() = b.int
    fun short() = b.short
    fun bool() = b.get().toInt() != 0
    fun string() = String(ByteArray(b.int).also { b.get(it) }, Charsets.UTF_8)
    fun byteArray() = ByteArray(b.int).also { b.get(it) }
    fun present() = b.get().toInt() != 0
    fun optString() = if (present()) string() else null
    fun optLong() = if (present()) long() else null
    fun strings() = List(int()) { string() }
    fun <T> list(item: Reader.() -> T) = List(int()) { item() }
}

class Writer {
    private val bytes = ByteArrayOutputStream()
    private val out = DataOutputStream(bytes)
    fun long(v: Long) = apply { out.writeLong(v) }
    fun int(v: Int) = apply { out.writeInt(v) }
    fun short(v: Int) = apply { out.writeShort(v) }
    fun byte(v: Int) = apply { out.writeByte(v) }
    fun bool(v: Boolean) = apply { out.writeByte(if (v) 1 else 0) }
    fun string(v: String) = apply { val u = v.toByteArray(Charsets.UTF_8); out.writeInt(u.size); out.write(u) }
    fun byteArray(v: ByteArray) = apply { out.writeInt(v.size); out.write(v) }
    fun optString(v: String?) = apply { if (v == null) byte(0) else { byte(1); string(v) } }
    fun optLong(v: Long?) = apply { if (v == null) byte(0) else { byte(1); long(v) } }
    fun optInt(v: Int?) = apply { if (v == null) byte(0) else { byte(1); int(v) } }
    fun strings(v: List<String>) = apply { int(v.size); v.forEach { string(it) } }
    fun <T> list(v: List<T>, item: Writer.(T) -> Unit) = apply { int(v.size); v.forEach { item(it) } }
    fun raw(v: ByteArray) = apply { out.write(v) }
    fun done(): ByteArray = bytes.toByteArray()
}

fun serialized(block: Writer.() -> Unit): ByteArray = Writer().apply(block).done()

/** Results as the C layer reads them: a primitive is 8 big-endian bytes, a string its bare bytes. */
object Result {
    val unit = ByteArray(0)
    fun long(v: Long): ByteArray = ByteBuffer.allocate(8).putLong(v).array()
    fun bool(v: Boolean) = long(if (v) 1 else 0)
    fun string(v: String) = v.toByteArray(Charsets.UTF_8)
    fun optString(v: String?) = serialized { optString(v) }
    fun byteArray(v: ByteArray) = serialized { byteArray(v) }
    fun strings(v: List<String>) = serialized { strings(v) }
}

/**
 * A declared CoreError, serialized as its variant number (1-based, in the order of the bindings'
 * FfiConverterTypeCoreError) and fields; thrown by the stand-in, handed back with status code 1.
 */
class CoreFailure(val encoded: ByteArray, message: String) : Exception(message) {
    companion object {
        fun hostKeyMismatch(expected: String, got: String) = CoreFailure(serialized { int(1); string(expected); string(got) }, "host key mismatch")
        fun authFailed() = CoreFailure(serialized { int(2) }, "authentication failed")
        fun daemon(code: Long, message: String) = CoreFailure(serialized { int(3); long(code); string(message) }, message)
        fun disconnected() = CoreFailure(serialized { int(6) }, "disconnected")
        /** kind: 1-based UnreachableKind. */
        fun unreachable(kind: Int, message: String) = CoreFailure(serialized { int(7); int(kind); string(message) }, message)
        fun signedOut(message: String) = CoreFailure(serialized { int(8); string(message) }, message)
        fun locked(message: String) = CoreFailure(serialized { int(9); string(message) }, message)
        fun other(message: String) = CoreFailure(serialized { int(10); string(message) }, message)
    }
}
