/*
 * Renders one fixed piece of Compose UI, either a text label or a Material icon, chosen by a byte
 * code given when the object is built. Callers construct an instance with a code and then invoke
 * it like a function from inside a composition. No state is kept between calls, so each instance
 * renders the same element every time. Any code without its own branch falls back to a small close
 * icon.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.MoveUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * classId is fixed for the life of the instance and is read only by invoke, so changing what an
 * instance shows means building a new one.
 */
class SyncPausedLambda(private val classId: Byte) {
    @Composable
    operator fun invoke() {
        // Branches are not in numeric order, but each value is distinct, so order never changes
        // the result. Several codes give identical output: 1 and 21 both show the More icon, and 4
        // and 27 both show "Name". Editing one branch leaves its twin unchanged.
        when (classId) {
            1.toByte() -> {
                val MoreVert: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.MoreVert
                Icon(MoreVert, contentDescription = "More")
            }
            12.toByte() -> Text("Terminals")
            21.toByte() -> {
                val MoreVert: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.MoreVert
                Icon(MoreVert, contentDescription = "More")
            }
            4.toByte() -> Text("Name")
            15.toByte() -> Text("Close this terminal?")
            8.toByte() -> Text("Search")
            20.toByte() -> {
                val Close: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Close
                Icon(Close, contentDescription = "Close Terminal")
            }
            17.toByte() -> {
                val Add: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Add
                // A null contentDescription marks the icon as decorative, so accessibility
                // services do not announce it. The same applies to the icons for codes 10 and 24.
                Icon(Add, null)
            }
            10.toByte() -> {
                val Add: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Add
                Icon(Add, null)
            }
            11.toByte() -> {
                val ArrowBack: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.ArrowBack
                Icon(ArrowBack, contentDescription = "Back")
            }
            9.toByte() -> Text("Add Snippet for This Server\u2026")
            14.toByte() -> Text("Couldn't close it")
            26.toByte() -> Text("Rename Terminal")
            3.toByte() -> Text("Delete")
            6.toByte() -> Text("Note")
            16.toByte() -> Text("New Terminal")
            2.toByte() -> Text("Edit\u2026")
            22.toByte() -> Text("Rename")
            28.toByte() -> Text("A program is running in this terminal. Close it?")
            23.toByte() -> Text("Move to Server")
            25.toByte() -> {
                val Close: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Close
                Icon(Close, contentDescription = "Dismiss")
            }
            0.toByte() -> Text("Master password")
            19.toByte() -> Text("Close Terminal")
            27.toByte() -> Text("Name")
            5.toByte() -> Text("Command")
            7.toByte() -> Text("Optional")
            13.toByte() -> {
                val ArrowBack: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.ArrowBack
                Icon(ArrowBack, contentDescription = "Back")
            }
            24.toByte() -> {
                val MoveUp: androidx.compose.ui.graphics.vector.ImageVector = Icons.Outlined.MoveUp
                Icon(MoveUp, null)
            }
            18.toByte() -> {
                val ArrowBack: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.ArrowBack
                Icon(ArrowBack, contentDescription = "Back")
            }
            else -> {
                val Close: androidx.compose.ui.graphics.vector.ImageVector = Icons.Filled.Close
                Icon(
                    Close,
                    contentDescription = "Not Now",
                    modifier = Modifier.size(18.0f.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
