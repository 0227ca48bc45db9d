/*
 * Renders the purchase button's content as a centred column with a title and a price line. The
 * plan is read from a MutableState during composition, so writing that state recomposes this
 * content with the other price.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

class PaywallPriceLambda(
    val isOpening: Boolean,
    val hasFreeTrial: Boolean,
    val selectedPlan: MutableState<String>
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skip recomposition when nothing relevant changed
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
            composer.skipToGroupEnd()
            return
        }
        callComposable(composer, 0) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // isOpening wins over the trial flag, so an opening purchase always shows the ellipsis
            // title.
            Text(text = if (isOpening) "Opening\u2026" else if (hasFreeTrial) "Try It Free" else "Subscribe", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            val price = if (selectedPlan.value == "yearly") "US\$99/year" else "US\$9.99/month"
            // With a trial and the yearly plan, this reads "2 weeks free, then US$99/year".
            Text(text = if (hasFreeTrial) "2 weeks free, then $price" else price, style = MaterialTheme.typography.labelMedium)
        }
        }
    }
}
