package ai.brametra.android.daemon

/** Replay order: by the daemon's sequence number. */
internal val replayOrder: Comparator<EventEnvelope> = compareBy { it.seq }

/** Pairs whose flag is true come first. */
internal val flaggedFirst: Comparator<Pair<*, Boolean?>> = compareByDescending { it.second }
