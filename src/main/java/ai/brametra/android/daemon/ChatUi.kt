package ai.brametra.android.daemon

/**
 * The defaults describe a fresh screen: no rows, not attached, and waiting for history, with no
 * error, credential request or model line.
 */
data class ChatUi(
  val info: SessionInfo,
  val rows: List<TranscriptRow> = emptyList(),
  val pending: List<PendingMessage> = emptyList(),
  val attached: Boolean = false,
  // Connected but the history has not arrived yet.
  val awaitingHistory: Boolean = true,
  // A typed line the daemon could not deliver, handed back rather than dropped.
  val handedBack: PendingMessage? = null,
  val error: String? = null,
  // Whether earlier history can be paged in, and an in-flight guard for loading it.
  val earlier: Boolean = false,
  val loadingEarlier: Boolean = false,
  // Spans trimmed from the conversation.
  val trimmed: Set<String> = emptySet(),
  // Slash commands offered for the prompt.
  val commands: List<SlashCommand> = emptyList(),
  // Set while a credential is needed; null otherwise.
  val needsCredential: String? = null,
  // The agent's model and settings; null until known.
  val modelLine: ModelLine? = null,
)
