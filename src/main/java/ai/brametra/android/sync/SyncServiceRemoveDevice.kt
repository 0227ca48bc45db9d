/*
 * Saves the account and a type-erased MutableStateFlow for SyncService.removeDevice between
 * suspensions, together with the resume label and result. invokeSuspend calls removeDevice again
 * with two null strings and this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceRemoveDevice(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var account: SyncAccountInterface? = null
    var state: MutableStateFlow<*>? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        // Bit 31 marks the frame as resumed rather than newly created.
        label = label or (1 shl 31)
        return (SyncService::removeDevice as (SyncService, String?, String?, Continuation<Any?>) -> Any?)(service, null, null, this)
    }
}
