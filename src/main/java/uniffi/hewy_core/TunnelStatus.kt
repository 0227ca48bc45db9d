/*
 * Mutable snapshot of tunnel state with unsigned counters; equality covers every field, so
 * snapshots differing only in version compare unequal.
 */
package uniffi.hewy_core

/**
 * A tunnel's state and traffic counters.
 *
 * `version` is a change counter; `lastError` is null when there is no error.
 */
data class TunnelStatus(
    var `running`: kotlin.Boolean,
    var `routed`: kotlin.Boolean,
    var `served`: List<kotlin.String>,
    var `openConnections`: kotlin.UInt,
    var `totalConnections`: kotlin.ULong,
    var `bytesOut`: kotlin.ULong,
    var `bytesIn`: kotlin.ULong,
    var `lastError`: kotlin.String?,
    var `version`: kotlin.ULong
) {
    companion object
}
