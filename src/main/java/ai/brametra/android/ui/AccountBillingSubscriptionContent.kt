/*
 * Renders the subscription card body from one SubscriptionUi value: a headline chosen by its kind,
 * then a branch with purchase buttons, billing-source notes or a retry, and last the busy and
 * status lines. User choices leave only through callbacks: onAction with a plan code,
 * onManageStripe and onRetry. The composable holds no state of its own, and the busy flag disables
 * each of its four buttons.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Body of the subscription card: the plan row, then the actions and notes
 * that fit the current billing state, a busy indicator and any status error.
 */
@Composable
fun AccountBillingSubscriptionContent(
    ui: SubscriptionUi,
    busy: Boolean,
    onAction: (Int) -> Unit,
    secondaryColor: Color,
    warningColor: Color,
    onManageStripe: () -> Unit,
    onRetry: () -> Unit,
    status: String?,
) {
    // A null headline leaves the right side of the plan row empty; Comp gets none because its left
    // label changes instead.
    val headline = when (ui) {
        SubscriptionUi.NotSubscribed -> "Not subscribed"
        is SubscriptionUi.Stripe -> ui.plan
        is SubscriptionUi.AppStore -> ui.plan
        is SubscriptionUi.Comp -> null
        is SubscriptionUi.Unknown -> "Couldn't check"
        // The top-level classes beside these (SubscriptionUiStripe, ...) are made nowhere.
        else -> null
    }
    // weight(1f) lets the label take the free width, which pushes the headline to the right edge.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(if (ui is SubscriptionUi.Comp) "Hewy, on us" else "Hewy", Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge)
        if (headline != null) {
            Text(headline, style = MaterialTheme.typography.bodyLarge, color = secondaryColor)
        }
    }
    when {
        // NotSubscribed is handled apart from the rest; the other kinds fall into the inner when
        // below.
        ui is SubscriptionUi.NotSubscribed -> {
            // The codes 1 and 2 (monthly, yearly) tell the two buttons apart for onAction; both stay
            // disabled while busy.
            Button(onClick = { onAction(1) }, modifier = Modifier.fillMaxWidth(), enabled = !busy) {
                Text(PaywallWords.cardTerms("monthly", null, true))
            }
            // This differs from the monthly button only in its code, its period word and its
            // outlined style.
            OutlinedButton(onClick = { onAction(2) }, modifier = Modifier.fillMaxWidth(), enabled = !busy) {
                Text(PaywallWords.cardTerms("yearly", null, true))
            }
            Text("14-day free trial, once per account.",
                style = MaterialTheme.typography.bodySmall, color = secondaryColor)
            Text("Plus tax where it applies.",
                style = MaterialTheme.typography.bodySmall, color = secondaryColor)
        }
        else -> {
            when (ui) {
                is SubscriptionUi.Stripe -> {
                    // ends arrives already formatted; in AccountSubscription$read it reads "Renews
                    // " or "Ends " plus the formatted date, and null leaves the line out.
                    ui.ends?.let {
                        Text(it, style = MaterialTheme.typography.bodyMedium, color = secondaryColor)
                    }
                    // billingRetry adds the warning without hiding the date line above it.
                    if (ui.billingRetry) {
                        Text("Your payment didn't go through: update your card in Manage Billing.",
                            style = MaterialTheme.typography.bodyMedium, color = warningColor)
                    }
                    TextButton(onClick = onManageStripe, enabled = !busy) { Text("Manage Billing") }
                }
                is SubscriptionUi.AppStore -> {
                    ui.ends?.let {
                        Text(it, style = MaterialTheme.typography.bodyMedium, color = secondaryColor)
                    }
                    if (ui.billingRetry) {
                        Text("Your payment didn't go through: update it in your Apple account.",
                            style = MaterialTheme.typography.bodyMedium, color = warningColor)
                    }
                    // This branch offers no in-app action, only directions to where the
                    // subscription is managed.
                    Text("Manage your subscription on your iPhone or Mac " +
                        "(Settings › Apple ID › Subscriptions).",
                        style = MaterialTheme.typography.bodySmall, color = secondaryColor)
                }
                is SubscriptionUi.Comp -> {
                    ui.until?.let {
                        Text(it, style = MaterialTheme.typography.bodyMedium, color = secondaryColor)
                    }
                }
                is SubscriptionUi.Unknown -> {
                    // The failed check's message shows in the error color, and Try Again hands
                    // control back through onRetry.
                    Text(ui.message, style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = onRetry, enabled = !busy) { Text("Try Again") }
                }
                else -> Unit
            }
        }
    }
    // The busy indicator shows below whichever branch was drawn, while the buttons above stay
    // disabled.
    if (busy) Busy("Opening…")
    // status is independent of ui, so it can show even when the subscription itself loaded.
    if (status != null) {
        Text(status, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
    }
}
