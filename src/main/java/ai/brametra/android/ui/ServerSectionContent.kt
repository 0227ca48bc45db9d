/*
 * Maps an integer kind to a composable lambda for one section of a server screen. The branches
 * only capture model and server, and nothing is drawn until the caller invokes the result. Any
 * kind outside 0 to 13, including negatives, falls back to InstallKeyBanner.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.runtime.Composable

/** Composable content for one part of a server's screen, picked by [kind]. */
fun serverSectionContent(
    model: AppModel,
    server: Server,
    kind: Int,
): @Composable () -> Unit =
    when (kind) {
        0 -> @Composable { VpnSection(model, server) }
        // Several kinds share one section: 1 and 2, 5 to 7, 8 and 12, 10 and 11, and 3 and 13.
        1 -> @Composable { AccessSection(model, server) }
        2 -> @Composable { AccessSection(model, server) }
        3 -> @Composable { InstallKeyBanner(model, server) }
        4 -> @Composable { ServerLogIn(model, server) }
        5 -> @Composable { InstalledSection(model, server) }
        6 -> @Composable { InstalledSection(model, server) }
        7 -> @Composable { InstalledSection(model, server) }
        8 -> @Composable { LogInWithPassword(model, server) }
        9 -> @Composable { Details(model, server) }
        10 -> @Composable { RemoveHewyButton(model, server) }
        11 -> @Composable { RemoveHewyButton(model, server) }
        12 -> @Composable { LogInWithPassword(model, server) }
        13 -> @Composable { InstallKeyBanner(model, server) }
        else -> @Composable { InstallKeyBanner(model, server) }
    }
