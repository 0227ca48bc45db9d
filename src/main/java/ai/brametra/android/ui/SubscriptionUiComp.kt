/*
 * Holds an optional until string with value equality; a null until hashes to 0 and prints as
 * until=null.
 */
package ai.brametra.android.ui

class SubscriptionUiComp(val until: String?) : SubscriptionUi {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionUiComp) return false
        return until == other.until
    }

    override fun hashCode(): Int = until?.hashCode() ?: 0

    override fun toString(): String = "Comp(until=$until)"
}
