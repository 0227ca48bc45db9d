package ai.brametra.android.model

/** When a chat compacts its context: not chosen, never, or at a share of the window. Stored as
 *  `compact_at`: absent, -1, or the percent. */
sealed interface CompactChoice {
    data object Unset : CompactChoice
    data object Off : CompactChoice
    data class At(val percent: Int) : CompactChoice
}
