package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import uniffi.hewy_core.KeyRequest

/** Declines a key request, or sends the key it asks for, through the app's sync service. */
class KeyRequestBannerKtKeyRequestBanner1112Lambda(
    private val app: AppModel,
    private val request: KeyRequest,
    private val decline: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any exception from either call reaches whoever invoked this lambda.
        if (decline) app.sync.declineKeyRequest(request) else app.sync.sendKey(request)
    }
}
