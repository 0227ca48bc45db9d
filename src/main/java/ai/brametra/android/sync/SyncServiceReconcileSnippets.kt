/*
 * Saves the working state of SyncService.reconcileSnippets across suspensions: an iterator, the
 * pulled string map, the snippet collection and the current snippet. It also keeps the pushed,
 * pulled and deleted id sets and the account. Each resume records the result and re-enters
 * reconcileSnippets with this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import ai.brametra.android.model.Snippet
import ai.brametra.android.model.Snippets
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.SyncAccountInterface

class SyncServiceReconcileSnippets(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var iterator: Iterator<*>? = null
    var pulled: Map<String, String>? = null
    var snippets: Snippets? = null
    var snippet: Snippet? = null
    var pushedIds: Set<String>? = null
    var pulledIds: Set<String>? = null
    var deletedIds: Set<String>? = null
    var account: SyncAccountInterface? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        // Bit 31 of label is set before re-entry so reconcileSnippets can tell this resumed frame
        // apart from a fresh call.
        label = label or (1 shl 31)
        return (SyncService::reconcileSnippets as (SyncService, SyncAccountInterface?, Continuation<Any?>) -> Any?)(service, null, this)
    }
}
