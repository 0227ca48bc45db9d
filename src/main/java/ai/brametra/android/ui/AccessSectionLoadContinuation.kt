@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Holds the suspended state of AgentOps.AccessSectionLoad. The numbered fields keep values for
 * reuse, and label keeps the resume point. On resumption it stores the result, marks label, and
 * calls the load again with itself and null for every other argument.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AccessSectionLoadContinuation(continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var `L$1`: Server? = null
    var `L$2`: MutableState<*>? = null
    var `L$4`: MutableState<*>? = null
    var `L$5`: MutableState<*>? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The high bit marks a resumption for the load function.
        label = label or Int.MIN_VALUE
        return AgentOps.AccessSectionLoad(
            null as ServerConnection?,
            null as Server?,
            null as MutableState<*>?,
            null as MutableState<*>?,
            this
        )
    }

    /**
     * Holds the value delivered on resumption so the load can read it.
     */
    var result: Result<Any?> = Result.success(null)
}
