package ai.brametra.android.model

// One hit for highlighting: the row it shows in, the item and leaf it sits
// in, its ordinal within that leaf, and whether that leaf is inside a group.
data class FindMatch(val row: String, val item: String, val leaf: String, val ordinal: Int, val inGroup: Boolean) {
    /**
     * Only item, leaf and ordinal are compared; row and inGroup are ignored.
     */
    fun isSame(match: FindMatch): Boolean {
        return item == match.item &&
            leaf == match.leaf &&
            ordinal == match.ordinal
    }
}
