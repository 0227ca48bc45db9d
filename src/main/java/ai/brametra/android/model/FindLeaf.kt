package ai.brametra.android.model

// One piece of searchable text: the key it is found under and the text itself.
data class FindLeaf(val key: String, val text: String)
