/*
 * An immutable value of per-group counts and flags, compared field by field.
 */
package ai.brametra.android.ui

data class GroupMarks(
    val asks: Int,
    val unread: Int,
    val unreadColor: ServerPalette?,
    val down: Int,
    val matching: Boolean,
)
