/*
 * Shows a notice for a route that needs a port forward, naming the forwarded port and the server,
 * with a button inside it that turns the forward on. One class fills both roles: the notice
 * instance builds a second instance with saveId 1 as the notice's content. That instance remembers
 * a TurnOnForwardAction, built from the shared loading and progress states, and uses it as the
 * button's click.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lan
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.CoroutineScope

/**
 * Notice for a page that opens through a port forward ([saveId] 0), or the button
 * under it that turns the forward on (any other [saveId]).
 */
class PortForwardNotice(
    private val route: Route,
    private val name: String,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val askedUrl: String,
    private val model: AppModel,
    private val progressState: MutableState<Float>,
    private val progressState2: MutableState<Float>,
    private val saveId: Int,
) {

    @Composable
    operator fun invoke() {
        if (saveId == 0) {
            // This cast throws if saveId is 0 but the route is not Route.NeedsForward.
            val forward = route as Route.NeedsForward
            PageNotice(
                Icons.Outlined.Lan,
                "Opens through a port forward",
                "localhost:${forward.port} on $name is reached through a forward " +
                    "from this phone to its port ${forward.port}. Turn it on to open the page.",
            ) {
                PortForwardNotice(
                    route, name, scope, loadingState, askedUrl, model, progressState, progressState2, 1,
                )()
            }
        } else {
            // The keys leave out both progress states, so swapping either one alone keeps the old
            // action.
            val onClick = remember(scope, loadingState, askedUrl, model, name, route) {
                TurnOnForwardAction(
                    route, askedUrl, scope, progressState, name, model, loadingState, progressState2,
                )
            }
            Button(
                onClick = onClick,
                modifier = Modifier.testTag("forward-turn-on"),
            ) { Text("Turn on") }
        }
    }
}
