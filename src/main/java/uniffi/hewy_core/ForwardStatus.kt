package uniffi.hewy_core

/**
 * Lightweight health view of a single forward.
 */
data class ForwardStatus(
    var running: kotlin.Boolean,
    /**
     * Real port the listener bound to.
     */
    var port: kotlin.UShort,
    var openConnections: kotlin.UInt,
    var totalConnections: kotlin.ULong,
    var bytesOut: kotlin.ULong,
    var bytesIn: kotlin.ULong,
    /**
     * Reason the forward stopped with an error, or `null` if none.
     */
    var lastError: kotlin.String?,
    /**
     * Snapshot version, used to detect changes between polls.
     */
    var version: kotlin.ULong,
) {
    /**
     * Empty companion allows ForwardStatus.name() extensions. Data-class equality includes
     * version, so snapshots differing only in version compare unequal.
     */
    companion object
}
