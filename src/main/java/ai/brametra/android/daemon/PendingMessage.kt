/*
 * An outgoing message with attachments, keyed by clientId, whose queued and notSent flags both
 * default to false.
 */
package ai.brametra.android.daemon

data class PendingMessage(
  val clientId: String,
  val text: String,
  val images: List<Content.Image>,
  val files: List<Content.File>,
  val afterSeq: Long,
  val queued: Boolean = false,
  val notSent: Boolean = false,
)
