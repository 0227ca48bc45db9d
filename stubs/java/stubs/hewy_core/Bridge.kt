// Stand-in for the native core hewy_core (not the real library): the JVM side that the C layer
// (stubs/native/hewy_core.c) hands every call to. The C layer finds this class through the class
// loader of the bindings and registers the `external` functions below on it.
package stubs.hewy_core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object Bridge {
    /** Async calls run here; some wait (a terminal read, a change feed), so threads are not shared. */
    private val workers = Executors.newCachedThreadPool { r -> Thread(r, "hewy_core stand-in").apply { isDaemon = true } }

    /** A synchronous call: answers [status code][payload]. */
    @JvmStatic
    fun call(name: String, packed: ByteArray): ByteArray = answer { Core.call(name.removePrefix(PREFIX), Args.decode(packed)) }

    /**
     * An async call, handed on at its future's first poll: the future is completed from a worker
     * thread, a round trip later at the soonest, as the caller is then waiting for it (see
     * future_poll in hewy_core.c).
     */
    @JvmStatic
    fun callAsync(name: String, future: Long, packed: ByteArray) {
        val args = Args.decode(packed)
        workers.execute {
            Thread.sleep(ROUND_TRIP_MILLIS)
            val r = answer { Core.callAsync(name.removePrefix(PREFIX), args) }
            complete(future, r[0].toInt(), r.copyOfRange(1, r.size))
        }
    }

    private inline fun answer(block: () -> ByteArray): ByteArray = try {
        byteArrayOf(0) + block()
    } catch (e: CoreFailure) {
        byteArrayOf(1) + e.encoded
    } catch (e: Throwable) {
        byteArrayOf(2) + e.toString().toByteArray()
    }

    fun launch(block: () -> Unit) = workers.execute(block)

    // HardwareSigner.sign answers through signed(token, ...).
    private val signings = ConcurrentHashMap<Long, (Int, ByteArray) -> Unit>()
    private var nextToken = 1L

    @JvmStatic
    fun signed(token: Long, code: Int, payload: ByteArray) {
        signings.remove(token)?.invoke(code, payload)
    }

    /**
     * Asks a HardwareSigner (a foreign handle) to sign; the answer is the signature, or null when
     * it failed or gave no answer within a minute.
     */
    fun sign(signer: Long, data: ByteArray): ByteArray? {
        val done = java.util.concurrent.CompletableFuture<ByteArray?>()
        val token = synchronized(this) { nextToken++ }
        signings[token] = { code, payload -> done.complete(if (code == 0) Reader(payload).byteArray() else null) }
        hardwareSign(signer, serialized { byteArray(data) }, token)
        return try {
            done.get(60, java.util.concurrent.TimeUnit.SECONDS)
        } catch (e: java.util.concurrent.TimeoutException) {
            signings.remove(token)
            null
        }
    }

    /** The least time a call to the core takes to be answered. */
    const val ROUND_TRIP_MILLIS = 1L
    const val COPY_PROGRESS = 0
    const val DAEMON_LISTENER = 1
    const val HARDWARE_SIGNER = 2
    const val PACKET_SINK = 3
    private const val PREFIX = "uniffi_hewy_core_fn_"

    @JvmStatic external fun complete(future: Long, code: Int, payload: ByteArray?)
    /** method: 0 onEvent(a), 1 onNotification(a, b), 2 onDisconnected(a); null when it succeeded. */
    @JvmStatic external fun daemonListener(handle: Long, method: Int, a: ByteArray?, b: ByteArray?): ByteArray?
    /** The callback's Boolean as 0/1, or -1 when it failed. */
    @JvmStatic external fun copyProgress(handle: Long, done: Long, total: Long, message: ByteArray): Int
    /** packets: the serialized List<ByteArray> PacketSink.write takes; null when it succeeded. */
    @JvmStatic external fun packetSink(handle: Long, packets: ByteArray): ByteArray?
    @JvmStatic external fun hardwareSign(handle: Long, data: ByteArray, token: Long)
    @JvmStatic external fun callbackFree(iface: Int, handle: Long)
    @JvmStatic external fun callbackClone(iface: Int, handle: Long): Long
}
