package ai.brametra.android.ui

import android.net.Uri

/**
 * Content shared into the app: the shared text and the uris of shared items.
 */
class Shared(val text: String?, val uris: ArrayList<Uri>) {

    /**
     * Two instances are equal when both the uri lists and the texts are equal. The same reference
     * is equal at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Shared) {
                if (uris == other.uris && text == other.text) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Matches equals. For example, a null text adds 0, leaving uris.hashCode() * 31.
     */
    override fun hashCode(): Int {
        val hash = uris.hashCode() * 31
        val text = this.text
        return hash + (text?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Shared(uris=" + uris + ", text=" + text + ")"
    }
}
