/*
 * Describes, as a JNA structure, the native table of function pointers for a daemon listener:
 * entries that free and clone handles, then one each for events, notifications and disconnection.
 * The by-value subclass passes the table as a whole, and uniffiSetValue copies all five entries
 * from another table.
 */
package uniffi.hewy_core

import com.sun.jna.Structure

/**
 * JNA lays the fields out in native memory in exactly this order, so it must match the native
 * table's layout.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent", "onNotification", "onDisconnected")
internal open class UniffiVTableCallbackInterfaceDaemonListener(
        @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
        @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
        @JvmField internal var onEvent: UniffiCallbackInterfaceDaemonListenerMethod0? = null,
        @JvmField internal var onNotification: UniffiCallbackInterfaceDaemonListenerMethod1? = null,
        @JvmField internal var onDisconnected: UniffiCallbackInterfaceDaemonListenerMethod2? = null,
) : Structure() {
    /**
     * Marks the table to be passed by value, not as a pointer.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfaceDaemonListenerMethod0? = null,
        onNotification: UniffiCallbackInterfaceDaemonListenerMethod1? = null,
        onDisconnected: UniffiCallbackInterfaceDaemonListenerMethod2? = null,
    ): UniffiVTableCallbackInterfaceDaemonListener(uniffiFree, uniffiClone, onEvent, onNotification, onDisconnected,), Structure.ByValue

    /**
     * Only the Kotlin fields are assigned here; JNA copies them into native memory when the
     * structure is next written.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceDaemonListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
        onNotification = other.onNotification
        onDisconnected = other.onDisconnected
    }

}
