package ai.brametra.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A second set of fixed pieces of content that screens pass into button and menu slots, named by
 * the keys their callers use.
 */
object ComposableSingletonsOldKeysKt {
    // The back arrow that app bars take as their navigation icon.
    private val back: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    val `lambda$604667616`: @Composable () -> Unit = back
    val `lambda$1249624400`: @Composable () -> Unit = back
    val `lambda$1284853400`: @Composable () -> Unit = back
    val `lambda$1221699109`: @Composable () -> Unit = back
    val `lambda$1616709319`: @Composable () -> Unit = back
    val `_lambda$_831531992`: @Composable () -> Unit = back
    val `lambda$807803756`: @Composable () -> Unit = back

    // The button that opens a menu of more actions.
    private val more: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
    val moreButtonContent: @Composable () -> Unit = more
    val `_lambda$_1189504899`: @Composable () -> Unit = more

    // A snippet's menu.
    val `_lambda$_1772722706`: @Composable () -> Unit = { Text("Edit…") }
    val `lambda$825479589`: @Composable () -> Unit = { Text("Delete") }

    // An archived chat's menu.
    val `lambda$1747106190`: @Composable () -> Unit = { Text("Unarchive") }
    val `lambda$250699671`: @Composable () -> Unit = { Text("Delete") }

    // A link's menu.
    val `lambda$1997119322`: @Composable () -> Unit = { Text("Open") }
    val `lambda$2086499011`: @Composable () -> Unit = { Text("Copy") }

    // The servers screen's menu.
    val `lambda$161977074`: @Composable () -> Unit = { Text("Snippets") }
}
