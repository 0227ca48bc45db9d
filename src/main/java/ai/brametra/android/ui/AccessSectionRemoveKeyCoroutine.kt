@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Asks the server connection to remove one authorized key, identified by its line. After that it
 * reloads the access section through AgentOps.AccessSectionLoad, so the keys state reflects the
 * change. Failures are handled three ways: cancellation is rethrown, a Lockout stores the key with
 * its detail in the lockout state, and any other exception becomes a problem message through
 * PlainError. label tracks resumption across the two suspending calls, and create builds a fresh
 * copy for each run.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.CoreException
import java.util.concurrent.CancellationException

// Removes an authorized key from the server, then reloads the key list.
class AccessSectionRemoveKeyCoroutine(
    private val connection: ServerConnection,
    private val key: AuthorizedKey,
    private val server: Server,
    private val problem: MutableState<String>,
    private val keys: MutableState<*>,
    private val lockout: MutableState<Pair<AuthorizedKey, String>?>,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val keys = this.keys
        val lockout = this.lockout
        return AccessSectionRemoveKeyCoroutine(
            connection,
            key,
            server,
            problem,
            keys,
            lockout,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as AccessSectionRemoveKeyCoroutine).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended: Any = COROUTINE_SUSPENDED

        // Only a fresh start checks the incoming result outside the try. For labels 1 and 2 the
        // check runs inside the try, so a failure from removeKey or the load reaches the catches
        // below.
        if (this.label == 0) {
            result.getOrThrow()
        } else if (this.label != 1 && this.label != 2) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        try {
            when (this.label) {
                0 -> {
                    val line = this.key.line
                    this.label = 1
                    if (this.connection.removeKey(line, false, this) === suspended) {
                        return suspended
                    }
                }
                // This is the resumption after removeKey. A failed removal rethrows here and is
                // handled by the catches.
                1 -> result.getOrThrow()
                else -> {
                    result.getOrThrow()
                    return Unit
                }
            }

            // label is set before the load, so its resumption lands in the else branch and the
            // coroutine ends.
            this.label = 2
            if (AgentOps.AccessSectionLoad(
                    this.connection,
                    this.server,
                    this.problem,
                    this.keys,
                    this
                ) === suspended
            ) {
                return suspended
            }
        } catch (cancellation: CancellationException) {
            // Caught first so that cancellation is never turned into a problem message by the
            // general catch.
            throw cancellation
        } catch (locked: CoreException.Lockout) {
            // Because Lockout is caught before Exception, it never reaches the problem message.
            this.lockout.value = Pair(this.key, locked.detail)
        } catch (failure: Exception) {
            this.problem.value = PlainError.message(this.server.displayName, failure)
        }

        return Unit
    }
}
