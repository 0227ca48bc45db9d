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
     * Only model, onDismiss and onRequestSignIn reach AddKeyDialog. The composer and change flags
     * are dropped.
     */
    public override fun invoke(composer: Composer, changed: Int) {
        AddKeyDialog(model, onDismiss, onRequestSignIn)
    }
}
