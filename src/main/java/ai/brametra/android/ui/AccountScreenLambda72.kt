/*
 * Passes its seven constructor values straight to PasswordDialog in the same order, so the dialog
 * can be invoked later as a composable that takes no arguments.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable

class AccountScreenLambda72(
    private val title: String,
    private val message: String,
    private val field: String,
    private val onCancel: () -> Unit,
    private val actionLabel: String,
    private val actionEnabled: Boolean,
    private val action: suspend (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        PasswordDialog(
            title,
            message,
            field,
            onCancel,
            actionLabel,
            actionEnabled,
            action,
        )
    }

}
