package ai.brametra.android.sync

import kotlin.comparisons.compareValues

/**
 * Sort order picked by [classId]: 0 orders [KeyDefault]s by env name,
 * anything else orders [ChatConnection]s newest first.
 */
class DefaultsJsonComparator(private val classId: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when (classId) {
        // Elements of the wrong type throw ClassCastException. The other branch passes b before a,
        // giving newest first.
        0 -> compareValues((a as KeyDefault).envName, (b as KeyDefault).envName)
        else -> compareValues((b as ChatConnection).createdAt, (a as ChatConnection).createdAt)
    }
}
