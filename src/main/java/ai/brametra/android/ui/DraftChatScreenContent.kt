/*
 * Builds the draft-chat screen by deriving display values from the model, agent info, requirement
 * and chat, then handing them all to ChatContent. It reads several hoisted states and writes only
 * through callbacks: attaching sets showMenu, opening the sheet sets showSheet, and picking stores
 * the item in selected. The requirement card, the repeat notice and a prompt naming the agent are
 * packed into a Vpn passed as input.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.DraftChat
import ai.brametra.android.daemon.DraftRequirement
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Vpn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Composable
private fun DraftChatScreenContent(
    version: String?,
    model: AppModel,
    info: AgentInfo?,
    requirement: DraftRequirement?,
    chat: DraftChat,
    name: String,
    ui: ChatUi,
    server: Server,
    onBack: () -> Unit,
    pendingState: MutableState<List<*>>,
    chatUi: MutableState<ChatUi>,
    onResolve: () -> Unit,
    scope: CoroutineScope,
    connection: ServerConnection,
    onRefresh: () -> Unit,
    repeat: State<JsonObject?>,
    showMenu: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
    selected: MutableState<Any?>,
) {
  val pending = pendingState.value
  // Both dictation flags come from AgentOps.atLeast on the same version, each with its own
  // threshold string.
  val dictationSupported = AgentOps.atLeast(version, "0.5.25")
  val dictation = model.dictation
  val preActionDictation = AgentOps.atLeast(version, "0.5.26")
  // The plan's name is shown only when this chat's keys include that plan.
  val planName =
      info?.plan
          ?.takeIf { plan -> (chatUi.value.info.keys ?: emptyMap()).values.contains("plan:${plan.id}") }
          ?.name
  // Credential requirements are not shown as a card.
  val shownRequirement = requirement?.takeIf { it !is DraftRequirement.Credential }
  // This is null when there is no requirement or when it is a Credential, but requirement?.short
  // below is still passed for a Credential.
  val requirementCard: (@Composable () -> Unit)? =
      shownRequirement?.let { shown ->
        @Composable { RequirementCard(shown, server, onResolve, scope, connection, model, onRefresh) }
      }
  // This is null when repeat holds nothing; an "every" field that is not an object reaches
  // QrCodes.phrase as null.
  val repeatText =
      repeat.value?.let { every ->
        "Repeats " + QrCodes.phrase(every["every"] as? JsonObject) + ", from when the chat starts."
      }
  // The clearing lambda calls chat.clearRepeat() on the same chat that is passed to ChatContent.
  val input =
      Vpn(
          requirementCard,
          requirement?.short,
          chat.text,
          "What should $name work on?",
          repeatText,
          { chat.clearRepeat() },
      )
  ChatContent(
      ui,
      server,
      name,
      chat,
      onBack,
      pending,
      onAttach = { showMenu.value = true },
      onOpenSheet = { showSheet.value = true },
      onPick = { selected.value = it },
      status = { ConnectionBanner(connection) },
      dictationSupported = dictationSupported,
      dictation = dictation,
      preActionDictation = preActionDictation,
      planName = planName,
      openAIKey = model::openAIKey,
      input = input,
  )
}
