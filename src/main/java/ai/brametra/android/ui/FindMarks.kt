package ai.brametra.android.ui

/** The find query, and which match is the current one. */
data class `FindMarks`(val `query`: String, val `currentLeaf`: String?, val `currentOrdinal`: Int)
