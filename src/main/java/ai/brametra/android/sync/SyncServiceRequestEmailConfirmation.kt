/*
 * Holds just the resume label and result for SyncService.requestEmailConfirmation, which takes no
 * arguments beyond its continuation. On resume, invokeSuspend flags the label and calls it again
 * with this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SyncServiceRequestEmailConfirmation(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        return (SyncService::requestEmailConfirmation as (SyncService, Continuation<Any?>) -> Any?)(service, this)
    }
}
