package ai.brametra.android

import java.util.Locale

/**
 * A chat look's tab id (`"server_id:session_id"`) in one spelling: the server id upper-cased, as
 * server ids are stored, and the session id after the first colon as given. An id without a colon
 * is upper-cased whole.
 */
fun String.normalized(): String {
    val colon = indexOf(':')
    return if (colon < 0) uppercase(Locale.ROOT) else substring(0, colon).uppercase(Locale.ROOT) + substring(colon)
}
