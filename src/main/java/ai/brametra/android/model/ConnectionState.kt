package ai.brametra.android.model

/** Where a server's connection stands. CONNECTED and NO_DAEMON (ordinals 2 and 3) both have a
 *  live SSH session. */
enum class ConnectionState { IDLE, CONNECTING, CONNECTED, NO_DAEMON, RECONNECTING, FAILED }
