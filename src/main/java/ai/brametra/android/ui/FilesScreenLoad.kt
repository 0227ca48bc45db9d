/*
 * Runs a single call to loadFiles with the four shared states for browser, path, entries and
 * problem, as a restartable coroutine body. invoke makes a fresh copy through create and starts it
 * with Unit. invokeSuspend calls loadFiles once and returns COROUTINE_SUSPENDED if that call
 * suspends. On resumption it skips the call because label is already set, then finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")

package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

/** Coroutine that reloads the file listing; every [kind] runs the same load. */
class FilesScreenLoad(
    val browser: MutableState<*>,
    val path: MutableState<*>,
    val entries: MutableState<*>,
    val problem: MutableState<*>,
    completion: Continuation<Any?>?,
    val kind: Byte,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * False until loadFiles has been called, so a resumed run never calls it a second time.
     */
    var label = false

    /**
     * Each kind from 0 to 3 copies itself with the same kind, and any other value becomes 4, so
     * kind 9 yields a copy of kind 4.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind.toInt()) {
          0 -> return FilesScreenLoad(browser, path, entries, problem, completion as Continuation<Any?>, 0)
          1 -> return FilesScreenLoad(browser, path, entries, problem, completion as Continuation<Any?>, 1)
          2 -> return FilesScreenLoad(browser, path, entries, problem, completion as Continuation<Any?>, 2)
          3 -> return FilesScreenLoad(browser, path, entries, problem, completion as Continuation<Any?>, 3)
          else -> return FilesScreenLoad(browser, path, entries, problem, completion as Continuation<Any?>, 4)
        }
    }

    /**
     * A new instance for each start keeps label false, so one launch's progress never carries into
     * another.
     */
    override fun invoke(p0: CoroutineScope, p1: Continuation<Unit>): Any? {
        when (kind.toInt()) {
          0 -> return (create(p0, p1) as FilesScreenLoad).invokeSuspend(Result.success(Unit))
          1 -> return (create(p0, p1) as FilesScreenLoad).invokeSuspend(Result.success(Unit))
          2 -> return (create(p0, p1) as FilesScreenLoad).invokeSuspend(Result.success(Unit))
          3 -> return (create(p0, p1) as FilesScreenLoad).invokeSuspend(Result.success(Unit))
          else -> return (create(p0, p1) as FilesScreenLoad).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // Rethrows a failure handed back on resumption before anything else runs.
        `$result`.getOrThrow()
        if (!label) {
            label = true
            // The suspend load is called through its reference so this continuation can be passed on.
            val load = ::loadFiles as (MutableState<*>, MutableState<*>, MutableState<*>, MutableState<*>, Continuation<Any?>) -> Any?
            if (load(browser, path, entries, problem, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
