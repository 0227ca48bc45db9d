package ai.brametra.android.daemon

// Key source that supplies no keys.
internal val noKeys: suspend () -> Map<String, String>? = { null }

// Follow-up that does nothing.
internal val noFollowUp: suspend () -> Unit = {}
