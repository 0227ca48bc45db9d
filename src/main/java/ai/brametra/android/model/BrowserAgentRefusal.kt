package ai.brametra.android.model

/**
 * A refused or failed browser act, reported back as an error with its
 * [kind] and [message].
 */
class BrowserAgentRefusal(val kind: String, override val message: String) : Exception(message)
