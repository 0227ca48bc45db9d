/*
 * Wraps three model-layer calls as suspend helpers: an update check, the "openings.list" server
 * call, and a billing portal request that throws IllegalStateException when no sync account is
 * set.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Updates
import java.util.LinkedHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun checkUpdates(updates: Updates) = updates.check(true)

/**
 * Sends a params object with a single "all" entry set to true.
 */
internal suspend fun listOpenings(connection: ServerConnection) =
    connection.call(
        "openings.list",
        JsonObject(LinkedHashMap<String, JsonElement>().apply { put("all", JsonPrimitive(true)) })
    )

// The billing portal needs a signed-in sync account.
internal suspend fun openBillingPortal(model: AppModel) =
    (model.sync.account ?: throw IllegalStateException("Sign in first.")).billingPortal("hewy")
