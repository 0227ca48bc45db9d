package uniffi.hewy_core

import com.sun.jna.ptr.ByteByReference

/**
 * Vtable through which native code calls back into CopyProgress objects held in the handle map.
 */
internal object uniffiCallbackInterfaceCopyProgress {
    internal object update: UniffiCallbackInterfaceCopyProgressMethod0 {
        override fun callback(`uniffiHandle`: Long,`done`: Long,`total`: Long,`message`: RustBuffer.ByValue,`uniffiOutReturn`: ByteByReference,uniffiCallStatus: UniffiRustCallStatus,) {
            // The lookup sits outside the try, so a bad handle throws straight out instead of being
            // reported in the call status.
            val uniffiObj = FfiConverterTypeCopyProgress.INSTANCE.handleMap.get(uniffiHandle)
            // done and total arrive as raw longs and are lifted as unsigned values.
            val makeCall = { ->
                uniffiObj.`update`(
                    FfiConverterULong.lift(`done`),
                    FfiConverterULong.lift(`total`),
                    FfiConverterString.lift(`message`),
                )
            }
            val writeReturn = { value: kotlin.Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            // Status code 2 reports an unexpected error back to the Rust side
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCopyProgress.INSTANCE.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Gives a second handle to the same object. Each handle is released separately through
            // uniffiFree.
            return FfiConverterTypeCopyProgress.INSTANCE.handleMap.clone(handle)
        }
    }

    /**
     * Held in a field so the callback objects native code points to stay reachable.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCopyProgress.UniffiByValue(
        uniffiFree,
        uniffiClone,
        update,
    )

    /**
     * The vtable is passed by value, so native code keeps a copy. A later change to vtable has no
     * effect until this runs again.
     */
    fun register(lib: UniffiLib) {
        UniffiLib.uniffi_hewy_core_fn_init_callback_vtable_copyprogress(vtable)
    }
}
