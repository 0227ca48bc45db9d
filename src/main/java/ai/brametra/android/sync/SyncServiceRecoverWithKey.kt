/*
 * A suspend lambda that, once invoked, passes KeyHolders.sendAfterUnlock two actions. One is a
 * DictationAction built from the context, email and key request. The other is a
 * KeyRequestBannerAction for the model and the same request.
 */
package ai.brametra.android.sync

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.DictationAction
import ai.brametra.android.ui.KeyHolders
import ai.brametra.android.ui.KeyRequestBannerAction
import android.content.Context
import uniffi.hewy_core.KeyRequest

class SyncServiceRecoverWithKey(
    val context: Context,
    val email: String,
    val request: KeyRequest,
    val model: AppModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        KeyHolders.sendAfterUnlock(DictationAction(context, email, request, null, 6), KeyRequestBannerAction(model, request, null, 1))
    }
}
