/*
 * Preserves the account and a name string for SyncService.removedElsewhere while it is suspended,
 * along with the resume label and result. Each resume stores the result, sets bit 31 of label and
 * re-enters removedElsewhere with only the service and this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceRemovedElsewhere(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var account: SyncAccountInterface? = null
    var name: String? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        return (SyncService::removedElsewhere as (SyncService, Continuation<Any?>) -> Any?)(service, this)
    }
}
