/*
 * Builds list content and handles results for the chats screen as one (Any?) -> Unit whose meaning
 * depends on kind. Kinds 0, 2 and any kind other than 0–3 receive a LazyListScope and add one
 * keyed row per session, saved forward or scheduled job, each drawn by ChatsContentItem with kind
 * 0, 1 or 2. Kind 1 receives a picked Uri and starts attachFile, and kind 3 receives a ManagedKey
 * and starts a login with it. Fields f0–f6 are untyped and cast per kind, so callers must pass
 * them in the order each branch reads them.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.text
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import uniffi.hewy_core.FileBrowser

internal class ChatsScreenLambda23(private val kind: Int,
  private val f0: Any?,
  private val f1: Any?,
  private val f2: Any?,
  private val f3: Any?,
  private val f4: Any?,
  private val f5: Any?,
  private val f6: Any?
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
        val `it`:LazyListScope = p1 as LazyListScope
        val sessions:List<SessionInfo> = f0 as List<SessionInfo>
        val palette:ServerPalette = f1 as ServerPalette
        val agents:List<AgentInfo> = f2 as List<AgentInfo>
        val selectedId:String? = f3 as String?
        val server:Server = f4 as Server
        val status:ConnectionStatus = f5 as ConnectionStatus
        val onOpen:(SessionInfo) -> Unit = f6 as (SessionInfo) -> Unit
        // Keys each row by session id, so rows keep their remembered state when the list reorders;
        // LazyColumn rejects duplicate keys, so ids must be unique within the list.
        `it`.items(count = sessions.size, key = { index: Int ->
          sessions[index].id
        }, contentType = { null }) { index: Int ->
          ChatsContentItem(sessions, palette, agents, selectedId, server, status, onOpen, 0)(this, index)
        }
      }
      1 -> {
        val scope:CoroutineScope = f0 as CoroutineScope
        val filePath:MutableState<String?> = f1 as MutableState<String?>
        val fileBrowser:MutableState<FileBrowser?> = f2 as MutableState<FileBrowser?>
        val context:Context = f3 as Context
        val mediaName:MutableState<String> = f4 as MutableState<String>
        val transferMessage:MutableState<String?> = f5 as MutableState<String?>
        val transferBusy:MutableState<Boolean> = f6 as MutableState<Boolean>
        // A null Uri, a null browser or a null target path makes this call do nothing.
        val uri:Uri? = p1 as Uri?
        val browser:FileBrowser? = fileBrowser.value
        if (browser != null) {
          val path:String? = filePath.value
          if (path != null && uri != null) {
            scope.launch {
              attachFile(context, uri, browser, path, mediaName, fileBrowser, filePath, transferMessage, transferBusy)
            }
          }
        }
      }
      2 -> {
        val `it`:LazyListScope = p1 as LazyListScope
        val forwards:ArrayList<SavedForward> = f0 as ArrayList<SavedForward>
        val forwardErrors:State<*> = f1 as State<*>
        val statuses:State<*> = f2 as State<*>
        val busyForwards:State<*> = f3 as State<*>
        val server:Server = f4 as Server
        val model:AppModel = f5 as AppModel
        val removing:MutableState<*> = f6 as MutableState<*>
        // Statuses go into the item's f1 and removing into its f6, the two slots a kind 1 item
        // reads; forwards are keyed by their id.
        `it`.items(count = forwards.size, key = { index: Int ->
          forwards[index].id
        }, contentType = { null }) { index: Int ->
          ChatsContentItem(forwards, statuses, server, forwardErrors, busyForwards, model, removing, 1)(this, index)
        }
      }
      3 -> {
        val key:ManagedKey = p1 as ManagedKey
        val model:AppModel = f0 as AppModel
        val loginDone:MutableState<String?> = f1 as MutableState<String?>
        val connection:ServerConnection = f2 as ServerConnection
        val logsScope:CoroutineScope = f3 as CoroutineScope
        val server:Server = f4 as Server
        val working:MutableState<String?> = f5 as MutableState<String?>
        val error:MutableState<String?> = f6 as MutableState<String?>
        // e.g. a key named "work" gives the busy text "Logging in with work…".
        val message:String = "Logging in with ${key.name}\u2026"
        val login:suspend () -> Unit = {
          logInWithKey(model, key, server, connection, loginDone)
        }
        // Only one login at a time.
        if (working.value == null) {
          // Set before the coroutine is launched, so a second tap that arrives before it starts
          // already sees a busy state and is ignored.
          working.value = message
          error.value = (null as String?)
          logsScope.launch {
            try {
              login()
            } catch (e: Exception) {
              // The exception's message, which may be null, is stored in error; finally clears
              // working whether the login succeeded or failed.
              error.value = e.message
            } finally {
              working.value = null
            }
          }
        }
      }
      else -> {
        val `it`:LazyListScope = p1 as LazyListScope
        val jobsState:State<List<JsonObject>> = f0 as State<List<JsonObject>>
        val connection:ServerConnection = f1 as ServerConnection
        val scope:CoroutineScope = f2 as CoroutineScope
        val deletingId:MutableState<String?> = f3 as MutableState<String?>
        val error:MutableState<String?> = f4 as MutableState<String?>
        val working:MutableState<String?> = f5 as MutableState<String?>
        val runNow:(String) -> Unit = f6 as (String) -> Unit
        // Reads the jobs state once, so the item count and the keys come from the same list.
        val jobs:List<JsonObject> = jobsState.value
        // Keys must be unique; a job without an id is keyed by its position.
        `it`.items(count = jobs.size, key = { index: Int ->
          jobs[index]["id"].text ?: index
        }, contentType = { null }) { index: Int ->
          ChatsContentItem(jobs, scope, connection, deletingId, runNow, error, working, 2)(this, index)
        }
      }
    }
  }
}
