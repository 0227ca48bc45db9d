/*
 * Keeps the KeyRequest for SyncService.sendKey between suspensions, together with the resume label
 * and result. invokeSuspend saves the result, sets bit 31 of label and calls sendKey again with a
 * null request and this frame.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ai.brametra.android.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.KeyRequest

class SyncServiceSendKey(
    val service: SyncService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var request: KeyRequest? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj
        label = label or (1 shl 31)
        return (SyncService::sendKey as (SyncService, KeyRequest?, Continuation<Any?>) -> Any?)(service, null, this)
    }
}
