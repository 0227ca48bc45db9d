package ai.brametra.android

/** A chat look's tab id for a chat on a server, in the one spelling [normalized] gives. */
fun key(serverID: String, sessionID: String): String = "$serverID:$sessionID".normalized()
