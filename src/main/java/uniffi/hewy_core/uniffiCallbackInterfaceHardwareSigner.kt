/*
 * Implements the native-facing entries of the hardware signer callback table and registers that
 * table with the native library. A sign call looks up the Kotlin signer by handle and runs it in a
 * coroutine. It returns at once, handing back a handle to the running job, and reports the
 * signature or error later through the completion callback. The free and clone entries manage
 * handles in the same handle map that sign reads from.
 */
package uniffi.hewy_core

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Put the implementation in an object so we don't pollute the top-level namespace
internal object uniffiCallbackInterfaceHardwareSigner {
    internal object sign: UniffiCallbackInterfaceHardwareSignerMethod0 {
        override fun callback(`uniffiHandle`: Long,`payload`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,`uniffiCallbackData`: Long,`uniffiOutReturn`: UniffiForeignFutureDroppedCallbackStruct,) {
            // The handle is the key under which the Kotlin signer was stored in this converter's
            // handle map.
            val uniffiCallbackHolder = FfiConverterTypeHardwareSigner.INSTANCE.handleMap.get(uniffiHandle)
            // The job runs on GlobalScope, so the signing outlives this callback, which returns
            // before the result exists.
            val uniffiJob = GlobalScope.launch {
                val uniffiResult = try {
            uniffiCallbackHolder.`sign`(FfiConverterByteArray.lift(`payload`),)
        } catch (e: Exception) {
            when (e) {
                is SignerException -> {
                    // Status 1: error declared by the interface
                    uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeSignerError.INSTANCE.lower(e)),
                    ))
                    // Leaving the coroutine here means the completion callback is called only
                    // once, with the error, and never again on the success path below.
                    return@launch
                }
                else -> {
                    // Status 2: unexpected error, passed on as its message
                    uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())),
                    ))
                    return@launch
                }
            }
        }
                // On success the signature bytes go into the buffer, with a default call status
                // instead of the 1 or 2 codes used for errors.
                val uniffiReturn = UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    FfiConverterByteArray.lower(uniffiResult,),
                    UniffiRustCallStatus.ByValue(),
                )
                // Copies the Kotlin fields into native memory before the struct is handed to
                // native code.
                uniffiReturn.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiReturn)
            }
            // Stores the job in the foreign-future handle map and returns its handle through the
            // out parameter, along with the dropped callback, so native code can refer back to
            // this call.
            uniffiOutReturn.uniffiSetValue(UniffiForeignFutureDroppedCallbackStruct(
                uniffiForeignFutureHandleMap.insert(uniffiJob),
                uniffiForeignFutureDroppedCallbackImpl
            ))
        }

    }

    /**
     * Removes the handle, so later sign calls can no longer reach that signer through it.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeHardwareSigner.INSTANCE.handleMap.remove(handle)
        }
    }

    /**
     * Returns a new handle from the handle map for the same signer.
     */
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeHardwareSigner.INSTANCE.handleMap.clone(handle)
        }
    }

    /**
     * Keeping the table in a field keeps a strong reference to these callback objects, which JNA
     * needs so they are not garbage collected while native code can still call them.
     */
    internal var vtable = UniffiVTableCallbackInterfaceHardwareSigner.UniffiByValue(
        uniffiFree,
        uniffiClone,
        sign,
    )

    // Registers the foreign callback with the Rust side.
    fun register(lib: UniffiLib) {
        // Hands the table to native code, which can then call these three entries.
        UniffiLib.uniffi_hewy_core_fn_init_callback_vtable_hardwaresigner(vtable)
    }
}
