package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.hewy_core.AuthorizedKey

/** Loads this device's key, then the key list once connected. */
internal suspend fun loadDeviceKey(
    app: AppModel,
    connected: Boolean,
    deviceFingerprint: MutableState<String?>,
    deviceLine: MutableState<String?>,
    connection: ServerConnection,
    server: Server,
    problem: MutableState<String?>,
    keys: MutableState<List<AuthorizedKey>?>,
) {
    // The device key is read even when offline, so this device's fingerprint and line show without
    // a connection.
    val mine = app.deviceKey()
    deviceFingerprint.value = mine.fingerprint
    deviceLine.value = mine.namedLine
    // When not connected, the key list is not fetched and keeps its current value.
    if (connected) AccessSectionLoad(connection, server, problem, keys)
}

/** Reads the picked sources on IO, sends photos on through [scope] and paywall-gates the rest, adding them to [attachments]. */
internal suspend fun loadSourcesAndPhotos(
    attachments: SnapshotStateList<FileAttachments.Source>,
    deviceList: List<FileAttachments.Source>,
    context: Context,
    scope: CoroutineScope,
    photoSink: SnapshotStateList<Pair<String, () -> ByteArray>>,
    fingerprint: MutableState<String?>,
    server: String,
    connected: Boolean,
) {
    val sources = withContext(Dispatchers.IO) { updatesInstall(deviceList, context) }
    // The MIME type is lowercased so that case differences still match an entry in PHOTOS.
    val (photos, others) = sources.partition { it.mimeType.lowercase() in FileAttachments.PHOTOS }
    val pending = photos.map { it.mimeType to it.read }
    // Launched rather than awaited, so sending photos does not hold up gating the other sources.
    scope.launch { newChatViewModelStart(pending, photoSink, fingerprint) }
    // Paywall-gate the remaining sources off the main thread; a returned message is reported.
    val (paywalled, paywallError) = withContext(Dispatchers.IO) { paywallGated(others, server, connected, attachments) }
    // Runs after the IO block returns, so the list is updated on the caller's context.
    attachments += paywalled
    paywallError?.let { fingerprint.value = it }
}
