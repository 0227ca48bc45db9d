/*
 * Picks which full screen to show for a host by variant. Each screen gets the same model, host and
 * done callback.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable

// changed is taken for the caller's sake and not used here
class KeysScreenKtLambda23(val model: AppModel, val host: String, val done: () -> Unit, changed: Int, val variant: Byte) {
    @Composable
    operator fun invoke() {
        // Variants 2 and 3 both open the connection editor, and 4 and 5 both open files. Any value
        // not from 0 to 6 falls to the setup screen.
        when (variant.toInt()) {
            0 -> KeyScreen(model, host, done)
            1 -> RecoverAccount(model, host, done)
            2 -> EditConnectionScreen(model, host, done)
            3 -> EditConnectionScreen(model, host, done)
            4 -> FilesScreen(model, host, done)
            5 -> FilesScreen(model, host, done)
            6 -> ForwardsScreen(model, host, done)
            else -> SetupScreen(model, host, done)
        }
    }
}
