package ai.brametra.android.daemon

/**
 * Equality covers both id and text, so a changed text compares unequal.
 */
data class Agent(override val id: String, val text: String) : TranscriptItem
