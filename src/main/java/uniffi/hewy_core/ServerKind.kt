package uniffi.hewy_core

/**
 * The category a managed server is bucketed under.
 */

enum class ServerKind {
    
    /**
     * Declaration order fixes ordinal(), so reordering changes ordinal values.
     */
    MAC,
    LINUX,
    /**
     * Virtual machine guest.
     */
    VIRTUAL_MACHINE,
    /**
     * Container environment.
     */
    CONTAINER,
    RASPBERRY_PI,
    NAS,
    ROUTER,
    BSD,
    WINDOWS,
    OTHER;

    companion object
}
