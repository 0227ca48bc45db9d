/*
 * Runs the remote setup over an SshSession as a suspending block. create stores the session
 * argument in a fresh copy. invokeSuspend then gathers the chosen and available agent lists, the
 * binary, the release checksum and version, and an optional sudo password, and calls runSetup
 * once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SshSession

class SetupScreenKtSetupScreen31Start11(
    val chosen: SnapshotStateList<Any?>,
    val agents: SnapshotStateList<Any?>,
    val binary: ByteArray,
    val release: DaemonRelease?,
    val sudo: MutableState<String>,
    val needsAdmin: Boolean,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    // Holds the session argument until the setup call starts.
    var session: Any? = null
    var label: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val state = sudo
        val admin = needsAdmin
        val lambda = SetupScreenKtSetupScreen31Start11(chosen, agents, binary, release, state, admin, completion)
        lambda.session = value
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as SshSession, p2 as Continuation<*>) as SetupScreenKtSetupScreen31Start11).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val session = this.session as SshSession?
        val label = this.label
        if (label) {
            if (label) {
                return result.getOrThrow()
            }
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        // Both lists are copied here, so later edits to the state lists do not reach the setup
        // call.
        val chosenList = chosen.toList()
        val agentsList = agents.toList()
        val release = this.release
        val sha256 = if (release != null) release.sha256 else null
        val version = if (release != null) release.version else null
        val value = sudo.value
        // The password is passed only when admin rights are needed and one was typed, so
        // needsAdmin true with an empty field passes null.
        val sudoPassword = if (needsAdmin && value.length > 0) value else null
        // The session field is cleared before the call, which drops this object's reference to the
        // session while the setup runs.
        this.session = null
        // Set before calling, so a resume returns the setup result instead of calling again.
        this.label = true
        val outcome = session!!.runSetup(chosenList, agentsList, binary, sha256, version, sudoPassword, this)
        val suspended = COROUTINE_SUSPENDED
        if (outcome == suspended) {
            return suspended
        }
        return outcome
    }
}
