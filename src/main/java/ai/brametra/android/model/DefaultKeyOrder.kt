package ai.brametra.android.model

/** The env's default key sorts first; all others compare equal. */
class DefaultKeyOrder(
    private val keyDefaults: Map<String, String>,
    private val env: String,
) : Comparator<ApiKey> {
    /**
     * Stable sorts keep non-default keys in input order, since they compare equal.
     */
    override fun compare(a: ApiKey, b: ApiKey): Int {
        val aRank = if (keyDefaults[env] == a.fingerprint) 0 else 1
        val bRank = if (keyDefaults[env] == b.fingerprint) 0 else 1
        return aRank.compareTo(bRank)
    }
}
