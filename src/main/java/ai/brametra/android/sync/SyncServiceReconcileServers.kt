/*
 * Holds the locals that SyncService.reconcileServers keeps while it is suspended: the two
 * iterators, the merge list, the current ServerMerge, the ledger and the account. It also holds
 * the resume label and the last result. On resume, invokeSuspend stores the result and calls
 * reconcileServers again with this frame as its continuation.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceReconcileServers(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var iterator: Iterator<*>? = null
    var merges: List<Any>? = null
    var pendingIterator: Iterator<*>? = null
    var merge: ServerMerge? = null
    var ledger: Ledger? = null
    var account: SyncAccountInterface? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        // Bit 31 of label is set before re-entry so reconcileServers can tell this resumed frame
        // apart from a fresh call.
        label = label or (1 shl 31)
        return (SyncService::reconcileServers as (SyncService, SyncAccountInterface?, Continuation<Any?>) -> Any?)(service, null, this)
    }
}
