/*
 * Builds either a top app bar or three buttons from the same three callbacks, choosing by variant.
 */
package ai.brametra.android.ui

import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

class KeysScreenKtLambda24(val close: () -> Unit, val mode: () -> Unit, val reveal: () -> Unit, val variant: Byte) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (variant.toInt()) {
            // Variant 0 puts close in the navigation icon and passes mode and reveal together into
            // the actions slot.
            0 -> TopAppBar(
                title = ComposableSingletonsCommonKt.topBarTitle,
                navigationIcon = { MarkdownKtLambda17(close, 5)() },
                actions = { KeysScreenKtLambda57(mode, reveal, 0)(this) },
            )
            else -> {
                Button(close, content = ComposableSingletonsCommonKt.primaryButtonLabel)
                OutlinedButton(mode, content = ComposableSingletonsCommonKt.secondaryButtonLabel)
                OutlinedButton(reveal, content = ComposableSingletonsCommonKt.tertiaryButtonLabel)
            }
        }
    }
}
