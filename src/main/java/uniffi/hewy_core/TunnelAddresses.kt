/*
 * Groups IPv4, served-network, IPv6 and MTU settings into one mutable value with no defaults;
 * unsigned types keep prefix6 within 0–255 and mtu within 0–65535.
 */
package uniffi.hewy_core

/**
 * A tunnel's address plan.
 *
 * `address`/`netmask` are the tunnel's own addressing, `servedNetwork`/
 * `servedNetmask` the network of served hosts, `address6`/`prefix6` the
 * tunnel's IPv6 address and prefix length, and `mtu` the adapter MTU.
 */
data class TunnelAddresses(
    var `address`: kotlin.String,
    var `netmask`: kotlin.String,
    var `dns`: kotlin.String,
    var `domain`: kotlin.String,
    var `servedNetwork`: kotlin.String,
    var `servedNetmask`: kotlin.String,
    var `address6`: kotlin.String,
    var `prefix6`: kotlin.UByte,
    var `mtu`: kotlin.UShort
) {
    /**
     * Empty companion lets extensions attach to TunnelAddresses itself.
     */
    companion object
}
