package ai.brametra.android.daemon

/**
 * It has the same shape as Agent, but equals checks the type, so the two never compare equal.
 */
data class Thought(override val id: String, val text: String) : TranscriptItem
