package uniffi.hewy_core

/**
 * One OS account on a server. `id` is the uid/gid.
 */
public data class ServerAccount (
    public var `name`: kotlin.String, 
    public var `id`: kotlin.UInt
) {
    /**
     * The empty companion lets callers attach extensions to ServerAccount.Companion.
     */
    public companion object
}
