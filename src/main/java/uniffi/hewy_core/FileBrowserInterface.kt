/*
 * Declares the file operations on string paths: listing, stat, existence and readability checks,
 * folder creation, removal, renaming, mode and group changes, and a download to a local temporary
 * file.
 */
package uniffi.hewy_core

/**
 * Each method is a suspend function: its result arrives when the Rust future completes.
 */
public interface FileBrowserInterface {
    suspend fun checkReadable(`p`: kotlin.String)
    /**
     * deadlineEpochSeconds and fingerprint are nullable, so a caller may leave either out.
     */
    suspend fun downloadAsAdmin(`remotePath`: kotlin.String, `localTemp`: kotlin.String, `compress`: kotlin.Boolean, `fileSize`: kotlin.ULong, `deadlineEpochSeconds`: kotlin.UInt?, `needsElevation`: kotlin.Boolean, `fingerprint`: kotlin.String?, `progressListener`: CopyProgress): CopyResult
    suspend fun exists(`p`: kotlin.String): kotlin.Boolean
    suspend fun home(): kotlin.String
    suspend fun list(`p`: kotlin.String): List<FileEntry>
    suspend fun makeFolder(`p`: kotlin.String)
    suspend fun remove(`p`: kotlin.String)
    suspend fun rename(`from`: kotlin.String, `to`: kotlin.String)
    suspend fun setGroup(`p`: kotlin.String, `mode`: kotlin.UInt)
    suspend fun setMode(`p`: kotlin.String, `mode`: kotlin.UInt)
    suspend fun stat(`p`: kotlin.String): FileEntry

    /**
     * The empty companion object lets extension functions be called on the interface name.
     */
    companion object
}
