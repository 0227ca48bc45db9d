/*
 * Keeps the account and a device string for SyncService.requestKey across suspensions, along with
 * the resume label and result. On resume, invokeSuspend stores the result, sets bit 31 of label
 * and calls requestKey again with a null string and this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceRequestKey(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var account: SyncAccountInterface? = null
    var device: String? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        return (SyncService::requestKey as (SyncService, String?, Continuation<Any?>) -> Any?)(service, null, this)
    }
}
