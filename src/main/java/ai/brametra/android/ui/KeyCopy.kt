/*
 * Result of copying a key; Ended carries the reason as text.
 */
package ai.brametra.android.ui

sealed interface KeyCopy {
	/** The request is being sent. */
	data object Asking : KeyCopy
	/** Waiting for the holder, [remainingMs] left before the request lapses. */
	data class Waiting(val remainingMs: Long) : KeyCopy
	/** The key arrived and is held here now. */
	data object Copied : KeyCopy
	/** The copy stopped; [why] gives the reason. */
	data class Ended(val why: String) : KeyCopy
}
