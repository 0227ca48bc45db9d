package uniffi.hewy_core

/**
 * Per-forward specification.
 */
data class ForwardSpec(
    var kind: ForwardKind,
    /**
     * Host the listener binds to.
     */
    var listenHost: kotlin.String,
    /**
     * Port the listener binds to.
     */
    var listenPort: kotlin.UShort,
    /**
     * Target host the bridge connects to.
     */
    var targetHost: kotlin.String,
    /**
     * Target port.
     */
    var targetPort: kotlin.UShort,
) {
    /**
     * Empty companion allows extensions like ForwardSpec.name(). Both ports are UShort, so 0
     * through 65535.
     */
    companion object
}
