package ai.brametra.android.daemon

/** A single edit proposed by an agent, ready to render as a card. */
data class Diff(
  val path: String,
  /** Null for a brand-new file. */
  val oldText: String?,
  val newText: String,
)
