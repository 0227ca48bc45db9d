package ai.brametra.android.model

/** When a login that waits on the user is tried again by itself. Times are on the monotonic
 *  clock, in milliseconds. */
class LoginRetry {
    /** What asks for the retry. */
    enum class Trigger { OPENED, PULLED, FRONT, CHANGED }

    /** Logins in a row that the server closed before they finished. */
    var closedEarlies = 0
    /** No automatic retry before this time. */
    var notBefore = 0L
    /** When the last refused or early-closed login ended. */
    var lastEnded: Long? = null
    /** When coming to the front last scheduled a retry. */
    var lastFront: Long? = null
}
