package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer

class KeysScreenLambda41(
    val model: AppModel,
    val onDismiss: Boolean,
    val onRequestSignIn: () -> Unit,
    val `$changed`: Int,
    `$default`: Int
) : Function2<Composer, Int, Unit> {
    val `$default`: Byte = `$default`.toByte()

    /**
     * Only model, onDismiss and onRequestSignIn reach AddKeyDialog, run under the given composer
     * and change flags.
     */
    public override fun invoke(composer: Composer, changed: Int) {
        callComposable(composer, changed) { AddKeyDialog(model, onDismiss, onRequestSignIn) }
    }
}
