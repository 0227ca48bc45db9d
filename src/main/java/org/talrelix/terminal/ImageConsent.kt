package org.talrelix.terminal

/**
 * The user's answer on showing an inline image: null while unanswered, then true or false.
 * [cancelled] is set when the question no longer matters, so no answer is sent for it.
 */
class ImageConsent {
    @Volatile
    var decision: Boolean? = null

    @Volatile
    var cancelled: Boolean = false
}
