package ai.brametra.android.ui

import ai.brametra.android.model.NotificationMute
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The mute menu, written from its callers (`ServersScreenLambda52`'s `QrCodes.MuteMenu`, its restart
 * `MuteViewsKt$$ExternalSyntheticLambda6`) and its body (`MuteViewsKt$$ExternalSyntheticLambda5`
 * kind 0): while [muted], when the mute ends ([title]) and Unmute ([onUnmute]); else one item a
 * [NotificationMute.Choice], in their order, handed to [onSelect].
 */
@Composable
fun QrCodes.MuteMenu(
    expanded: Boolean,
    muted: Boolean,
    onDismiss: () -> Unit,
    onSelect: (NotificationMute.Choice) -> Unit,
    onUnmute: () -> Unit,
    title: String?,
) = HewyMenu(expanded, onDismiss) {
    if (muted) {
        if (title != null) DropdownMenuItem({ Text(title) }, {}, Modifier.testTag("mute-ends"))
        DropdownMenuItem({ Text("Unmute") }, onUnmute)
    } else {
        for (choice in NotificationMute.Choice.entries) {
            DropdownMenuItem({
                Text(
                    when (choice) {
                        NotificationMute.Choice.Hour -> "For an Hour"
                        NotificationMute.Choice.UntilTomorrow -> "Until Tomorrow"
                        NotificationMute.Choice.Indefinitely -> "Until Unmuted"
                    },
                )
            }, { onSelect(choice) })
        }
    }
}
