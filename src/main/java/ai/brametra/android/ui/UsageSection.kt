/*
 * Loads usage rows and the key list into Compose state; each call wraps its work in runCatching,
 * so a failure sets the state to null instead of throwing.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

import androidx.compose.runtime.MutableState

import java.time.LocalDate
import java.time.ZoneOffset

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// usage.summary over the last 7 days; rows become null on any failure.
suspend fun loadUsageRows(
    connection: ServerConnection,
    rows: MutableState<List<JsonObject>?>,
) {
    // Six days back plus today covers seven dates inclusive, counted by the UTC calendar rather
    // than the device's zone.
    val from = LocalDate.now(ZoneOffset.UTC).minusDays(6).toString()
    rows.value = runCatching {
        // A missing or non-array rows field yields null; elements that are not objects are
        // dropped.
        val result = connection.call(
            "usage.summary",
            buildJsonObject { put("from", from) },
        )
        (result["rows"] as? JsonArray)
            ?.mapNotNull { it as? JsonObject }
    }.getOrNull()
}

suspend fun loadKeyList(
    connection: ServerConnection,
    state: MutableState<ServerConnection.KeyList?>,
) {
    state.value = runCatching { connection.keyList() }.getOrNull()
}
