/*
 * Sorts saved forwards, pairs, sessions and managed keys. Names compare ascending after
 * lowercasing, and session orders put the latest time first by passing b before a. Unmatched
 * classId values fall back to updatedAt descending.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.sync.ManagedKey

import kotlin.Pair
import kotlin.comparisons.compareValues

// One comparator for several sort orders; classId picks which one applies.
internal class PutComparator<T>(private val classId: Byte) : Comparator<T> {
    override fun compare(a: T, b: T): Int = when (this.classId.toInt()) {
        0 -> (a as SavedForward).name.lowercase().compareTo((b as SavedForward).name.lowercase())
        // compareValues ranks a null second value below any number, so those pairs sort first.
        1 -> compareValues((a as Pair<*, *>).second as Int?, (b as Pair<*, *>).second as Int?)
        // A session without archivedAt is ranked by its updatedAt instead.
        2 -> compareValues((b as SessionInfo).archivedAt ?: b.updatedAt, (a as SessionInfo).archivedAt ?: a.updatedAt)
        3 -> (a as ManagedKey).name.lowercase().compareTo((b as ManagedKey).name.lowercase())
        4 -> compareValues((b as SessionInfo).updatedAt, (a as SessionInfo).updatedAt)
        5 -> compareValues((b as SessionInfo).updatedAt, (a as SessionInfo).updatedAt)
        else -> compareValues((b as SessionInfo).updatedAt, (a as SessionInfo).updatedAt)
    }
}
