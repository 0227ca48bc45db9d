package ai.brametra.android.ui

/**
 * A terminal shown as a row in a card: its [id] and [title], plus optional busy state, origin and update time.
 */
internal data class CardTerminal(
    val id: String,
    val title: String,
    val busy: String?,
    val from: String?,
    val updatedAt: String?,
)
