package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composer

class KeysScreenLambda48(
    val model: AppModel,
    val key: ManagedKey,
    val onRequestSignIn: () -> Unit,
    val `$changed`: Int,
    val `$id`: Byte
) : Function2<Composer, Int, Unit> {
    /**
     * Passes the captured model, key and onRequestSignIn to KeyCopyDialog, run under the given
     * composer and change flags.
     */
    public override fun invoke(composer: Composer, changed: Int) {
        callComposable(composer, changed) { KeyCopyDialog(model, key, onRequestSignIn) }
    }
}
