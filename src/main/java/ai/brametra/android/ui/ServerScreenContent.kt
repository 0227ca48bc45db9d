package ai.brametra.android.ui

import ai.brametra.android.ui.AppIcons.add
import ai.brametra.android.ui.AppIcons.arrowBack
import ai.brametra.android.ui.AppIcons.key
import ai.brametra.android.ui.AppIcons.moreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Composable lambdas hoisted to file scope; none of them captures state.
internal val ServerScreenContent: @Composable () -> Unit = {
    // Back
    Icon(arrowBack, "Back")
}

internal val ServerScreenContent0: @Composable () -> Unit = {
    // New Schedule
    Text("New Schedule")
}

internal val ServerScreenContent1: @Composable () -> Unit = {
    // At (24-hour, HH:MM)
    Text("At (24-hour, HH:MM)")
}

internal val ServerScreenContent2: @Composable () -> Unit = {
    // At (HH:MM)
    Text("At (HH:MM)")
}

internal val ServerScreenContent3: @Composable () -> Unit = {
    // Folder
    Text("Folder")
}

internal val ServerScreenContent4: @Composable () -> Unit = {
    // Archived Chats
    Text("Archived Chats")
}

internal val ServerScreenContent5: @Composable () -> Unit = {
    // Delete…
    Text("Delete\u2026")
}

internal val ServerScreenContent6: @Composable () -> Unit = {
    // Repeat This Chat
    Text("Repeat This Chat")
}

internal val ServerScreenContent7: @Composable () -> Unit = {
    // Run Now
    Text("Run Now")
}

internal val ServerScreenContent8: @Composable () -> Unit = {
    // Delete dialog body for a schedule
    Text("It won't run again. The chats it already ran stay.")
}

internal val ServerScreenContent9: @Composable () -> Unit = {
    // New Chat…
    Text("New Chat\u2026")
}

internal val ServerScreenContent10: @Composable () -> Unit = {
    // Each time, send
    Text("Each time, send")
}

internal val ServerScreenContent11: @Composable () -> Unit = {
    // This Phone
    Text("This Phone")
}

internal val ServerScreenContent12: @Composable () -> Unit = {
    // Snippets
    Text("Snippets")
}

/**
 * This has the same content as ServerScreenContent and ServerScreenContent21. Kotlin lambdas
 * compare by identity, so these three are never equal to each other.
 */
internal val ServerScreenContent13: @Composable () -> Unit = {
    // Back
    Icon(arrowBack, "Back")
}

internal val ServerScreenContent14: @Composable () -> Unit = {
    // Edit…
    Text("Edit\u2026")
}

internal val ServerScreenContent15: @Composable () -> Unit = {
    // Unarchive
    Text("Unarchive")
}

internal val ServerScreenContent16: @Composable () -> Unit = {
    // Name
    Text("Name")
}

internal val ServerScreenContent17: @Composable () -> Unit = {
    // Draws nothing
}

internal val ServerScreenContent18: @Composable () -> Unit = {
    // Schedules
    Text("Schedules")
}

internal val ServerScreenContent19: @Composable () -> Unit = {
    // Open Last Run
    Text("Open Last Run")
}

internal val ServerScreenContent20: @Composable () -> Unit = {
    // Delete dialog body for a chat
    Text("Its transcript, approvals and any Repeat on it are deleted for good, on every device.")
}

internal val ServerScreenContent21: @Composable () -> Unit = {
    // Back
    Icon(arrowBack, "Back")
}

/**
 * The same text as ServerScreenContent5, but held in a separate lambda object.
 */
internal val ServerScreenContent22: @Composable () -> Unit = {
    // Delete…
    Text("Delete\u2026")
}

internal val ServerScreenContent23: @Composable () -> Unit = {
    // What to do
    Text("What to do")
}

internal val ServerScreenContent24: @Composable () -> Unit = {
    // Keys
    Icon(key, "Keys")
}

/**
 * A null content description makes accessibility services treat this icon as decorative, so any
 * spoken label has to come from the control that hosts it.
 */
internal val ServerScreenContent25: @Composable () -> Unit = {
    // Add, without a content description
    Icon(add, null)
}

internal val ServerScreenContent26: @Composable () -> Unit = {
    // Delete dialog body for a server
    Text("It's removed from this device. Nothing changes on the server, and this device's key stays installed there.")
}

internal val ServerScreenContent27: @Composable () -> Unit = {
    // More
    Icon(moreVert, "More")
}

internal val ServerScreenContent28: @Composable () -> Unit = {
    // More
    Icon(moreVert, "More")
}
