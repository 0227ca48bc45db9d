package ai.brametra.android.model

// Agent settings owned by the gateway, shown in the Agent settings screen.
data class ServerSettings(
    val ai: Boolean,
    val sandboxed: Boolean,
    val sandboxOff: Boolean,
    val sandboxReason: String?,
    val sshHidden: Boolean,
    val os: String?,
)
