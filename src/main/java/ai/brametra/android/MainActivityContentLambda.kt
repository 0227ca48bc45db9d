package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Appearance
import ai.brametra.android.ui.*

import android.content.res.Configuration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// kind 0: themed root, 1: gated content with its banners, 2: navigation behind the gate
class MainActivityContentLambda(
    val model: AppModel,
    val activity: MainActivity,
    val kind: Byte,
) {
    @Composable
    operator fun invoke() {
        // Each kind nests the next: 0 supplies theme and locals, then composes 1, which composes 2
        // inside the gate.
        when (kind.toInt()) {
            0 -> {
                val appearance = model.appearance
                val mode by appearance.mode.collectAsStateWithLifecycle()
                val dark =
                    when (mode) {
                        // System mode follows the night bit of the current configuration, so a
                        // configuration change flips dark without a stored mode change.
                        Appearance.Mode.System ->
                            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                                Configuration.UI_MODE_NIGHT_YES
                        Appearance.Mode.Light -> false
                        Appearance.Mode.Dark -> true
                    }
                // Keyed on dark so the status bar icons are reset only when dark changes; light
                // icons are used whenever the theme is not dark.
                LaunchedEffect(dark) {
                    val window = activity.window
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !dark
                }
                val plainIcons by appearance.plainChatIcons.collectAsStateWithLifecycle()
                val looks = model.chatLooks.looks.collectAsStateWithLifecycle()
                val wrens =
                    if (plainIcons) {
                        // Plain icons provide null to LocalChatWrens.
                        null
                    } else {
                        val current = model.wren
                        // Keyed on the State object, not its value; the lambda reads looks.value
                        // on each call, so it sees the latest map without being recreated.
                        val lookup =
                            remember(looks, model) {
                                { connection: String, conversation: String ->
                                    looks.value[key(connection, conversation)]
                                }
                            }
                        val fallback =
                            remember(model) {
                                MainActivityLookupLambda(model, 0)
                            }
                        ChatWrens(current, lookup, fallback)
                    }
                val lookup =
                    remember(model) {
                        MainActivityLookupLambda(model, 1)
                    }
                HewyTheme(dark) {
                    CompositionLocalProvider(
                        LocalChatWrens provides wrens,
                        LocalPeerChat provides lookup,
                    ) {
                        MainActivityContentLambda(model, activity, 1)()
                    }
                }
            }
            1 -> {
                Gated(model) {
                    MainActivityContentLambda(model, activity, 2)()
                }
                // These are composed outside Gated's content lambda, so they are composed whether
                // or not the gate shows its content.
                KeyRequestBanner(model)
                AddToAccountPrompt(model)
                CrashReportPrompt()
                RequiredUpdate(model)
            }
            else -> HewyNavigation(model, activity.opening)
        }
    }
}
