package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * The shadow-set ledger: two tombstone maps (pending puts and deletes) plus the
 * last-reconciled visible set, each keyed by package.
 */
@Serializable
data class Ledger(
    val seen: Map<String, Set<String>> = emptyMap(),
    val puts: Map<String, Set<String>> = emptyMap(),
    val deletes: Map<String, Set<String>> = emptyMap(),
) {
    /**
     * Records one delivered change. A tombstone removes the value from seen and clears only its
     * pending delete; otherwise the value joins seen and only its pending put is cleared.
     */
    fun delivered(pkg: String, value: String, tombstone: Boolean): Ledger = if (tombstone) {
        // Puts is left as is, so a value pending in both maps keeps its put tombstone.
        copy(
            seen = minus(seen, pkg, value),
            deletes = minus(deletes, pkg, value),
        )
    } else {
        // Deletes is left as is, so any pending delete for this value survives.
        copy(
            seen = plus(seen, pkg, value),
            puts = minus(puts, pkg, value),
        )
    }

    /**
     * Overwrite one package's slice of `seen` with the observed full set and clear the
     * given values from that package's put and delete tombstones.
     */
    fun reconciled(
        pkg: String,
        observed: Set<String>,
        nowPut: Set<String>,
        nowDeleted: Set<String>,
    ): Ledger = Ledger(
        seen = seen + (pkg to observed),
        puts = puts + (pkg to (puts[pkg].orEmpty() - nowPut)),
        deletes = deletes + (pkg to (deletes[pkg].orEmpty() - nowDeleted)),
    )

    companion object {
        /**
         * `map[pkg \ value]` as an immutable remove: when the package's set goes empty it
         * keeps an empty set rather than dropping the entry.
         */
        fun minus(
            map: Map<String, Set<String>>,
            pkg: String,
            value: String,
        ): Map<String, Set<String>> =
            map + (pkg to ((map[pkg].orEmpty() - value)))

        /** `map[pkg ∪ {value}]` — the add counterpart of [minus]. */
        fun plus(
            map: Map<String, Set<String>>,
            pkg: String,
            value: String,
        ): Map<String, Set<String>> =
            map + (pkg to ((map[pkg].orEmpty() + value)))
    }
}
