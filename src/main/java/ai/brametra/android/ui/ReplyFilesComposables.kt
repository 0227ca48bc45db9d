package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** While a pulled file downloads: determinate once progress is known. */
@Composable
internal fun ReplyFileProgress(host: String, progress: MutableState<Float?>) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        Text(host)
        // Read once so the test and the bar's lambda see the same value. Null means the size isn't
        // known yet.
        val value = progress.value
        if (value != null) {
            LinearProgressIndicator({ value }, modifier = Modifier.fillMaxWidth())
        } else {
            // With no fraction to show, the bar runs indeterminately.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}

/** Label for the port: on the remote host, or on this phone. */
@Composable
internal fun ReplyPortLabel(host: String, mode: MutableState<String>) =
    if (mode.value == "remote") Text("Port on $host") else Text("Port on this phone")

/** Label for the host, as seen from this phone or from the remote host. */
@Composable
internal fun ReplyHostLabel(host: String, mode: MutableState<String>) =
    if (mode.value == "remote") Text("Host, as this phone sees it") else Text("Host, as $host sees it")

/** A check mark on the selected option; an empty box of the same size
 *  otherwise, so the label never moves. */
@Composable
internal fun ReplySelectedMark(host: String, mode: MutableState<String>) {
    val mark = if (mode.value.equals(host, ignoreCase = true)) Modifier.size(24.dp)
    else Modifier.size(24.dp)
    // The match ignores case. The empty box is the icon's 24 dp, so selected and unselected rows
    // line up.
    if (mode.value.equals(host, ignoreCase = true)) Icon(Icons.Filled.Check, contentDescription = "Selected") else Box(mark)
}
