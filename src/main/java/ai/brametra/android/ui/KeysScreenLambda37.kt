/*
 * Builds the confirm button of a key dialog, with the id byte choosing one of two variants.
 * Variant 0 enables the button only when the text for the current mode is non-blank, labels it
 * through KeysScreenLambda6 id 3 and passes a KeysScreenLambda15 id 0 click handler. The other
 * variant checks only the string in the first state and uses a fixed label. Each handler is
 * remembered with model and onDismiss as keys. Swapping in new state objects alone therefore does
 * not rebuild the handler.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class KeysScreenLambda37(
    val model: AppModel,
    val onDismiss: () -> Unit,
    val mode: MutableState<Any?>,
    val importText: MutableState<Any?>,
    val keyName: MutableState<Any?>,
    val generatedOem: MutableState<Any?>,
    val generatedGmail: MutableState<Any?>,
    val `$id`: Byte
) : Function2<Composer, Int, Unit> {
    /**
     * button() reads only the captured fields; the composer and change flags are only handed on
     * through callComposable.
     */
    public override fun invoke(composer: Composer, changed: Int) = callComposable(composer, changed) { button() }

    @Composable
    private fun button() {
        // Every id other than 0, including negative bytes, takes the second variant.
        when (`$id`.toInt()) {
            0 -> {
                // The cast throws if mode holds null or a non-Boolean.
                val importMode: Boolean = mode.value as Boolean
                val enabled: Boolean
                // For example, with mode true and importText "  ", isBlank is true, so the button
                // is disabled even when keyName is filled.
                if (importMode) {
                    enabled = !(importText.value as String).isBlank()
                } else {
                    enabled = !(keyName.value as String).isBlank()
                }
                TextButton(
                    enabled = enabled,
                    onClick = remember(model, onDismiss) {
                        KeysScreenLambda15(
                            model,
                            onDismiss,
                            mode,
                            importText,
                            generatedOem,
                            keyName,
                            generatedGmail,
                            0
                        )
                    },
                    content = composableContent(KeysScreenLambda6(mode, 3))
                )
                return
            }
            else -> {
                // In this variant the first state holds the entered name.
                val enabled: Boolean = !(mode.value as String).isBlank()
                TextButton(
                    enabled = enabled,
                    onClick = remember(model, onDismiss) {
                        KeysScreenLambda15(
                            model,
                            onDismiss,
                            mode,
                            importText,
                            keyName,
                            generatedOem,
                            generatedGmail,
                            1
                        )
                    },
                    content = ComposableSingletonsCommonKt.`lambda$673718111`
                )
                return
            }
        }
    }
}
