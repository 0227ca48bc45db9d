package ai.brametra.android.model

/** State of the connection as shown by the UI. */
data class ConnectionStatus(
    val state: ConnectionState = ConnectionState.IDLE,
    /** Error message from the core, if any. */
    val message: String? = null,
    val needsLogin: Boolean = false,
    val reconnecting: Boolean = false,
    val daemonVersion: String? = null,
    val hostname: String? = null,
    /** True when the saved connection used a password. */
    val loggedInWithPassword: Boolean = false,
    /** Whether the saved server identity differs from the one
     *  authenticated against. */
    val identityChanged: Boolean = false,
    /** Whether the daemon runs inside its sandbox; null = unknown. */
    val sandboxed: Boolean? = null,
    val sandboxFixable: Boolean = true,
    /** A desktop session is active. */
    val desktopSession: Boolean = false,
    /** Live one-line progress while connecting/reconnecting. */
    val progress: String? = null,
    /** Structured verdict from the last refused login. */
    val tried: LoginTried? = null,
)
