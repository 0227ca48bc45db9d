/*
 * Draws a paywall screen from values handed to its constructor: a brand header with yearly and
 * monthly prices, pitch bullets, a plan picker, subscribe and restore buttons, a skip button and
 * legal links. The one piece of shared state is selectedPlan, which the plan cards write and the
 * subscribe button reads when it calls onSubscribe, so the chosen key flows from a card tap to the
 * purchase callback. The other inputs are plain values, so isBusy, trialEligible, hasTrial and
 * errorMessage change only when the caller builds a new instance. Each user action leaves through
 * one of the callbacks.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Every constructor value is fixed for the instance except the contents of selectedPlan, a
 * MutableState, so a write from a plan card recomposes whatever read it, and the caller sees the
 * same value through the state it passed in.
 */
class PaywallBody(
    private val trialEligible: Boolean,
    private val accent: Color,
    private val badgeColor: Color,
    private val selectedPlan: MutableState<String>,
    private val isBusy: Boolean,
    private val onSubscribe: (String) -> Unit,
    private val errorMessage: String?,
    private val onRestore: () -> Unit,
    private val hasTrial: Boolean,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val openLegalLink: (HewyUrls.Stored) -> Unit,
) {
    /**
     * Lays out one column that fills the screen, keeps clear of system bars and cutouts through
     * safeDrawing insets, scrolls vertically, and centres sections that are each capped at 480dp
     * wide.
     */
    @Composable
            operator fun invoke() {
                val accent = accent
                // Modifier order matters here: the inset padding sits outside the scroll so bars
                // never overlap scrolled content, while the 24dp and 32dp padding comes after
                // verticalScroll and so scrolls along with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.safeDrawing)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 24.dp, vertical = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Brand mark + wordmark.
                    Column(
                        modifier = Modifier
                            .widthIn(max = 480.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        AppIcon(modifier = Modifier.padding(bottom = 6.dp))
                        Text(
                            text = "Nimbus",
                            style = MaterialTheme.typography.headlineMedium,
                            fontWeight = FontWeight.Bold,
                        )
                        // Per-plan price row: the yearly price with its savings badge.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The yearly and monthly prices both come from PaywallWords.price
                            // keyed by plan string, with trialEligible passed through; the yearly
                            // one shares a row with its badge.
                            Text(
                                text = PaywallWords.price("yearly", null, trialEligible),
                                color = accent,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The badge fills behind itself with badgeColor at 14% opacity and
                            // draws its text in full badgeColor; Compose clamps the 999dp corner
                            // radius to half the badge height, which gives a pill shape at any
                            // text size.
                            Text(
                                text = "2 months free",
                                modifier = Modifier
                                    .background(
                                        color = badgeColor.copy(alpha = 0.14f),
                                        shape = RoundedCornerShape(999.dp),
                                    )
                                    .padding(horizontal = 8.dp, vertical = 2.dp),
                                color = badgeColor,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                        // Monthly sits on its own line below the yearly row, with no badge.
                        Text(
                            text = PaywallWords.price("monthly", null, trialEligible),
                            color = accent,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Text(
                            text = "Plus tax where it applies.",
                            color = accent,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }

                    // Pitch bullets, each with its own icon.
                    Column(
                        modifier = Modifier
                            .widthIn(max = 480.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // PITCH_ICONS is read by the same index as PaywallWords.PITCH, so it must
                        // hold at least as many entries as there are pitch lines, or an
                        // IndexOutOfBoundsException is thrown during composition.
                        PaywallWords.PITCH.forEachIndexed { index, line ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(14.dp)
                            ) {
                                // A null content description leaves the icon out of accessibility
                                // services, so the text beside it carries the meaning.
                                Icon(
                                    imageVector = PITCH_ICONS[index],
                                    contentDescription = null,
                                    modifier = Modifier.size(22.dp),
                                    tint = badgeColor,
                                )
                                // The cast throws ClassCastException if a PITCH entry is not a
                                // String.
                                Text(
                                    text = line as String,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }

                    // Plan picker — tapping a card selects its plan.
                    Column(
                        modifier = Modifier
                            .widthIn(max = 480.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The plan key drives each card: the title (any key but yearly gets the
                        // monthly title), the terms from PaywallWords.cardTerms, the selection
                        // check by string equality, and the plan-yearly or plan-monthly test tag.
                        // If selectedPlan holds some other value, no card shows as selected, yet
                        // subscribe still sends that value.
                        listOf("yearly", "monthly").forEach { plan ->
                            PlanCard(
                                title = if (plan == "yearly") "Nimbus Yearly" else "Nimbus Monthly",
                                detail = PaywallWords.cardTerms(plan, null, trialEligible),
                                selected = selectedPlan.value == plan,
                                onClick = { selectedPlan.value = plan },
                                modifier = Modifier.testTag("plan-$plan"),
                            )
                        }
                    }

                    // Subscribe with the picked plan; disabled while busy.
                    Button(
                        onClick = { onSubscribe(selectedPlan.value) },
                        enabled = !isBusy,
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("subscribe"),
                        contentPadding = PaddingValues(vertical = 14.dp),
                    ) {
                        // While isBusy is true the label is replaced by a 20dp spinner and the
                        // button is disabled, so a second tap cannot call onSubscribe again until
                        // the caller rebuilds with isBusy false.
                        if (isBusy) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                        } else {
                            // The label follows trialEligible, not hasTrial; the skip button below
                            // uses hasTrial, so the two flags can disagree on one screen.
                            Text(if (trialEligible) "Start free trial" else "Subscribe now")
                        }
                    }
                    // Inline error line, shown only when there is one.
                    if (errorMessage != null) {
                        // errorMessage is a read-only property, so Kotlin smart-casts it to String
                        // here; it shows in the accent colour, like the prices.
                        Text(
                            text = errorMessage,
                            modifier = Modifier.fillMaxWidth(),
                            color = accent,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Restore purchases; disabled while busy.
                    FilledTonalButton(
                        onClick = onRestore,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isBusy,
                    ) { Text("Restore purchases") }

                    // Skip action; which callback runs depends on hasTrial.
                    TextButton(
                        onClick = if (hasTrial) onPrimaryAction else onSecondaryAction,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    ) { Text(if (hasTrial) "Continue without a trial" else "Not now") }

                    // Links footer — two small text buttons around a middot.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each legal link hands a HewyUrls.Stored constant to openLegalLink, and
                        // where the link opens is left to the caller.
                        TextButton(onClick = { openLegalLink(HewyUrls.Stored.TERMS_OF_USE) }) {
                            Text("Terms of Service")
                        }
                        Text(
                            text = "·",
                            color = accent,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        TextButton(onClick = { openLegalLink(HewyUrls.Stored.PRIVACY_POLICY) }) {
                            Text("Privacy")
                        }
                    }
                }
            }

}
