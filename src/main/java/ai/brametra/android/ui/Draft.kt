/*
 * Immutable state for a Draft form: its inputs plus loading, busy and error status.
 */
package ai.brametra.android.ui

/**
 * Every property is a read-only val, so changes go through the data class copy().
 */
data class Draft(
    val agent: String?,
    val config: List<harness.Harness.ConfigField>,
    val folder: String,
    val title: String,
    val message: String,
    val loading: Boolean,
    val busy: Boolean,
    val error: String?,
)
