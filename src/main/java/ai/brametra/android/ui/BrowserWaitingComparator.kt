package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import uniffi.hewy_core.FileEntry
import java.util.Locale

/**
 * Ascending sort orders, chosen by [classId]:
 * 0, 3 → [WaitingRequest] by position
 * 1, 2, 8, 9 → [Server] by displayName, lowercased with [Locale.ROOT]
 * 4 → [FileEntry] by name, lowercased with [Locale.ROOT]
 * 5 → pairs by the start of their first [IntRange]
 * 6 → [SavedPasswordRow] by name, lowercased with [Locale.ROOT]
 * 7, 12 → [String] lowercased with [Locale.ROOT]
 * 10 → [SavedForward] by name, lowercased with [Locale.ROOT]
 * 11 → [SessionInfo] by updatedAt, newest first
 * otherwise → [UsageSummary.Line] by cost, highest first
 */
internal class BrowserWaitingComparator(private val classId: Byte) : Comparator<Any?> {
    /**
     * An element whose type does not match its classId throws ClassCastException, so one
     * comparator must sort one list type only.
     */
    override fun compare(a: Any?, b: Any?): Int = when (classId.toInt()) {
        0 -> (a as WaitingRequest).position.compareTo((b as WaitingRequest).position)
        // Lowercasing with Locale.ROOT gives an order that does not depend on the device locale.
        // Names equal after lowercasing compare as 0.
        1 -> (a as Server).displayName.lowercase(Locale.ROOT)
            .compareTo((b as Server).displayName.lowercase(Locale.ROOT))
        2 -> (a as Server).displayName.lowercase(Locale.ROOT).compareTo((b as Server).displayName.lowercase(Locale.ROOT))
        3 -> (a as WaitingRequest).position.compareTo((b as WaitingRequest).position)
        4 -> (a as FileEntry).name.lowercase(Locale.ROOT).compareTo((b as FileEntry).name.lowercase(Locale.ROOT))
        // Only the range start is compared, so pairs with the same start compare equal whatever
        // their end.
        5 -> ((a as Pair<*, *>).first as IntRange).first.compareTo(((b as Pair<*, *>).first as IntRange).first)
        6 -> (a as SavedPasswordRow).name.lowercase(Locale.ROOT).compareTo((b as SavedPasswordRow).name.lowercase(Locale.ROOT))
        7 -> (a as String).lowercase(Locale.ROOT).compareTo((b as String).lowercase(Locale.ROOT))
        8 -> (a as Server).displayName.lowercase(Locale.ROOT).compareTo((b as Server).displayName.lowercase(Locale.ROOT))
        9 -> (a as Server).displayName.lowercase(Locale.ROOT).compareTo((b as Server).displayName.lowercase(Locale.ROOT))
        10 -> (a as SavedForward).name.lowercase(Locale.ROOT).compareTo((b as SavedForward).name.lowercase(Locale.ROOT))
        // The arguments are passed as (b, a) so that larger updatedAt values sort first.
        11 -> compareValues(
            (b as SessionInfo).updatedAt,
            (a as SessionInfo).updatedAt,
        )
        12 -> (a as String).lowercase(Locale.ROOT).compareTo((b as String).lowercase(Locale.ROOT))
        else -> (b as UsageSummary.Line).cost.compareTo((a as UsageSummary.Line).cost)
    }
}
