package uniffi.hewy_core

/**
 * Terminal channel. Every operation suspends and delivers its result when the Rust future
 * completes.
 */
public interface SshTerminalInterface {
    suspend fun `read`(): ByteArray?
    suspend fun `write`(`bytes`: kotlin.ByteArray)
    suspend fun `resize`(`cols`: kotlin.UInt, `rows`: kotlin.UInt)
    suspend fun disconnect()

    companion object
}
