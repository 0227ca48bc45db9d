/*
 * Keeps the state of a suspended QrCodes.setupScreenCheck call between resumptions. Its fields
 * store saved values, the state holders and the SshSession, label tracks progress, and result
 * holds the value passed on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uniffi.hewy_core.SshSession

class SetupScreenKtSetupScreenCheck1(continuation: Continuation<*>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var savedValue: Any? = null
    var savedState: MutableState<Any?>? = null
    var agents: SnapshotStateList<Any?>? = null
    var busy: MutableState<Any?>? = null
    var problem: MutableState<Any?>? = null
    var release: MutableState<Any?>? = null
    var chosen: SnapshotStateList<Any?>? = null
    var plan: MutableState<Any?>? = null
    var session: SshSession? = null
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks that the check is being resumed.
        label = label or Int.MIN_VALUE
        // All eight value arguments are null, so on resume the call's only input is this object,
        // whose fields have the same names as those parameters.
        return QrCodes.setupScreenCheck(null, null, null, null, null, null, null, null, this)
    }
}
