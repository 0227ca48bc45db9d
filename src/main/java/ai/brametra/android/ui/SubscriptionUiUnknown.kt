/*
 * Holds a message string as a SubscriptionUi value, equal to another only when the messages match.
 */
package ai.brametra.android.ui

class SubscriptionUiUnknown(val message: String) : SubscriptionUi {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionUiUnknown) return false
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "Unknown(message=$message)"
}
