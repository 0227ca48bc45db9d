/*
 * Declares the calls a Kotlin caller makes on one SSH session. Most are suspend functions that
 * return plain values or further objects (SshTerminal, FileBrowser, PortForward, PacketTunnel,
 * DaemonSession) through which later work on the same session goes. isClosed reports the session's
 * state and waitClosed suspends until it ends. Unsigned parameters cross the FFI through the
 * converters in UniffiRuntime.kt, which keep their bit patterns.
 */
package uniffi.hewy_core

/**
 * Suspend methods deliver their result when the Rust future completes. hostKey,
 * hostKeyFingerprint, isClosed and startTunnel return directly without suspending.
 */
public interface SshSessionInterface {
    suspend fun authorizedKeys(): List<AuthorizedKey>
    suspend fun chownAsAdmin(`path`: kotlin.String, `user`: kotlin.String, `recursive`: kotlin.Boolean, `asUser`: kotlin.String?): AdminFileRead
    /**
     * The count is nullable, so callers must handle a null result as well as zero.
     */
    suspend fun countItems(`path`: kotlin.String): kotlin.ULong?
    suspend fun daemonVersion(): kotlin.String?
    suspend fun disconnect()
    suspend fun `exec`(`command`: kotlin.String): ExecResult
    fun `hostKey`(): kotlin.String
    fun `hostKeyFingerprint`(): kotlin.String
    suspend fun identify(): ServerIdentity
    suspend fun installAuthorizedKey(`publicKey`: kotlin.String): AuthorizedKeyChange
    /**
     * The binary goes across whole as a ByteArray, so its size is the full daemon size. The
     * expected SHA-256 digest travels with it as a String.
     */
    suspend fun installDaemon(`binary`: kotlin.ByteArray, `expectedSha256`: kotlin.String): DaemonInstallReport
    suspend fun installedByHewy(): SetupPlan
    fun `isClosed`(): kotlin.Boolean
    suspend fun listFolderAsAdmin(`path`: kotlin.String, `asUser`: kotlin.String?): AdminFileRead
    /**
     * There are two ways to open a daemon session: from a ticket, or from a server URL with
     * registry mirrors as in openDaemonWith. The listener is kept by the session to receive what
     * the daemon sends afterwards.
     */
    suspend fun openDaemon(`ticket`: kotlin.String, `listener`: DaemonListener): DaemonSession
    suspend fun openDaemonWith(`serverUrl`: kotlin.String, `registryMirrors`: List<kotlin.String>, `listener`: DaemonListener): DaemonSession
    suspend fun openFiles(): FileBrowser
    /**
     * cols and rows are UInt and are lowered to Int by bit pattern, so 4_000_000_000u arrives as
     * the Int -294967296 and is read back as unsigned on the Rust side.
     */
    suspend fun openTerminal(`cols`: kotlin.UInt, `rows`: kotlin.UInt): SshTerminal
    suspend fun platform(): kotlin.String
    /**
     * maxBytes is a ULong. Values above Long.MAX_VALUE are lowered as negative Longs by
     * FfiConverterULong.
     */
    suspend fun readFileAsAdmin(`path`: kotlin.String, `asUser`: kotlin.String?, `maxBytes`: kotlin.ULong): AdminFileRead
    suspend fun removeAuthorizedKey(`privateKey`: kotlin.String, `pub`: kotlin.Boolean): AuthorizedKeyChange
    suspend fun removeInstalled(`components`: List<kotlin.String>, `supportDir`: kotlin.String?): List<SetupStepResult>
    /**
     * caCert is optional. With FfiConverterOptionalByteArray, null is the single byte 0, and a
     * 3-byte certificate is 1 tag byte + 4 length bytes + 3 data bytes, 8 in all.
     */
    suspend fun runSetup(`components`: List<kotlin.String>, `mirrors`: List<kotlin.String>, `caCert`: kotlin.ByteArray?, `user`: kotlin.String?, `password`: kotlin.String?, `supportDir`: kotlin.String?): List<SetupStepResult>
    suspend fun serverAccounts(): ServerAccounts
    suspend fun serverNetworks(): List<kotlin.String>
    /**
     * Unlike runSetup, mirrors here is one optional String, not a list.
     */
    suspend fun setupPlan(`components`: List<kotlin.String>, `pubkey`: kotlin.String?, `mirrors`: kotlin.String?): SetupPlan
    suspend fun startForward(`spec`: ForwardSpec): PortForward
    /**
     * Does not suspend, so it can be called outside a coroutine. The tunnel object is returned
     * directly rather than through a continuation.
     */
    fun `startTunnel`(`mode`: TunnelMode, `sink`: PacketSink): PacketTunnel
    suspend fun uninstallDaemon(`removeBinary`: kotlin.Boolean, `removeToken`: kotlin.Boolean): DaemonUninstallReport
    suspend fun waitClosed()

    /**
     * The empty companion is a hook for extension functions written against the interface type.
     */
    companion object
}
