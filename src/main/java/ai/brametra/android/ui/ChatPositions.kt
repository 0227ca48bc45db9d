package ai.brametra.android.ui

/** Remembers each conversation's reading position. */
internal object ChatPositions {
    /**
     * A conversation's saved reading position: the anchor [key], the scroll [offset], whether the view was at the
     * end ([atEnd]), and the newest sequence number already seen ([seenSeq]).
     */
    data class Saved(val key: String?, val offset: Int, val atEnd: Boolean, val seenSeq: Long)

    /** Steps taken to restore a saved position. */
    sealed interface Step {
        data object End : Step

        data object LoadEarlier : Step

        /**
         * Only ScrollTo carries data. The other steps are singletons, so they compare by identity.
         */
        data class ScrollTo(val index: Int, val offset: Int) : Step

        data object Wait : Step
    }

    /** Each conversation's saved position. */
    val saved = LinkedHashMap<String, Saved>()
}
