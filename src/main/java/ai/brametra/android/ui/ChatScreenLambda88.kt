/*
 * Builds one of two Compose bodies from a single set of captured values: a row of chat-screen
 * actions (an open button and an overflow menu) or a scrolling column that walks a server through
 * agent and daemon setup. The eighteen fields are loosely typed slots, and each public constructor
 * fills them with different kinds of values. Each invoke function casts the slots back to the
 * types its matching constructor stored, so the column body works only on an instance built by the
 * first constructor and the row body only on one built by the second. The column branches on plan,
 * result and key-sending state, and it starts setup either directly or after a confirmation
 * dialog.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.AgentCredential
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.CoroutineScope

import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SetupPlan

/**
 * Every slot except server, onSetupDone and the three trailing states holds a value whose type
 * depends on which constructor ran. The invoke bodies read each slot under a different meaning, so
 * reordering a constructor's arguments silently changes what a body reads.
 */
class ChatScreenLambda88 private constructor(
  private val vpnOrScope: Any?,
  private val openerOrConnection: Any?,
  private val agentList: List<*>,
  private val server: Server?,
  private val functionOrModel: Any?,
  private val menuState: MutableState<*>,
  private val findOrSessions: Any?,
  private val wrensOrState: Any?,
  private val onSetupDone: () -> Unit,
  private val functionOrText: Any?,
  private val actionsOrState: Any?,
  private val onOpenOrState: Any?,
  private val onRetryOrState: Any?,
  private val onDismissOrState: Any?,
  private val uiOrState: Any?,
  private val state1: MutableState<*>,
  private val state2: MutableState<*>,
  private val state3: MutableState<*>,
) {
  /**
   * Fills the slots for the setup column. Note the shifts: state lands in menuState and is read as
   * the setup error, state4 to state9 become the daemon release, plan, result, keys to send,
   * keys-handled flag and password, and state2 is passed through untouched to the setup helpers.
   */
  public constructor(server: Server?, scope: CoroutineScope, connection: ServerConnection, function: (() -> Unit), list: SnapshotStateList<*>, model: AppModel, s: String?, state: MutableState<*>, list1: SnapshotStateList<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>, state5: MutableState<*>, state6: MutableState<*>, state7: MutableState<*>, state8: MutableState<*>, state9: MutableState<*>) : this(
    vpnOrScope = scope, 
    openerOrConnection = connection, 
    agentList = list, 
    server = server, 
    functionOrModel = model, 
    menuState = state, 
    findOrSessions = list1, 
    wrensOrState = state4, 
    onSetupDone = function, 
    functionOrText = s, 
    actionsOrState = state8, 
    onOpenOrState = state5, 
    onRetryOrState = state6, 
    onDismissOrState = state7, 
    uiOrState = state9, 
    state1 = state1, 
    state2 = state2, 
    state3 = state3, 
  )

  /**
   * Fills the slots for the chat actions row: the callbacks and chat helpers go into the loose
   * slots, and state is the menu's open flag.
   */
  public constructor(vpn: Vpn?, opener: ChatOpener?, list: List<*>, server: Server?, function: ((String) -> Unit), state: MutableState<Boolean>, find: ChatFind, wrens: ChatWrens, function1: (() -> Unit), actions: ChatActions, function2: ((String) -> Unit), function3: (() -> Unit), function4: (() -> Unit), function5: (() -> Unit), ui: ChatUi, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) : this(
    vpnOrScope = vpn, 
    openerOrConnection = opener, 
    agentList = list, 
    server = server, 
    functionOrModel = function, 
    menuState = state, 
    findOrSessions = find, 
    wrensOrState = wrens, 
    onSetupDone = function1, 
    functionOrText = function2, 
    actionsOrState = actions, 
    onOpenOrState = function3, 
    onRetryOrState = function4, 
    onDismissOrState = function5, 
    uiOrState = ui, 
    state1 = state1, 
    state2 = state2, 
    state3 = state3, 
  )

  /**
   * Lays out the chat actions inside a row: an optional open button, a menu toggle, and the menu
   * itself, whose visibility is driven by menuState.
   */
  @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
  @JvmName(name = "invoke")
  @Composable
  public fun invokeRow(scope: RowScope) {
    val vpn = vpnOrScope as Vpn?
    val opener = openerOrConnection as ChatOpener?
    val menuOpen = menuState as MutableState<Boolean>
    // The open button appears only without a VPN and only when there is an opener or at least one
    // agent to list; with a VPN set nothing is drawn here.
    if (vpn == null && (opener != null || agentList.isNotEmpty())) {
      OpenedButton(agentList, server?.displayName, functionOrModel as (String) -> Unit, opener)
    }
    // Flipping the same state that HewyMenu reads opens the menu on one tap and closes it on the
    // next.
    IconButton(onClick = { menuOpen.value = !menuOpen.value }) {
      Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    // Dismissing sets the flag to false rather than toggling it, and the menu items receive
    // menuOpen as well.
    HewyMenu(menuOpen.value, { menuOpen.value = false }, null, DpOffset.Zero) {
      ChatMenuItems(vpn, findOrSessions as ChatFind, opener, wrensOrState as ChatWrens, onSetupDone, actionsOrState as ChatActions, functionOrText as (String) -> Unit, onOpenOrState as () -> Unit, onRetryOrState as () -> Unit, onDismissOrState as () -> Unit, uiOrState as ChatUi, menuOpen, state1, state2, state3)
    }
  }

  /**
   * Lays out the setup flow inside the given padding: error banner, agent choices, then exactly
   * one of the keys step, the result, a ready note or the plan form, and finally the busy
   * indicator.
   */
  @Suppress("UNCHECKED_CAST")
  @JvmName(name = "invoke")
  @Composable
  public fun invokeColumn(values: PaddingValues) {
    // Casts each slot back to the type stored by the first constructor; menuState holds the error
    // text, state1 the running flag and state3 the busy label.
    val scope = vpnOrScope as CoroutineScope
    val connection = openerOrConnection as ServerConnection
    val selected = agentList as SnapshotStateList<String>
    val model = functionOrModel as AppModel
    val text = functionOrText as String?
    val agentChoices = findOrSessions as SnapshotStateList<*>
    val daemonRelease = wrensOrState as MutableState<DaemonRelease?>
    val keysHandled = actionsOrState as MutableState<Boolean>
    val plan = onOpenOrState as MutableState<SetupPlan?>
    val result = onRetryOrState as MutableState<List<*>?>
    val keysToSend = onDismissOrState as State<List<*>>
    val password = uiOrState as MutableState<String>
    val error = menuState as MutableState<String?>
    val running = state1 as MutableState<Boolean>
    val busy = state3 as MutableState<String?>
    // Outer padding is applied before consumeWindowInsets so imePadding adds only the keyboard
    // height not already covered; the inner 16.dp padding follows verticalScroll so it scrolls
    // with the content.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(values)
        .consumeWindowInsets(values)
        .imePadding()
        .verticalScroll(rememberScrollState())
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(14.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // Read once into a local so the null check and the banner use the same value.
      val setupError = error.value
      if (setupError != null) {
        ErrorBanner(setupError)
      }
      Section("Agents to set up") {
        setupAgents(agentChoices, scope, server, connection, running, state2, busy, error, daemonRelease, selected, plan)
      }
      val setupPlan = plan.value
      val done = result.value
      // Branch order matters: once a result exists, outstanding keys are offered first. For
      // example, with a result present, two keys to send and keysHandled false, SendKeysStep
      // shows; skipping or sending sets the flag, and the next pass falls through to SetupDone.
      if (done != null && keysToSend.value.isNotEmpty() && !keysHandled.value) {
        SendKeysStep(keysToSend.value, server?.displayName ?: "this server", { keys ->
          sendKeys(scope, connection, keys, error, keysHandled)
        }, { keysHandled.value = true })
      } else if (done != null) {
        // Agents count as missing when they are installed yet AgentCredential.missing reports
        // them, so they can be offered key actions.
        val missing = connection.agents.collectAsStateWithLifecycle().value.filter { it.installed && AgentCredential.missing(it) }
        // The last callback reloads the plan, which lets the user run setup again from the result
        // view.
        SetupDone(done, setupPlan, missing, { AgentKeyActions(model, connection) }, onSetupDone, {
          reloadPlan(scope, result, server, connection, agentChoices, busy, error, daemonRelease, selected, plan)
        })
      } else if (setupPlan != null && setupPlan.steps.isEmpty()) {
        // A plan with no steps needs no checkboxes or confirmation, only a way back through
        // onSetupDone.
        Text("${server?.displayName} is ready: nothing to set up.", style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onSetupDone) {
          Text("Done")
        }
      } else if (setupPlan != null) {
        // Each issue gets its own section, so a plan with three issues draws three headed sections
        // above the steps.
        for (issue in setupPlan.issues) {
          Section("Before you start") {
            SetupIssueText(issue)
          }
        }
        Text("What Set Up will do", style = MaterialTheme.typography.titleMedium)
        for (step in setupPlan.steps) {
          Row {
            // Selection is keyed by step id in the shared list, so the same list decides both the
            // checkbox state and what runSetup performs.
            Checkbox(
              checked = selected.contains(step.id),
              onCheckedChange = { checked -> if (checked) selected.add(step.id) else selected.remove(step.id) },
              // The daemon step can only be chosen once a release is known
              enabled = step.id != "daemon" || daemonRelease.value != null,
            )
            Column(Modifier.padding(top = 12.dp)) {
              // Steps needing administrator rights are marked in their title so the user sees why
              // a password may be asked for.
              Text(step.title + (if (step.needsAdmin) " (administrator)" else ""), style = MaterialTheme.typography.bodyLarge)
              Text(step.detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
              // Commands can be long, so they are capped at three lines.
              Text(step.command, fontFamily = FontFamily.Monospace, maxLines = 3, style = MaterialTheme.typography.labelSmall)
            }
          }
        }
        // Whether any selected step needs administrator rights
        val needsAdmin = setupPlan.steps.any { it.needsAdmin && selected.contains(it.id) }
        // The password field appears only when a selected step needs admin rights and the plan's
        // admin mode is "password"; in mode "none" only an explanation is shown.
        if (needsAdmin && setupPlan.admin == "password") {
          OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
          )
        } else if (needsAdmin && setupPlan.admin == "none") {
          Text("This login can't use sudo: the administrator steps will show what an administrator needs to run.", style = MaterialTheme.typography.bodySmall)
        }
        val sessions = connection.sessions.collectAsStateWithLifecycle()
        val confirmUpdate = remember { mutableStateOf(false) }
        // Chats that are still replying and would be cut off by a daemon restart
        val busyCount = sessions.value.count { it.archivedAt == null && (it.status == "working" || it.status == "needs_approval") }
        // Enabled only when no action is busy, setup isn't running, a step is selected, and any
        // required password is entered. For example, with only "daemon" selected, needing admin in
        // "password" mode and an empty field, the button stays disabled until a character is
        // typed.
        val isEnabled = busy.value == null && !running.value && selected.isNotEmpty() && (!needsAdmin || setupPlan.admin != "password" || password.value.length > 0)
        Button(onClick = {
          if (busyCount > 0 && selected.contains("daemon")) {
            confirmUpdate.value = true
          } else {
            runSetup(model, connection, server, text, needsAdmin, selected, agentChoices, password, running, state2, busy, error, daemonRelease, result)
          }
        }, modifier = Modifier.fillMaxWidth(), enabled = isEnabled) {
          Text("Set Up")
        }
        if (confirmUpdate.value) {
          val serverName = server?.displayName ?: "the server"
          // Singular wording for exactly one working chat, plural for two or more.
          val (title, message) = if (busyCount == 1) {
            "A chat is working on $serverName." to "Updating restarts the Orbit Daemon and stops its reply."
          } else {
            "Chats are working on $serverName." to "Updating restarts the Orbit Daemon and stops their replies."
          }
          AlertDialog(
            onDismissRequest = { confirmUpdate.value = false },
            confirmButton = {
              TextButton(onClick = {
                confirmUpdate.value = false
                runSetup(model, connection, server, text, needsAdmin, selected, agentChoices, password, running, state2, busy, error, daemonRelease, result)
              }) {
                Text("Update")
              }
            },
            dismissButton = {
              TextButton(onClick = { confirmUpdate.value = false }) {
                Text("Cancel")
              }
            },
            title = { Text(title) },
            text = { Text(message) },
          )
        }
      }
      // The busy indicator is drawn last, below whichever branch is showing, whenever a busy label
      // is set.
      val action = busy.value
      if (action != null) {
        Busy(action)
      }
    }
  }
}
