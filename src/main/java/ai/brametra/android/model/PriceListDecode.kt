package ai.brametra.android.model

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Reads a prices.json: `{"currency", "per_tokens", "fetched_at"?, "models": {id: {"input",
 * "output", "cache_read"?, "cache_write"?}}}`, rates per [PriceList.perTokens] tokens. Model ids
 * are kept lowercase, as [PriceList.listCost] looks them up. Null when the text is not such a file.
 */
fun PriceList.Companion.decode(text: String): PriceList? = runCatching {
    val root = JSONObject(text)
    val models = root.getJSONObject("models")
    fun JSONObject.rate(name: String): Double? = if (isNull(name)) null else getDouble(name)
    PriceList(
        currency = root.optString("currency", "USD"),
        perTokens = root.getDouble("per_tokens"),
        models = models.keys().asSequence().associate { id ->
            val m = models.getJSONObject(id)
            id.lowercase() to PriceList.ModelPrice(m.rate("input"), m.rate("output"), m.rate("cache_read"), m.rate("cache_write"))
        },
        fetchedAt = if (root.isNull("fetched_at")) null else root.getLong("fetched_at"),
    )
}.getOrNull()

/** Fetches the published price list; null when it can't be had. Blocks: call it off the main thread. */
fun fetchPrices(): PriceList? = runCatching {
    val connection = URL(ServerAddresses.updates + "/prices/prices.json").openConnection() as HttpURLConnection
    try {
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        if (connection.responseCode !in 200..299) return@runCatching null
        val body = connection.inputStream.use { it.readBytes().decodeToString() }
        PriceList.decode(body)?.let { it.copy(fetchedAt = it.fetchedAt ?: System.currentTimeMillis()) }
    } finally {
        connection.disconnect()
    }
}.getOrNull()
