package ai.brametra.android.ui

/**
 * Shortens a matched URL. [level] 0 keeps the scheme, 1 drops it, 2 also drops a leading `www.` from the host.
 * The part after the host (path, query, fragment) is kept whole when it fits in [maxLength]; otherwise its start
 * and end are kept around one ellipsis, e.g. `https://example.com/do…t.txt`, or with [maxLength] 0 it is
 * replaced by `/…`: `example.com/…`. Text without `://` is returned unchanged.
 */
internal class UrlShortener(private val maxLength: Int, private val level: Int) : (MatchResult) -> String {
    override fun invoke(result: MatchResult): String {
        val url = result.value
        val schemeEnd = url.indexOf("://")
        if (schemeEnd < 0) return url
        val afterScheme = schemeEnd + 3
        // The host ends at the first `/`, `?` or `#`. If none is found, the rest is the host and
        // the path is empty.
        val hostEnd0 = url.indexOfAny(charArrayOf('/', '?', '#'), startIndex = afterScheme)
        val hostEnd = if (hostEnd0 < 0) url.length else hostEnd0
        val host = url.substring(afterScheme, hostEnd)
        // level 2 drops `www.` so the URL is shown on fewer chars.
        val shownHost = if (level >= 2) host.removePrefix("www.") else host
        val prefix = buildString {
            if (level < 1) append(url, 0, afterScheme) // include the scheme
            append(shownHost)
        }
        val path = url.substring(hostEnd)
        // An empty path always fits, even with maxLength 0, so no `/…` is appended.
        if (path.length <= maxLength) return "$prefix$path"
        // maxLength = 0 → drop the whole path/query/fragment and show `host/…`.
        if (maxLength <= 0) return "$prefix/…"
        // For example, maxLength 6 and path `/docs/report.txt` give `/do…txt`. With an odd
        // maxLength, the extra char goes to the end.
        val take = maxLength / 2
        return "$prefix${path.take(take)}…${path.takeLast(maxLength - take)}"
    }
}
