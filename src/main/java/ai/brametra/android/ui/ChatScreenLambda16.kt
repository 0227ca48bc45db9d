/*
 * Acts as a two-argument callback bound to one SessionModel, with the variant byte choosing what
 * it does. Variant 0 is called by Compose with a composer and change flags, and it draws a
 * TextButton that dismisses the model line. Every other variant receives a name and an API key and
 * reports them to the model's config.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.SessionModel
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import uniffi.hewy_core.apiKeyFingerprint

/**
 * Two-argument callback bound to a [SessionModel].
 * Variant 0 renders the dismiss button of the model line; any other variant records an added API key.
 */
class ChatScreenLambda16(val model: SessionModel, val variant: Byte) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        when (variant.toInt()) {
            0 -> {
                val composer = first as GapComposer
                val changed = second as Int
                // Low two bits equal to 2, as in changed = 2 or 6, make this false. The flags then
                // go to shouldExecute, which chooses between drawing and skipToGroupEnd.
                val shouldRender = (changed and 3) != 2
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    val changedInstance = composer.changedInstance(model)
                    var onDismiss = composer.rememberedValue()
                    // The method reference is rebuilt only on the first composition or when a
                    // different model instance arrives, so otherwise the button keeps the same
                    // callback.
                    if (changedInstance || onDismiss === Composer.Companion.Empty) {
                        val reference = model::dismissModelLine
                        composer.updateRememberedValue(reference)
                        onDismiss = reference
                    }
                    CardKt.TextButton(onDismiss as Function0<*>, null, false, null, null, null,
                        ComposableSingletonsCommonKt.dismissButtonContent, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val name = first as String
                val apiKey = second as String
                // Only the fingerprint, not the key string itself, is passed on to keyAdded.
                val fingerprint = apiKeyFingerprint(apiKey)
                model.config.keyAdded(name, fingerprint)
            }
        }
    }
}
