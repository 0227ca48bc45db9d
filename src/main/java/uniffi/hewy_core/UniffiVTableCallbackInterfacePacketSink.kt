/*
 * Describes, as a JNA structure, the native callback table for a packet sink: it holds free and
 * clone handle entries and a write entry. A by-value variant and a field-by-field copy are
 * provided.
 */
package uniffi.hewy_core

import com.sun.jna.Structure

/**
 * The order here fixes the native memory layout, so it must match the native side's table.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "write")
internal open class UniffiVTableCallbackInterfacePacketSink(
        @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
        @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
        @JvmField internal var write: UniffiCallbackInterfacePacketSinkMethod0? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        write: UniffiCallbackInterfacePacketSinkMethod0? = null,
    ): UniffiVTableCallbackInterfacePacketSink(uniffiFree, uniffiClone, write,), Structure.ByValue

    /**
     * Copies all three entries, replacing the current ones.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePacketSink) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        write = other.write
    }

}
