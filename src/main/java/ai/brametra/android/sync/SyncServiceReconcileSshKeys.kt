/*
 * Keeps what SyncService.reconcileSshKeys needs between suspensions: two iterators over keys and
 * the current and pending ManagedKey. It also keeps the pulled Push map and several name sets
 * (pulled, active, managed), plus the account. invokeSuspend saves the incoming result, flags the
 * label and calls reconcileSshKeys again with this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import ai.brametra.android.model.Push
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceReconcileSshKeys(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var keyIterator: Iterator<*>? = null
    var managedKey: ManagedKey? = null
    var pulled: Map<String, Push>? = null
    var pendingIterator: Iterator<*>? = null
    var pullNames: Set<String>? = null
    var keyName: String? = null
    var active: Set<String>? = null
    var managed: Set<String>? = null
    /**
     * The flow's element type is erased here, so this field can hold any MutableStateFlow the
     * reconcile step is working on.
     */
    var state: MutableStateFlow<*>? = null
    var pendingKey: ManagedKey? = null
    var account: SyncAccountInterface? = null
    var name: String? = null
    var push: Push? = null
    var key: ManagedKey? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        // The null account argument is passed alongside this frame, which already holds the saved
        // account field.
        return (SyncService::reconcileSshKeys as (SyncService, SyncAccountInterface?, Continuation<Any?>) -> Any?)(service, null, this)
    }
}
