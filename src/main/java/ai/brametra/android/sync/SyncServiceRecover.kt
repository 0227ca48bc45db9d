/*
 * Carries only the resume label and result for SyncService.recover. On resume, invokeSuspend calls
 * recover with three null strings and this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SyncServiceRecover(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        return (SyncService::recover as (SyncService, String?, String?, String?, Continuation<Any?>) -> Any?)(service, null, null, null, this)
    }
}
