package ai.brametra.android.model

class SnippetExternalSyntheticLambda0(
    val map: Map<String, Any?>,
    val kind: Byte,
) : Function1<Any?, Any?> {

    // Kind 0 resolves a {{placeholder}} match against the map; any other kind
    // returns the set stored under the given key, or an empty set.
    override fun invoke(obj: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val result = obj as MatchResult
                val key = result.groupValues[1].trim()
                // A blank name such as {{ }} keeps the matched text as it is rather than being
                // replaced.
                if (key.isEmpty()) {
                    return result.value
                }
                // A key missing from the map, or mapped to null, becomes an empty string.
                return (map[key] as String?) ?: ""
            }
            else -> {
                val key = obj as String
                return (map[key] as Set<*>?) ?: emptySet<Any?>()
            }
        }
    }
}
