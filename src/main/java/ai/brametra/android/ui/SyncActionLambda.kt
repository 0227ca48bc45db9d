/*
 * Two suspend helpers forward to model.sync: an unlock failure reaches the caller, while sign-out
 * never reports one.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel

private suspend fun SyncActionLambda(model: AppModel, passphrase: String) { model.sync.unlock(passphrase) }

private suspend fun SyncSignOutLambda(model: AppModel) {
    // Errors from sign-out are ignored.
    try {
        model.sync.signOut()
    } catch (e: Throwable) {
    }
}
