/*
 * Describes, as a JNA structure, the native callback table for a hardware signer: it holds free
 * and clone handle entries plus a sign entry. A by-value variant and a field-by-field copy are
 * provided.
 */
package uniffi.hewy_core

import com.sun.jna.Structure

/**
 * The order here fixes the native memory layout, so it must match the native side's table.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "sign")
internal open class UniffiVTableCallbackInterfaceHardwareSigner(
        @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
        @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
        @JvmField internal var sign: UniffiCallbackInterfaceHardwareSignerMethod0? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        sign: UniffiCallbackInterfaceHardwareSignerMethod0? = null,
    ): UniffiVTableCallbackInterfaceHardwareSigner(uniffiFree, uniffiClone, sign,), Structure.ByValue

    /**
     * Copies all three entries, leaving none of the old values.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceHardwareSigner) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        sign = other.sign
    }

}
