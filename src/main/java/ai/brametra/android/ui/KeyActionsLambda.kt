/*
 * Holds fixed Compose icons and text labels as lambda values for the key and forward screens, to
 * be passed into slots such as titles, text-field labels, menu items and navigation icons. Each
 * val is created once, when the object is first used, so every caller gets the same lambda
 * instance.
 */
package ai.brametra.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed icons and labels used by the key and forward screens and their dialogs.
 */
internal object KeyActionsLambdas {
    /**
     * The "More" content description is what screen readers announce for this overflow icon, since
     * it carries no visible text.
     */
    val moreIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, "More") }

    val backIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, "Back") }

    val pathLabel: @Composable () -> Unit = { Text("Path") }

    /**
     * A null content description marks the icon as decorative, so screen readers skip it. Use this
     * only where a nearby label already names the action.
     */
    val backIconNoDescription: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, null) }

    val folderIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Folder, null) }

    val forwardsTitle: @Composable () -> Unit = { Text("Forwards") }

    val nameLabel: @Composable () -> Unit = { Text("Name") }

    val webAdminLabel: @Composable () -> Unit = { Text("Web admin") }

    val portLabel: @Composable () -> Unit = { Text("Port") }

    /**
     * This uses the same icon and description as backIcon and keysBackIcon, but each is a separate
     * val, so changing one leaves the others as they are.
     */
    val forwardBackIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, "Back") }

    val newForwardTitle: @Composable () -> Unit = { Text("New Forward") }

    /**
     * This is decorative like addKeyIcon, so whatever element contains it must supply its own
     * accessible label.
     */
    val addForwardIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, null) }

    val forwardMoreIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, "More") }

    /**
     * The trailing ellipsis is the single "…" character, the same one used by renameItem and
     * exportPrivateKeyItem.
     */
    val editItem: @Composable () -> Unit = { Text("Edit…") }

    val deleteItem: @Composable () -> Unit = { Text("Delete") }

    val sudoPasswordLabel: @Composable () -> Unit = { Text("Password for sudo") }

    val renameKeyTitle: @Composable () -> Unit = { Text("Rename Key") }

    val renameNameLabel: @Composable () -> Unit = { Text("Name") }

    val passphraseLabel: @Composable () -> Unit = { Text("Passphrase") }

    val renameItem: @Composable () -> Unit = { Text("Rename…") }

    val exportPrivateKeyItem: @Composable () -> Unit = { Text("Export Private Key…") }

    val deleteKeyItem: @Composable () -> Unit = { Text("Delete Key…") }

    val sshKeysTitle: @Composable () -> Unit = { Text("SSH Keys") }

    val keysBackIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, "Back") }

    val addKeyTitle: @Composable () -> Unit = { Text("Add Key") }

    val addKeyIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, null) }

    /**
     * The whole sentence is one string, so any line wrapping comes only from the Text layout.
     */
    val keyGoneText: @Composable () -> Unit = {
        Text("The private key no longer exists anywhere: the device that made it was reset or removed. It's on no server, and it goes from all your devices.")
    }

    val privateKeyLabel: @Composable () -> Unit = { Text("Private key") }

    val optionalPassphraseLabel: @Composable () -> Unit = { Text("Passphrase, if it has one") }

    val importNameLabel: @Composable () -> Unit = { Text("Name") }
}
