/*
 * Stores the arguments for one of two composable calls and replays that call when invoked with a
 * Composer. The class id 0 constructor takes a connection, a session, a version, a directory and
 * five MutableState holders, and it renders ChatContent. The class id 1 constructor takes lambdas
 * and forwards them by position to ServersScreen. The two constructors store different types in
 * the same fields, so every field is Any? and invoke casts each one back according to `$classId`.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.rememberComposableLambda

// Shared invoker for the chat content (class id 0) and the servers screen (class id 1).
class ChatScreenExternalLambda142 : (Composer, Int) -> Unit {
  val `$classId`: Byte
  /**
   * Under class id 0 this holds a ServerConnection, and under class id 1 it holds a (Composer,
   * Int) function. invoke casts it to match the id.
   */
  val conn: Any?
  val chat: Any?
  val version: String
  val model: AppModel
  val wsUrl: Any?
  val onBack: () -> Unit
  val onSend: (String) -> Unit
  val chatState: Any?
  val activityState: Any?
  val showNoAvailableModel: Any?
  val showAgentSettings: Any?
  val showChangeModelFromBanner: Any?

  constructor(
    model: AppModel,
    onBack: () -> Unit,
    onSend: (String) -> Unit,
    conn: (Composer, Int) -> Unit,
    chat: () -> Unit,
    wsUrl: () -> Unit,
    chatState: () -> Unit,
    activityState: (String) -> Unit,
    showNoAvailableModel: () -> Unit,
    showAgentSettings: (Composer, Int) -> Unit,
    showChangeModelFromBanner: (Composer, Int) -> Unit,
    version: String,
    `$changed`: Int,
  ) {
    // Each lambda goes into the field whose position matches its slot in the ServersScreen
    // parameter list, not the field whose name fits it. For example, conn holds a (Composer, Int)
    // function here.
    this.`$classId` = 1
    this.model = model
    this.onBack = onBack
    this.onSend = onSend
    this.conn = conn
    this.chat = chat
    this.wsUrl = wsUrl
    this.chatState = chatState
    this.activityState = activityState
    this.showNoAvailableModel = showNoAvailableModel
    this.showAgentSettings = showAgentSettings
    this.showChangeModelFromBanner = showChangeModelFromBanner
    this.version = version
  }

  constructor(
    conn: ServerConnection,
    chat: SessionModel,
    version: String,
    model: AppModel,
    wsUrl: String,
    onBack: () -> Unit,
    onSend: (String) -> Unit,
    chatState: MutableState<*>,
    activityState: MutableState<*>,
    showNoAvailableModel: MutableState<*>,
    showAgentSettings: MutableState<*>,
    showChangeModelFromBanner: MutableState<*>,
  ) {
    this.`$classId` = 0
    this.conn = conn
    this.chat = chat
    this.version = version
    this.model = model
    this.wsUrl = wsUrl
    this.onBack = onBack
    this.onSend = onSend
    this.chatState = chatState
    this.activityState = activityState
    this.showNoAvailableModel = showNoAvailableModel
    this.showAgentSettings = showAgentSettings
    this.showChangeModelFromBanner = showChangeModelFromBanner
  }

  override fun invoke(p1: Composer, p2: Int) {
    when (`$classId`.toInt()) {
      0 -> {
        // These casts succeed only for an object built by the class id 0 constructor. Any other
        // type throws ClassCastException.
        val connection = conn as ServerConnection
        val session = chat as SessionModel
        val directory = wsUrl as String
        val uiState = chatState as MutableState<*>
        val listState = activityState as MutableState<*>
        val noModelState = showNoAvailableModel as MutableState<*>
        val agentSettingsState = showAgentSettings as MutableState<*>
        val bannerState = showChangeModelFromBanner as MutableState<*>
        val gapComposer = p1 as GapComposer
        // shouldExecute gets bit 0 of p2, and true unless the low two bits equal 2. For example,
        // p2 = 2 passes false as the second argument. When shouldExecute returns false, the group
        // is skipped.
        if (gapComposer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
          // These state values are read during composition, so Compose records the reads. A later
          // write to either state schedules a recomposition.
          val ui = uiState.value as ChatUi
          val server = connection.server
          val activity = listState.value as List<*>
          val atLeast0525 = atLeast(version, "0.5.25")
          val dictation = model.dictation
          // The getter reference is rebuilt on the first composition and whenever the model
          // instance changes. This keeps ChatContent from reading the key from a replaced model.
          val modelChanged = gapComposer.changedInstance(model)
          var openAIKey = gapComposer.rememberedValue()
          if (modelChanged || openAIKey === Composer.Empty) {
            openAIKey = model::openAIKey
            gapComposer.updateRememberedValue(openAIKey)
          }
          val atLeast0526 = atLeast(version, "0.5.26")
          // Each rememberedValue call reads the next slot in order, so these blocks must stay in
          // the same order on every composition. The three callbacks below have no key and are
          // built only once, around the state objects seen on the first pass.
          var onShowNoAvailableModel = gapComposer.rememberedValue()
          if (onShowNoAvailableModel === Composer.Empty) {
            onShowNoAvailableModel = ChatPartsExternalLambda9(noModelState, 12)
            gapComposer.updateRememberedValue(onShowNoAvailableModel)
          }
          var onShowAgentSettings = gapComposer.rememberedValue()
          if (onShowAgentSettings === Composer.Empty) {
            onShowAgentSettings = ChatPartsExternalLambda9(agentSettingsState, 13)
            gapComposer.updateRememberedValue(onShowAgentSettings)
          }
          var onChangeModelFromBanner = gapComposer.rememberedValue()
          if (onChangeModelFromBanner === Composer.Empty) {
            onChangeModelFromBanner = ChatPartsExternalLambda9(bannerState, 14)
            gapComposer.updateRememberedValue(onChangeModelFromBanner)
          }
          // The folder picker body is class id 0 of ChatScreenExternalLambda157, bound to this
          // connection. It is remembered under a fixed key so the same lambda instance survives
          // recomposition.
          val folderPicker = rememberComposableLambda(
            -1117765946,
            ChatScreenExternalLambda157(connection, 0),
            gapComposer,
          )
          ChatContent(
            ui,
            server,
            directory,
            session,
            onBack,
            activity,
            onSend,
            onShowNoAvailableModel as () -> Unit,
            onShowAgentSettings as () -> Unit,
            onChangeModelFromBanner as () -> Unit,
            folderPicker,
            atLeast0525,
            dictation,
            atLeast0526,
            openAIKey as () -> String,
            gapComposer,
            918556672,
          )
        } else {
          // When shouldExecute returns false, the output already recorded for this group is kept
          // as it is.
          gapComposer.skipToGroupEnd()
        }
      }
  else -> {
        // For class id 1, the fields are cast back to the lambda types that constructor stored and
        // passed by position. p2 is not read here.
        ServersScreen(
          model,
          onBack,
          onSend,
          conn as (Composer, Int) -> Unit,
          chat as () -> Unit,
          wsUrl as () -> Unit,
          chatState as () -> Unit,
          activityState as (String) -> Unit,
          showNoAvailableModel as () -> Unit,
          showAgentSettings as (Composer, Int) -> Unit,
          showChangeModelFromBanner as (Composer, Int) -> Unit,
          version,
          p1,
          Updater.updateChangedFlags(9),
        )
      }
    }
  }
}
