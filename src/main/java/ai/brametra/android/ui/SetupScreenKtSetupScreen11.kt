/*
 * Wraps one call to QrCodes.setupScreenCheck as a suspending block that takes a CoroutineScope,
 * with the server, the connection and six state holders captured at construction. invoke builds a
 * fresh copy through create and starts it with a successful Unit result. invokeSuspend then makes
 * the call once and returns COROUTINE_SUSPENDED while the call is pending. The three classId
 * values lead to identical bodies, so the id only has to survive copying.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SetupScreenKtSetupScreen11(
    val server: Server,
    val connection: ServerConnection,
    val agents: SnapshotStateList<Any?>,
    val busy: MutableState<Any?>,
    val problem: MutableState<Any?>,
    val release: MutableState<Any?>,
    val chosen: SnapshotStateList<Any?>,
    val plan: MutableState<Any?>,
    continuation: Continuation<*>?,
    // Selects which of the merged lambda bodies runs.
    val classId: Byte,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * False until the check has been started. Setting it before the call makes a later resume
     * return instead of starting the check a second time.
     */
    var label: Boolean = false

    /**
     * Each call yields a new instance with the same captures and the given completion, so one
     * instance can be invoked many times. Ids other than 0 and 1 are copied as 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (classId.toInt()) {
            0 -> return SetupScreenKtSetupScreen11(server, connection, agents, busy, problem, release, chosen, plan, completion, 0) as Continuation<Unit>
            1 -> return SetupScreenKtSetupScreen11(server, connection, agents, busy, problem, release, chosen, plan, completion, 1) as Continuation<Unit>
            else -> return SetupScreenKtSetupScreen11(server, connection, agents, busy, problem, release, chosen, plan, completion, 2) as Continuation<Unit>
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        // The scope is only cast and handed to create, which ignores it, because the body never
        // uses it.
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        when (classId.toInt()) {
            // The scope and continuation go into a new copy, and invoke never runs this instance
            // itself.
            0 -> return (create(scope, continuation) as SetupScreenKtSetupScreen11).invokeSuspend(Result.success(unit))
            1 -> return (create(scope, continuation) as SetupScreenKtSetupScreen11).invokeSuspend(Result.success(unit))
            else -> return (create(scope, continuation) as SetupScreenKtSetupScreen11).invokeSuspend(Result.success(unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        when (classId.toInt()) {
            0 -> {
                val label = this.label
                if (label) {
                    if (label) {
                        // On resume the result is unwrapped only to rethrow a failure from the
                        // check; its value is dropped and Unit is returned.
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    this.label = true
                    // A non-suspended return value from the check is also discarded, so the block
                    // completes with Unit either way.
                    if (QrCodes.setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                val label = this.label
                if (label) {
                    if (label) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    this.label = true
                    if (QrCodes.setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val label = this.label
                if (label) {
                    if (label) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    this.label = true
                    if (QrCodes.setupScreenCheck(server, connection, agents, busy, problem, release, chosen, plan, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
