package ai.brametra.android.ui

/**
 * URL shortening steps, tried in order from the longest form to the shortest. Each pair is
 * `(max path chars kept, host level)` for [UrlShortener]: level 0 keeps the scheme, level 1 drops it,
 * level 2 also drops a leading `www.`.
 */
internal object BrowserWaiting {
    val STEPS: List<Pair<Int, Int>> = listOf(
        (Int.MAX_VALUE to 0), // full URL
        (22 to 0),
        (14 to 0),
        (6 to 0),
        (0 to 0), //            path collapsed to `/…`
        (0 to 1), //            scheme dropped
        (0 to 2) //             `www.` dropped
    )
}
