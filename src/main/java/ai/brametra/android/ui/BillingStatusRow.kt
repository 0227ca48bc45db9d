/*
 * Renders the subscription section of a settings screen from one SubscriptionUi value: a header
 * row with the product name and plan label, then details and actions for that variant. The caller
 * owns all state and receives actions through onChoosePlan, onManage and onRetry. While busy is
 * true, every button is disabled and a progress line is shown.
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

@Composable
private fun BillingStatusRow(
    ui: SubscriptionUi,
    busy: Boolean,
    onChoosePlan: (String) -> Unit,
    mutedColor: Color,
    warningColor: Color,
    onManage: () -> Unit,
    onRetry: () -> Unit,
    statusError: String?,
) {
    // Plan label for the header. Comp maps to null, so the header shows no right-hand label. This
    // when is an expression with no else branch, so a new SubscriptionUi variant must be handled
    // here before the code compiles.
    val plan = when (ui) {
        SubscriptionUi.NotSubscribed -> "Not subscribed"
        is SubscriptionUi.Stripe -> ui.plan
        is SubscriptionUi.AppStore -> ui.plan
        is SubscriptionUi.GooglePlay -> ui.plan
        is SubscriptionUi.Comp -> null
        is SubscriptionUi.Unknown -> "Couldn't check"
    }
    val isComp = ui is SubscriptionUi.Comp

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight(1f) fills the spare width, which pushes the plan label to the row's end.
        Text(
            if (isComp) "Hewy, on us" else "Hewy",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        plan?.let { Text(it, color = mutedColor, style = MaterialTheme.typography.bodyLarge) }
    }

    // Everything from here on is emitted after the Row, into whatever layout the caller provides,
    // not inside the header row.
    when (ui) {
        SubscriptionUi.NotSubscribed -> {
            // onChoosePlan receives the literal "monthly" or "annual" from these two buttons.
            Button(
                onClick = { onChoosePlan("monthly") },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
            ) {
                Text("Try free, then ${PlanCatalog.monthlyPriceLabel}/month")
            }
            OutlinedButton(
                onClick = { onChoosePlan("annual") },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
            ) {
                Text("Try free, then ${PlanCatalog.annualPriceLabel}/year (save ${PlanCatalog.annualSavingsPercent}%)")
            }
            Text("14-day free trial, once per account.", color = mutedColor, style = MaterialTheme.typography.bodySmall)
            Text("Plus tax where it applies.", color = mutedColor, style = MaterialTheme.typography.bodySmall)
        }

        is SubscriptionUi.Stripe -> {
            // For each store-backed variant, the optional end text comes first, then the
            // billingRetry warning in warningColor.
            ui.ends?.let { Text(it, color = mutedColor, style = MaterialTheme.typography.bodyMedium) }
            if (ui.billingRetry) {
                Text(
                    "Your payment didn't go through: update your card in Manage Billing.",
                    color = warningColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Stripe and GooglePlay are the only variants that call onManage.
            TextButton(onClick = onManage, enabled = !busy) { Text("Manage billing") }
        }

        is SubscriptionUi.AppStore -> {
            ui.ends?.let { Text(it, color = mutedColor, style = MaterialTheme.typography.bodyMedium) }
            if (ui.billingRetry) {
                Text(
                    "Your payment didn't go through: update it in your Apple account.",
                    color = warningColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // AppStore gets no Manage button; the user only sees text pointing them to their Apple
            // device.
            Text(
                "Manage your subscription on your iPhone or Mac (Settings › Apple ID › Subscriptions).",
                color = mutedColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        is SubscriptionUi.GooglePlay -> {
            ui.ends?.let { Text(it, color = mutedColor, style = MaterialTheme.typography.bodyMedium) }
            if (ui.billingRetry) {
                Text(
                    "Your payment didn't go through: update it in Google Play.",
                    color = warningColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            TextButton(onClick = onManage, enabled = !busy) { Text("Manage billing") }
        }

        is SubscriptionUi.Comp -> {
            // Comp shows only the optional until text and offers no actions.
            ui.until?.let { Text(it, color = mutedColor, style = MaterialTheme.typography.bodyMedium) }
        }

        is SubscriptionUi.Unknown -> {
            // Unknown shows its message in the theme's error colour, and it is the only variant
            // that calls onRetry.
            Text(ui.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onRetry, enabled = !busy) { Text("Try again") }
        }
    }

    // The progress line appears for any variant while busy, whichever action started it.
    if (busy) {
        Busy("Opening…")
    }
    // statusError is shown last, whatever the variant; null hides it.
    statusError?.let {
        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }
}
