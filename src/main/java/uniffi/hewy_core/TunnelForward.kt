/*
 * Describes one port forward as a mutable value; both ports are UShort, so they range over 0–65535
 * and can never be negative.
 */
package uniffi.hewy_core

/**
 * A served host: the listener on `listenPort` forwards to
 * `targetHost:targetPort` over the tunnel.
 */
data class TunnelForward(
    /**
     * Port the tunnel-side listener binds.
     */
    var `listenPort`: kotlin.UShort,
    /**
     * Destination host.
     */
    var `targetHost`: kotlin.String,
    /**
     * Destination port on `targetHost`.
     */
    var `targetPort`: kotlin.UShort
) {
    companion object
}
