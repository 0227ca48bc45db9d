package ai.brametra.android.model

// A push gateway target: the gateway, the target id and its secret
data class PushTarget(val gateway: String, val targetId: String, val secret: String)
