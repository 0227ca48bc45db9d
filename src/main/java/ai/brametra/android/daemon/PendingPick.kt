package ai.brametra.android.daemon

/// A config pick for an agent whose `option` and `choice` are already resolved.
data class PendingPick(val agent: String, val option: ConfigOption, val choice: ConfigChoice)
