package uniffi.hewy_core

/**
 * One entry in a directory listing.
 */
data class FileEntry(
    /**
     * File name (no path).
     */
    var name: kotlin.String,
    /**
     * The absolute path of the entry location.
     */
    var path: kotlin.String,
    /**
     * Type of the file object.
     */
    var kind: FileKind,
    /**
     * Whether this entry should be opened as a folder.
     */
    var opensAsFolder: kotlin.Boolean,
    /**
     * File size in bytes.
     */
    var size: kotlin.ULong,
    /**
     * Last modification time. `null` if unknown.
     */
    var modified: kotlin.ULong?,
    /**
     * POSIX permission bits, or `null` when not available.
     */
    var mode: kotlin.UInt?,
    /**
     * Numeric user id, or `null` when not available.
     */
    var uid: kotlin.UInt? = null,
    /**
     * Numeric group id, or `null` when not available.
     */
    var gid: kotlin.UInt? = null,
) {
    /**
     * Empty companion lets extensions be called as FileEntry.name(). Only uid and gid have
     * defaults (null), so callers may omit them; every other field must be passed.
     */
    companion object
}
