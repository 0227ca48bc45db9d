/*
 * Result of copying a key; Ended carries the reason as text.
 */
package ai.brametra.android.ui

sealed interface KeyCopy {
	/** The copy stopped; [why] gives the reason. */
	data class Ended(val why: String) : KeyCopy
}
