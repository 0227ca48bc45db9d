/*
 * Composable that hands the model, checked flag and dismiss callback straight to
 * AgentOps.AccountSecurityDialog.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionNaming")
internal fun AccountSecurityDialogContent(model: AppModel, checked: Boolean, onDismiss: () -> Unit) {
  AgentOps.AccountSecurityDialog(model, checked, onDismiss)
}
