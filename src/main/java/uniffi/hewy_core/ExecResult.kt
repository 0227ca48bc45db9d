package uniffi.hewy_core

/**
 * Captured result of a one-shot remote command.
 */
data class ExecResult(
    var exitStatus: kotlin.UInt,
    var stdout: kotlin.String,
    var stderr: kotlin.String,
) {
    /**
     * Empty companion lets extensions be declared and called as ExecResult.name().
     */
    companion object
}
