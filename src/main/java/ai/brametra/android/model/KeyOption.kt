package ai.brametra.android.model

// A provider key the server holds: its env name, the choice sent back to pick
// it, a label, and its last four characters when known.
data class KeyOption(val env: String, val choice: String, val label: String, val last4: String?)
