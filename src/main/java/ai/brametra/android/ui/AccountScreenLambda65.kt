/*
 * Draws the Appearance controls: one segmented row picks the theme mode from every Mode entry, and
 * another switches chat icons between Wrens and Bubbles. AppearanceSection reads both settings as
 * lifecycle-aware state and hands their values and setters to AccountScreenLambda65, which only
 * draws the rows and reports taps. The stored flag means plain icons, so the section inverts it on
 * the way in and on the way out.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Appearance.Mode
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Keeps no state of its own, so the highlighted buttons change only after a setter runs and the
 * caller recomposes with new values.
 */
private class AccountScreenLambda65(
    private val currentMode: Mode,
    private val onModeSelected: (Mode) -> Unit,
    private val wrensEnabled: Boolean,
    private val onWrensSelected: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val mode = currentMode
        val onModeChange = onModeSelected
        val wrens = wrensEnabled
        val onWrensChange = onWrensSelected
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // Each enum entry becomes a button in declaration order, labelled with its name;
            // itemShape takes the index and the entry count so that only the end buttons get the
            // outer rounded corners.
            Mode.entries.forEachIndexed { index, item ->
                SegmentedButton(
                    selected = mode == item,
                    onClick = { onModeChange(item) },
                    shape = SegmentedButtonDefaults.itemShape(index, Mode.entries.size),
                    label = { Text(item.name) },
                )
            }
        }
        Text(
            "System follows the phone's dark mode, including a schedule from sunset to sunrise.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text("Chat icons", style = MaterialTheme.typography.labelLarge)
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // Exactly one of the two buttons is selected, because this one follows wrens and the
            // other follows its negation.
            SegmentedButton(
                selected = wrens,
                onClick = { onWrensChange(true) },
                shape = SegmentedButtonDefaults.itemShape(0, 2),
                label = { Text("Wrens") },
            )
            SegmentedButton(
                selected = !wrens,
                onClick = { onWrensChange(false) },
                shape = SegmentedButtonDefaults.itemShape(1, 2),
                label = { Text("Bubbles") },
            )
        }
        Text(
            "Wrens give each chat its own pixel wren; Bubbles shows chats as before. Looks stay saved either way.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

}

/** The account screen's Appearance section: the theme mode and the chat icons, kept by [Appearance]. */
@Composable
fun AppearanceSection(model: AppModel) {
    val appearance = model.appearance
    val mode by appearance.mode.collectAsStateWithLifecycle()
    val plainIcons by appearance.plainChatIcons.collectAsStateWithLifecycle()
    GroupHeader("Appearance")
    // The flag is inverted in both directions: tapping Wrens calls setPlainChatIcons(false),
    // plainIcons becomes false, and the row is redrawn with wrensEnabled true.
    AccountScreenLambda65(mode, appearance::setMode, !plainIcons) { wrens -> appearance.setPlainChatIcons(!wrens) }()
}
