package ai.brametra.android.model

// The release just installed: its version and its notes, if any.
data class JustUpdated(val version: String, val notes: String?)
