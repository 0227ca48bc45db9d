package uniffi.hewy_core

public interface PortForwardInterface {
    fun `status`(): ForwardStatus
    /**
     * Suspends with a sequence number as its argument. The result comes back when the Rust future
     * completes.
     */
    suspend fun `changed`(`since`: kotlin.ULong): ForwardStatus
    suspend fun `stop`()

    companion object
}
