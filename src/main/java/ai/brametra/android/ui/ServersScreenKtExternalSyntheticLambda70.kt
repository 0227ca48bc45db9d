/*
 * Recomposes QrCodes.InGroup with the captured pin, label and click content.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Recomposes [QrCodes.InGroup] with the captured arguments. */
internal class ServersScreenKtExternalSyntheticLambda70(
    val pin: Boolean,
    val label: Boolean,
    val onClick: ComposableLambdaImpl,
    val icon: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, num: Int) {
        // The captured icon value has its lowest bit set and goes through updateChangedFlags as
        // the flags argument.
        QrCodes.InGroup(
            this.pin,
            this.label,
            this.onClick,
            composer,
            Updater.updateChangedFlags(this.icon or 1)
        )
    }
}
