/*
 * Supplies fixed labels for buttons and menu items as private composables. Each is an extension on
 * RowScope, so it can only be called from a row-shaped content slot such as a Material 3 button's
 * content lambda. None takes parameters or keeps state, so every recomposition emits the same
 * content. Most emit a single Text, while the billing label lays out an icon, a gap and text in
 * the row.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable predicate that never matches any string.
private val noneSelected: @Composable (String) -> Boolean = { _ -> false }

/**
 * Emits only a Text, so the surrounding button supplies padding, colors and click handling.
 */
@Composable
private fun RowScope.ChatScreenCancelButtonLabel() {
    Text("Cancel")
}

/**
 * Several labels share the same text, such as Cancel or Remove, but each is its own composable, so
 * editing one leaves the others unchanged.
 */
@Composable private fun RowScope.DisconnectedBannerButtonLabel() { Text("Try Again") }
@Composable private fun RowScope.NeedsInstallBannerButtonLabel() { Text("Install") }
@Composable private fun RowScope.InvalidationOverlayButtonLabel() { Text("Cancel") }

@Composable
private fun RowScope.InvalidationOverlayRemoveButtonLabel() { Text("Remove") }

@Composable private fun RowScope.V2CancelAccountKeepMasterPasswordLabel() { Text("I've Kept It") }
@Composable private fun RowScope.V2CancelAccountScreenSubmitLabel() { Text("Remove") }
@Composable private fun RowScope.V2CancelAccountScreenCancelLabel() { Text("Cancel") }
@Composable private fun RowScope.V2CancelAccountVerifyEmailBackLabel() { Text("Back") }
@Composable private fun RowScope.V2CancelAccountEmailSentResendLabel() { Text("Resend Link") }

@Composable private fun RowScope.SignInErrorRecoverLabel() { Text("Recover") }

@Composable private fun RowScope.V2SignUpCancelButtonLabel() { Text("Cancel") }
@Composable private fun RowScope.V2SignUpButtonLabel() { Text("Create Account") }
@Composable private fun RowScope.V2SignInErrorRestartLabel() { Text("Back") }
@Composable private fun RowScope.V2SignInErrorNotNowLabel() { Text("Not Now") }

@Composable
private fun RowScope.FailedToConnectButtonLabel() {
    Text("Try Again")
}

@Composable
private fun RowScope.ErrorScreenSignOutButtonLabel() {
    Text("Sign Out")
}

/**
 * The label ends in a single ellipsis character, as do the three labels after it.
 */
@Composable
private fun RowScope.CancelCardPendingChangeButtonLabel() {
    Text("Change Master Password…")
}

@Composable
private fun RowScope.CancelCardPendingNewRecoveryCodeButtonLabel() {
    Text("Make a New Recovery Code…")
}

@Composable
private fun RowScope.CancelCardPendingDeleteButtonLabel() {
    Text("Delete Account…")
}

@Composable
private fun RowScope.CancelCardPendingSignOutButtonLabel() {
    Text("Sign Out…")
}

@Composable private fun RowScope.V2CancelAccountScaffoldSubmitPasswordDefaultLabel() { Text("Remove") }
@Composable private fun RowScope.V2CancelAccountScaffoldCancelButtonDefaultLabel() { Text("Cancel") }

@Composable
private fun RowScope.ManagePlanBillingButtonLabel() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it
    // and read only the following Text.
    Icon(
        imageVector = Icons.Outlined.CreditCard,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // The fixed 8.dp gap separates the 18.dp icon from the text within the row.
    Spacer(Modifier.width(8.dp))
    Text("Manage Billing")
}

@Composable
private fun RowScope.ManageSubscriptionViaAppStoreItem() {
    Text("Manage in Google Play")
}

@Composable
private fun RowScope.QuickSignupSubscribeYearlyFooterButtonLabel() {
    // The backslash escapes the dollar sign so Kotlin reads it as a literal character instead of
    // the start of a string template, and the label renders as US$99.
    Text("Subscribe Yearly · US\$99")
}

@Composable
private fun RowScope.QuickSignupSubscribeMonthlyFooterButtonLabel() {
    // This uses the same escape, so the label renders as US$9.99.
    Text("Monthly · US\$9.99")
}

@Composable
private fun RowScope.CancelAccountScreenSubmitPasswordButtonLabel() {
    Text("Remove")
}

@Composable
private fun RowScope.CancelAccountScreenCancelButtonLabel() {
    Text("Cancel")
}
