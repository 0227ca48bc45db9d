/*
 * Renders one fixed piece of server-screen UI, an icon, a label or a dialog message, chosen by the
 * byte passed to the constructor. Each instance is a (Composer, Int) function: invoke decides from
 * the changed bits whether to run, then calls the stored content lambda with the same composer and
 * flags. Content reads only classId and the theme.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The server screens' composable lambdas that capture nothing, in one class;
 * `classId` picks which body runs.
 */
class ServerScreenLambda(private val classId: Byte) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = {
        when (classId.toInt()) {
            0 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            1 -> Text("At (HH:MM)")
            2 -> Text("New Schedule")
            3 -> Icon(Icons.Filled.Add, contentDescription = null)
            4 -> Icon(Icons.Filled.MoreVert, contentDescription = "More")
            5 -> Text("Run Now")
            6 -> Text("Edit…")
            7 -> Text("Open Last Run")
            8 -> Text("Delete…")
            9 -> Text("It won't run again. The chats it already ran stay.")
            10 -> Text("Name")
            11 -> Text("Folder")
            12 -> Text("What to do")
            13 -> Text("At (24-hour, HH:MM)")
            14 -> Text(
                "It's removed from this device. Nothing changes on " +
                    "the server, and this device's key stays installed there.",
            )
            // Ids 15, 24 and 25 emit nothing, so the slot they fill stays empty.
            15 -> {}
            16 -> Icon(Icons.Filled.MoreVert, contentDescription = "More")
            17 -> Icon(Icons.Filled.MoreVert, contentDescription = "More")
            // The error color is read from the current MaterialTheme when this composes.
            18 -> Text("Remove from This Server", color = MaterialTheme.colorScheme.error)
            19 -> {
                Text("Archived Chats")
            }
            20 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            21 -> Text("Unarchive")
            22 -> Text("Delete…")
            23 -> Text("Its transcript, approvals and any Repeat on it are deleted for good, on every device.")
            24 -> {}
            25 -> {}
            26 -> Icon(Icons.Outlined.AccountCircle, contentDescription = null)
            27 -> Text("Usage")
            28 -> Icon(Icons.Outlined.BarChart, contentDescription = null)
            else -> Icon(ComposeIcon.getVector(), contentDescription = "New")
        }
    }

    /**
     * With changed = 2, (2 and 3) is 2, so the first argument is false and the low bit is 0, which
     * lets the composer skip; changed = 0 passes true and runs content.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skip the body when nothing changed and the composer may skip.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // A composable lambda is compiled into a (Composer, Int) function.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, changed)
        } else {
            // Skipping jumps past this group, so what was composed before is kept.
            composer.skipToGroupEnd()
        }
    }

}
