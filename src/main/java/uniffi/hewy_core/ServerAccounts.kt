package uniffi.hewy_core

/**
 * The accounts of one server: every user and group plus the session
 * user's uid (`me`, may be absent) and their group ids.
 */
public data class ServerAccounts (
    public var `users`: List<ServerAccount>, 
    public var `groups`: List<ServerAccount>, 
    public var `me`: kotlin.UInt?, 
    public var `myGroups`: List<kotlin.UInt>
) {
    /**
     * Only me is nullable; users, groups and myGroups are lists, which can be empty.
     */
    public companion object
}
