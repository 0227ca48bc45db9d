package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The fixed pieces of content that screens pass into button, menu, field and list slots, named
 * by the keys their callers use (callers also spelt this holder ComposableSingletons$OldKeysKt
 * and ChatPartsKt; the same keys turn up under each). A button label that the shared labels hold
 * ([ComposableSingletonsCommonKtExternalSyntheticLambda0]) is drawn from there.
 */
object ComposableSingletonsCommonKt {
    // The shared label with this id, laid out in the button's row.
    private fun label(id: Int): @Composable RowScope.() -> Unit = {
        with(ComposableSingletonsCommonKtExternalSyntheticLambda0(id.toByte())) { Content() }
    }

    // "Change Folder…", under the folder an agent works in.
    val `lambda$589471491`: @Composable RowScope.() -> Unit = label(3)

    // "API Keys…", above the note that changing a key restarts the agent.
    val `lambda$856645313`: @Composable RowScope.() -> Unit = label(4)
    val `lambda$1168134605`: @Composable RowScope.() -> Unit = label(4)

    // "Done", closing the find bar, and as the key screen's primary button.
    val `_lambda$_313228713`: @Composable RowScope.() -> Unit = label(17)
    val primaryButtonLabel: @Composable RowScope.() -> Unit = label(17)

    // "Cancel", stopping the job a dialog waits on.
    val `lambda$1748517053`: @Composable RowScope.() -> Unit = label(1)

    // "Dismiss", for a notice the model shows.
    val dismissButtonContent: @Composable RowScope.() -> Unit = label(12)

    val `_lambda$_1230053524`: @Composable RowScope.() -> Unit = { Text("Sign Out") }
    val `lambda$1759177920`: @Composable RowScope.() -> Unit = { Text("Make a New Code") }
    val `lambda$1847171190`: @Composable RowScope.() -> Unit = { Text("Add") }
    val `lambda$673718111`: @Composable RowScope.() -> Unit = { Text("Add") }

    // The chat's menu.
    val `lambda$559619679`: @Composable () -> Unit = { Text("Chat Settings") }
    val `_lambda$_436380230`: @Composable () -> Unit = { Text("Find") }
    val `_lambda$_2011961588`: @Composable () -> Unit = { Text("Look…") }
    val `_lambda$_208363214`: @Composable () -> Unit = { Text("Mark Unread") }
    val `lambda$1206151731`: @Composable () -> Unit = { Text("Select") }
    val `_lambda$_1674300620`: @Composable () -> Unit = { Text("Goal…") }
    val `_lambda$_311208136`: @Composable () -> Unit = { Text("Move to Folder…") }
    val `lambda$1103306809`: @Composable () -> Unit = { Text("Archive") }
    val `_lambda$_536345483`: @Composable () -> Unit = { Text("Delete…") }

    // A saved item's menu.
    val `lambda$1554029057`: @Composable () -> Unit = { Text("Edit…") }
    val `_lambda$_97959624`: @Composable () -> Unit = { Text("Delete") }

    // The passphrase an exported key is sealed with.
    val `_lambda$_1751729717`: @Composable () -> Unit = { Text("Passphrase") }
    val `_lambda$_167359720`: @Composable RowScope.() -> Unit = { Text("Export") }

    // A schedule's prompt and time.
    val `lambda$782877123`: @Composable () -> Unit = { Text("Prompt") }
    val `lambda$330796209`: @Composable () -> Unit = { Text("Time") }

    // The fields of a new API key.
    val `_lambda$_1088659160`: @Composable () -> Unit = { Text("API key") }
    val `lambda$1323374545`: @Composable () -> Unit = { Text("Label") }

    // The goal form's fields.
    val `lambda$2022039803`: @Composable () -> Unit = { Text("Goal") }
    val `lambda$818693988`: @Composable () -> Unit = { Text("Time limit") }

    // The find bar: its field and the buttons to the previous and next match.
    val `_lambda$_413299947`: @Composable () -> Unit = { Text("Find") }
    val `lambda$294393976`: @Composable () -> Unit = { Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Previous") }
    val `lambda$2027003631`: @Composable () -> Unit = { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Next") }

    // The back arrow that app bars take as their navigation icon.
    private val back: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    val `_lambda$_1947167586`: @Composable () -> Unit = back
    val `_lambda$_1675917808`: @Composable () -> Unit = back
    val `lambda$985159239`: @Composable () -> Unit = back
    val `_lambda$_1303987570`: @Composable () -> Unit = back
    val `_lambda$_1839267788`: @Composable () -> Unit = back
    val `_lambda$_1868268824`: @Composable () -> Unit = back
    val `lambda$1539103580`: @Composable () -> Unit = back
    val `lambda$1420904516`: @Composable () -> Unit = back
    val `_lambda$_2040715146`: @Composable () -> Unit = back
    val `lambda$2122296123`: @Composable () -> Unit = back

    val `lambda$604667616`: @Composable () -> Unit = back
    val `_lambda$_1249624400`: @Composable () -> Unit = back
    val `_lambda$_1284853400`: @Composable () -> Unit = back
    val `lambda$1221699109`: @Composable () -> Unit = back
    val `_lambda$_1616709319`: @Composable () -> Unit = back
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

    // A list still loading.
    val `lambda$1665602459`: @Composable LazyItemScope.() -> Unit = { Busy("Loading…") }

    // The app's name and version on the device screen, selectable for a report.
    val `lambda$204197953`: @Composable () -> Unit = {
        val context = androidx.compose.ui.platform.LocalContext.current
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        Labeled("App", "Hewy ${info.versionName} (${androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info)})")
    }

    // The sign-in-again panel's button (SnippetViewsLambda54).
    val `lambda$88011454`: @Composable RowScope.() -> Unit = { Text("Sign In Again") }

    // The sudo password field of a setup step (PaywallLambda29 kind 2).
    val `lambda$2074254425`: @Composable () -> Unit = { Text("Password") }

    // The agent capsule menu's close button, and the same where driving anywhere is offered
    // (AgentButtonLambda).
    val `lambda$1621609562`: @Composable RowScope.() -> Unit = { Text("Close") }
    val `_lambda$_1188827197`: @Composable RowScope.() -> Unit = { Text("Not Now") }

    // The buttons and fields of PageScreensLambda's dialogs and forms.
    val `lambda$2102892441`: @Composable RowScope.() -> Unit = { Text("Remove") }
    val `lambda$652657472`: @Composable RowScope.() -> Unit = { Text("Save") }
    val `lambda$1164312310`: @Composable RowScope.() -> Unit = { Text("Continue") }
    val `_lambda$_24111075`: @Composable RowScope.() -> Unit = { Text("OK") }
    val `_lambda$_1418505390`: @Composable () -> Unit = { Text("Optional") }

    // The cap that opens the snippets menu, at the start of the snippet bar.
    val `lambda$79076328`: @Composable RowScope.() -> Unit = { Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Snippets") }
}
