/*
 * Builds the content of the subscribe button's row: a centered column with an action title above
 * the card terms. The title depends only on the opening and trial flags, and the terms text is
 * built from the price held in priceState.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

/** Label of the subscribe button: the action title above the card terms. */
internal fun paywallLambda20(opening: Boolean, trial: Boolean, priceState: MutableState<Any?>): @Composable RowScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Opening takes precedence over trial, so opening=true with trial=true still shows
        // "Opening…".
        Text(
            text = if (opening) "Opening…" else
                if (trial) "Try It Free" else "Subscribe",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        // priceState must hold a String here, or the cast throws when this recomposes.
        Text(
            text = PaywallWords.cardTerms(priceState.value as String, null, trial),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
