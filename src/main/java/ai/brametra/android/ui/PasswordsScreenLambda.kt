/*
 * Shows the saved passwords screen body inside the scaffold padding: an empty-state message,
 * worded by whether saving is enabled, or a lazy list with one row per password. The list rows
 * share the forgetting state. SizedLayoutMeasure is a measure function that limits a child to
 * sizes held in int states.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.LazyColumn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

// Body of the passwords screen: an empty state when nothing is saved, otherwise one list item
// per saved password.
internal class PasswordsScreenLambda(
    private val passwords: List<SavedPasswordRow>,
    private val forgetting: MutableState<SavedPasswordRow?>,
    private val savingEnabled: Boolean,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        if (passwords.isEmpty()) {
            QrCodes.EmptyState(
                "No saved passwords",
                if (savingEnabled) {
                    "A password you type to log in to a server is saved here, for your devices to use until their own keys are installed."
                } else {
                    "Saving server passwords is off."
                },
                Modifier.padding(padding),
            )
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Each row gets the whole list plus its index, and kind 0 makes the item content
                // treat them as saved password rows.
                items(passwords.size) { index ->
                    PasswordsItemContent(passwords, forgetting, 0.toByte())(this, index)
                }
            }
        }
    }
}

// Measures the content at the stored width when fixedWidth is set (otherwise within the incoming
// width bounds) and caps its height at the stored height.
internal class SizedLayoutMeasure(
    private val fixedWidth: Boolean,
    private val width: MutableIntState,
    private val height: MutableIntState,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // constrainWidth and constrainHeight clamp the stored sizes into the incoming bounds, so
        // the copied constraints never get a minimum above their maximum; for example a stored
        // width of 500 under a maximum of 400 becomes 400.
        val constrainedWidth = constraints.constrainWidth(width.intValue)
        val constrainedHeight = constraints.constrainHeight(height.intValue)
        // With fixedWidth, minimum and maximum both become the clamped width, forcing that exact
        // width; without it the incoming width range passes through unchanged, while the minimum
        // height is always kept.
        val minWidth = if (fixedWidth) constrainedWidth else constraints.minWidth
        val maxWidth = if (!fixedWidth) constraints.maxWidth else constrainedWidth
        val placeable = measurable.measure(
            constraints.copy(
                minWidth = minWidth,
                maxWidth = maxWidth,
                maxHeight = constrainedHeight,
            )
        )
        // The layout takes the placeable's own size and puts it at the start corner, which
        // placeRelative mirrors in right-to-left layouts.
        return scope.layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }
}
