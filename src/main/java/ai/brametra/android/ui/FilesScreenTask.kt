/*
 * One restartable coroutine body serves three jobs, picked by kind, and each job has a single
 * suspension point guarded by label. The three constructors fill the same untyped fields with
 * different objects, create copies an instance back through the matching constructor, and invoke
 * starts that copy with Unit. Kind 0 builds a file-action block and stores what attemptFiles
 * returns as the problem text. Kind 1 calls removeFromServersDialog with a busy flag raised around
 * it. Kind 2 calls uninstallDaemon, stores the report and turns any non-cancellation exception
 * into a message.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

import uniffi.hewy_core.DaemonUninstallReport
import uniffi.hewy_core.FileBrowser
import uniffi.hewy_core.FileEntry

/**
 * Coroutine body shared by three launches of the files screen:
 * kind 0 runs a file action, kind 1 removes a key from a server, kind 2 uninstalls the daemon.
 * Suspend functions are called through their function references so this continuation can be passed on.
 */
class FilesScreenTask : SuspendLambda, Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Set just before a branch's suspending call; on resume it sends invokeSuspend past the call
     * so the delivered result is used instead.
     */
    var label = false
    val kind: Byte
    /**
     * The meaning depends on kind: path is a MutableState for kinds 0 and 2 but the Server for
     * kind 1, and the other Any? fields likewise change type with kind.
     */
    val path: Any?
    val name: Any?
    val browser: Any?
    val entries: Any?
    val problem: Any?
    val what: Any?
    val extra: Any?
    val entry: Any?
    var state: MutableState<*>? = null

    /**
     * Kind 0: what is the action string and extra the FileBrowser handed to browseFilesBlock.
     */
    constructor(what: String, fileBrowser: FileBrowser, entry: FileEntry?, path: MutableState<*>, name: MutableState<*>, browser: MutableState<*>, entries: MutableState<*>, problem: MutableState<*>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        this.what = what
        this.extra = fileBrowser
        this.entry = entry
        this.path = path
        this.name = name
        this.browser = browser
        this.entries = entries
        this.problem = problem
    }

    /**
     * Kind 2: what is the connection, extra the server used for the error text, and entry the busy
     * flag.
     */
    constructor(connection: ServerConnection, server: Server, path: MutableState<*>, name: MutableState<*>, browser: MutableState<*>, entries: MutableState<*>, problem: MutableState<*>, entry: MutableState<*>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 2
        this.what = connection
        this.extra = server
        this.path = path
        this.name = name
        this.browser = browser
        this.entries = entries
        this.problem = problem
        this.entry = entry
    }

    /**
     * Kind 1: name holds the onFinished callback and state the busy flag; the three maps and the
     * servers list go into problem, what, entry and extra.
     */
    constructor(server: Server, onFinished: Function0<*>?, state: MutableState<*>, model: AppModel, key: ManagedKey, problems: SnapshotStateMap<*, *>, whatMap: SnapshotStateMap<*, *>, servers: ArrayList<*>, entryMap: SnapshotStateMap<*, *>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        this.path = server
        this.name = onFinished
        this.state = state
        this.browser = model
        this.entries = key
        this.problem = problems
        this.what = whatMap
        this.extra = servers
        this.entry = entryMap
    }

    /**
     * Casts each field back to the type its constructor stored; any kind other than 1 or 2 is
     * rebuilt as kind 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind.toInt()) {
          1 -> return FilesScreenTask(path as Server, name as Function0<*>?, state as MutableState<*>, browser as AppModel, entries as ManagedKey, problem as SnapshotStateMap<*, *>, what as SnapshotStateMap<*, *>, extra as ArrayList<*>, entry as SnapshotStateMap<*, *>, completion as Continuation<Any?>)
          2 -> return FilesScreenTask(what as ServerConnection, extra as Server, path as MutableState<*>, name as MutableState<*>, browser as MutableState<*>, entries as MutableState<*>, problem as MutableState<*>, entry as MutableState<*>, completion as Continuation<Any?>)
          else -> return FilesScreenTask(what as String, extra as FileBrowser, entry as FileEntry?, path as MutableState<*>, name as MutableState<*>, browser as MutableState<*>, entries as MutableState<*>, problem as MutableState<*>, completion as Continuation<Any?>)
        }
    }

    override fun invoke(p0: CoroutineScope, p1: Continuation<Unit>): Any? = (create(p0, p1) as FilesScreenTask).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        when (kind.toInt()) {
            0 -> {
                val value: Any?
                if (label) {
                    value = `$result`.getOrThrow()
                } else {
                    `$result`.getOrThrow()
                    // The block captures all five states; whatever String? attemptFiles yields
                    // becomes problem.value, so a null result clears the shown problem.
                    val block = browseFilesBlock(what as String, extra as FileBrowser, entry as FileEntry?, path as MutableState<String>, name as MutableState<String>, browser as MutableState<FileBrowser?>, entries as MutableState<List<FileEntry>>, problem as MutableState<String?>)
                    label = true
                    value = (::attemptFiles as (Any?, Continuation<Any?>) -> Any?)(block, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                (problem as MutableState<String?>).value = value as String?
                return Unit
            }
            1 -> {
                val busy = state as MutableState<Boolean>
                `$result`.getOrThrow()
                if (!label) {
                    busy.value = true
                    label = true
                    // Receives the model, the key, the problems map, the map kept in what, the
                    // server and a true flag, in that order.
                    val remove = ::removeFromServersDialog as (AppModel, ManagedKey, SnapshotStateMap<*, *>, SnapshotStateMap<*, *>, Server, Boolean, Continuation<Any?>) -> Any?
                    if (remove(browser as AppModel, entries as ManagedKey, problem as SnapshotStateMap<*, *>, what as SnapshotStateMap<*, *>, path as Server, true, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                busy.value = false
                // onFinished runs only when this check, given the servers list, the entry map and
                // the problems map, returns true.
                if (removeFromServersDialogFinished(extra as ArrayList<Server>, entry as SnapshotStateMap<String, Any?>, problem as SnapshotStateMap<String, Any?>)) {
                    (name as Function0<*>?)?.invoke()
                }
                return Unit
            }
            else -> {
                val busy = entry as MutableState<Boolean>
                // On first entry a failed result throws before the try and leaves busy untouched;
                // on resume the result is read inside the try, so a failure reaches the handlers.
                if (!label) {
                    `$result`.getOrThrow()
                }
                try {
                    val report: Any?
                    if (label) {
                        report = `$result`.getOrThrow()
                    } else {
                        val connection = what as ServerConnection
                        // The two flags come from the path and name states and go to
                        // uninstallDaemon in that order.
                        val firstFlag = (path as MutableState<*>).value as Boolean
                        val secondFlag = (name as MutableState<*>).value as Boolean
                        label = true
                        report = (connection::uninstallDaemon as (Boolean, Boolean, Continuation<Any?>) -> Any?)(firstFlag, secondFlag, this)
                        if (report === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    (browser as MutableState<DaemonUninstallReport?>).value = report as DaemonUninstallReport?
                    (entries as MutableState<Boolean>).value = false
                } catch (caught: CancellationException) {
                    // Cancellation clears busy and propagates instead of being shown as an error.
                    busy.value = false
                    throw caught
                } catch (failure: Exception) {
                    // Any other exception becomes the problem text, built by PlainError from the
                    // server's displayName and the exception; busy is then cleared below.
                    try {
                        (problem as MutableState<String?>).value = PlainError.message((extra as Server).displayName, failure)
                    } catch (error: Throwable) {
                        busy.value = false
                        throw error
                    }
                } catch (error: Throwable) {
                    busy.value = false
                    throw error
                }
                // Reached both after a stored report and after a handled failure, so busy ends
                // false on those paths.
                busy.value = false
                return Unit
            }
        }
    }
}
