/*
 * Renders one row of a lazy list for one of three item kinds chosen by kind: 0 a chat session row,
 * 1 a saved forward with its live counters and a remove menu, and any other value a scheduled job
 * with its last outcome and a run/delete menu. The caller supplies the backing list and six
 * untyped values f1–f6, each cast to the type its kind expects, so the order of constructor
 * arguments must match the casts below. Row actions change no data directly: they call a callback
 * or write an id into a MutableState the caller owns.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.text
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.serialization.json.JsonObject
import uniffi.hewy_core.ForwardStatus

/**
 * The list and f1–f6 come from ChatsScreenLambda23. Kind 0 reads f1–f6, kind 1 reads only f1 and
 * f6, and other kinds read only f3 and f4.
 */
internal class ChatsContentItem(private val items: List<*>,
  private val f1: Any?,
  private val f2: Any?,
  private val f3: Any?,
  private val f4: Any?,
  private val f5: Any?,
  private val f6: Any?,
  private val kind: Int
) {
  @Composable
  operator fun invoke(itemScope:LazyItemScope, index:Int) {
    when (kind) {
      0 -> {
        val info:SessionInfo = items[index] as SessionInfo
        val palette:ServerPalette = f1 as ServerPalette
        val agents:List<AgentInfo> = f2 as List<AgentInfo>
        // Selection is an equality test between this session's id and the selected id passed in
        // f3.
        val selected:Boolean = info.id == f3 as String?
        val serverId:String = (f4 as Server).id
        // Any state other than FAILED, connecting included, counts as alive for the row.
        val alive:Boolean = (f5 as ConnectionStatus).state != ConnectionState.FAILED
        val onOpen:(SessionInfo) -> Unit = f6 as (SessionInfo) -> Unit
        // Remembered against onOpen and info, so the row keeps the same click lambda across
        // recompositions until either one changes.
        val onClick:() -> Unit = remember(onOpen, info) {
          {
            onOpen(info)
          }
        }
        AgentOps.ChatRow(info, palette, agents, null, selected, serverId, alive, onClick)
      }
      1 -> {
        // The cast requires the backing list to be an ArrayList; any other List type throws
        // ClassCastException here.
        val reused:ArrayList<SavedForward> = items as ArrayList<SavedForward>
        val item:SavedForward = reused[index]
        // Looks up live counters by this forward's id; a forward with no entry in the status map
        // yields null and shows no counters.
        val status:ForwardStatus? = (f1 as State<Map<String, ForwardStatus>>).value[item.id]
        val menuOpen:MutableState<Boolean> = remember { mutableStateOf(false) }
        val removing:MutableState<String?> = f6 as MutableState<String?>
        ListItem(headlineContent = { 
          Text(
            text = item.kind.replaceFirstChar({ 
              // Capitalizes only the first character, e.g. "local" becomes "Local"; an empty kind
              // stays empty.
              `it`.uppercase()
            }),
            modifier = Modifier,
          )
        }, supportingContent = {
          Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(item.listenHost + ":" + item.listenPort)
          }
        }, trailingContent = {
          Row(verticalAlignment = Alignment.CenterVertically) {
            if (status != null) {
              Text("${"transfers=${status.totalConnections} open=${status.openConnections}"}")
            }
            IconButton(onClick = { 
              menuOpen.value = true
            }) {
              Icon(Icons.Default.MoreVert, "Forward actions")
            }
            DropdownMenu(expanded = menuOpen.value, onDismissRequest = { 
              menuOpen.value = false
            }) {
              // Remove deletes nothing itself: it closes the menu and records this forward's id in
              // the caller's removing state.
              DropdownMenuItem(text = { 
                Text("Remove")
              }, onClick = { 
                menuOpen.value = false
                removing.value = item.id
              })
            }
          }
        })
      }
      else -> {
        val job:JsonObject = items[index] as JsonObject
        val menuOpen:MutableState<Boolean> = remember { mutableStateOf(false) }
        // The !! throws if the id text is null, so this row requires each job to carry an id.
        val id:String = job["id"].text!!
        // Enabled unless the text is exactly "off": "on", any other string or a null result all
        // count as on.
        val isOn:Boolean = job["enabled"].text != "off"
        val deletingId:MutableState<String?> = f3 as MutableState<String?>
        val runNow:(String) -> Unit = f4 as (String) -> Unit
        ListItem(headlineContent = { 
          val prompt:String = job["prompt"].text.orEmpty()
          Text(if (prompt.length>70) {
              prompt.take(70) + "\u2026"
            } else {
              prompt
            }, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }, supportingContent = {
          Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            if (!isOn) {
              Text("Disabled", style = MaterialTheme.typography.labelSmall)
            }
            val lastError:String? = job["last_error"].text
            val lastResult:String? = job["last_result"].text
            // An error wins over a result: when both are non-empty, only the failure line is
            // shown.
            if (!lastError.isNullOrEmpty()) {
              Text("Failed: " + lastError, color = MaterialTheme.colorScheme.error)
            } else if (!lastResult.isNullOrEmpty()) {
              Text("Ran: " + lastResult)
            } else {
              Text("Has not run yet.")
            }
          }
        }, trailingContent = {
          Row(verticalAlignment = Alignment.CenterVertically) {
            // With a null onCheckedChange the switch only displays the enabled state and can't be
            // toggled here; the semantics label names the job id.
            Switch(checked = isOn, onCheckedChange = null, modifier = Modifier.semantics { 
              contentDescription = "Enable " + id
            })
            IconButton(onClick = { 
              menuOpen.value = true
            }) {
              Icon(Icons.Default.MoreVert, "Schedule actions")
            }
            DropdownMenu(expanded = menuOpen.value, onDismissRequest = { 
              menuOpen.value = false
            }) {
              DropdownMenuItem(text = { 
                Text("Run now")
              }, onClick = { 
                menuOpen.value = false
                runNow(id)
              })
              // Delete only records the id in the caller's deletingId state; the row itself
              // removes nothing.
              DropdownMenuItem(text = { 
                Text("Delete")
              }, onClick = { 
                menuOpen.value = false
                deletingId.value = id
              })
            }
          }
        })
      }
    }
  }
}
