/*
 * Provides case-insensitive name orderings and a recency ordering in one Comparator, chosen by
 * variant. Variant 0 compares Strings; variants 1, 2, 4 and 5 compare Server display names;
 * variant 3 compares FileEntry names. All of these lowercase with Locale.ROOT first, so the order
 * does not depend on the device language. Any other variant orders SessionInfo by updatedAt. The
 * inputs must match the variant's type, or the cast throws.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import uniffi.hewy_core.FileEntry
import java.util.Comparator
import java.util.Locale

class ServersScreenKtServersContentSortedBy1(variant: Byte) : Comparator<Any?> {
    @JvmField val variant: Byte = variant

    override fun compare(obj: Any?, obj2: Any?): Int {
        when (this.variant.toInt()) {
            0 -> {
                val it = obj as String
                val locale = Locale.ROOT
                val lowerCase = it.lowercase(locale)
                val it2 = obj2 as String
                val lowerCase2 = it2.lowercase(locale)
                // Lowercased strings are compared by UTF-16 code unit, so "apple" sorts before
                // "Banana". Names that differ only in case compare as 0, and a stable sort then
                // keeps them in their input order.
                return lowerCase.compareTo(lowerCase2)
            }
            1 -> {
                val it3 = obj as Server
                val locale3 = Locale.ROOT
                val lowerCase3 = it3.displayName.lowercase(locale3)
                val it4 = obj2 as Server
                val lowerCase4 = it4.displayName.lowercase(locale3)
                return lowerCase3.compareTo(lowerCase4)
            }
            2 -> {
                val it5 = obj as Server
                val locale5 = Locale.ROOT
                val lowerCase5 = it5.displayName.lowercase(locale5)
                val it6 = obj2 as Server
                val lowerCase6 = it6.displayName.lowercase(locale5)
                return lowerCase5.compareTo(lowerCase6)
            }
            3 -> {
                val it7 = obj as FileEntry
                val locale7 = Locale.ROOT
                val lowerCase7 = it7.name.lowercase(locale7)
                val it8 = obj2 as FileEntry
                val lowerCase8 = it8.name.lowercase(locale7)
                return lowerCase7.compareTo(lowerCase8)
            }
            4 -> {
                val it9 = obj as Server
                val locale9 = Locale.ROOT
                val lowerCase9 = it9.displayName.lowercase(locale9)
                val it10 = obj2 as Server
                val lowerCase10 = it10.displayName.lowercase(locale9)
                return lowerCase9.compareTo(lowerCase10)
            }
            5 -> {
                val it11 = obj as Server
                val locale11 = Locale.ROOT
                val lowerCase11 = it11.displayName.lowercase(locale11)
                val it12 = obj2 as Server
                val lowerCase12 = it12.displayName.lowercase(locale11)
                return lowerCase11.compareTo(lowerCase12)
            }
            // Newest sessions first
            else -> return compareValues((obj2 as SessionInfo).updatedAt, (obj as SessionInfo).updatedAt)
        }
    }
}
