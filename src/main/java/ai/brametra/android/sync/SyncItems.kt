package ai.brametra.android.sync

import kotlinx.serialization.json.Json

/** Shared Json configuration for synced items. */
@JvmField
val SyncJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }

/** Parse an ISO-8601 timestamp to epoch ms, or null. */
internal fun epochMillis(iso: String?): Long? =
    iso?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() }

/** Epoch ms → ISO-8601 second-precision UTC. */
internal fun isoSeconds(ms: Long): String =
    java.time.Instant.ofEpochMilli(ms).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString()
