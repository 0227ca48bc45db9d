package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One holder for shared widgets and small helpers, reached as QrCodes.X by many screens. The
 * widgets hand on to the top-level ones of the same name.
 */
object QrCodes {
    @Composable
    fun EmptyState(title: String, message: String, modifier: Modifier = Modifier, action: (@Composable () -> Unit)? = null) =
        ai.brametra.android.ui.EmptyState(title, message, modifier, action)

    @JvmStatic
    @Composable
    fun ShowAll(title: String, text: String, maxLines: Int = 12, copyable: Boolean = true) =
        ai.brametra.android.ui.ShowAll(title, text, maxLines, copyable)

    @Composable
    fun SharingRow(label: String, on: Boolean = true) = ai.brametra.android.ui.SharingRow(label, on)

    @Composable
    fun SettingRow(title: String, detail: String, checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) =
        ai.brametra.android.ui.SettingRow(title, detail, checked, enabled, onChange)

    @Composable
    fun GroupHeader(text: String) = ai.brametra.android.ui.GroupHeader(text)

    @Composable
    fun ServersScreen(
        model: ai.brametra.android.model.AppModel, onAdd: () -> Any?, onInfo: (String) -> Any?, onChat: (String, String) -> Any?,
        onAccount: () -> Any?, onKeys: () -> Any?, onSnippets: () -> Any?, onNewChat: (String) -> Any?, onDevice: () -> Any?,
        onUsage: () -> Any?, onApiKeys: () -> Any?, onPasswords: () -> Any?, onConnections: () -> Any?,
        onTerminal: (String, String) -> Any?, onServerAction: (String, String) -> Any?, selectedId: String?, onAccess: () -> Any?,
        onPage: (String, String) -> Any?,
    ) = ai.brametra.android.ui.ServersScreen(
        model, onAdd, onInfo, onChat, onAccount, onKeys, onSnippets, onNewChat, onDevice, onUsage, onApiKeys,
        onPasswords, onConnections, onTerminal, onServerAction, selectedId, onAccess, onPage,
    )

    /** [ListDetail] for compiled-level callers: the two panes come as composable lambdas. */
    fun ListDetail(list: (Composer, Int) -> Any?, detail: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.ListDetail({ list(currentComposer, 0) }, { detail(currentComposer, 0) }) }

    /** Opens or closes a menu held in state. */
    fun setMenuExpanded(menu: MutableState<Boolean>, expanded: Boolean) {
        menu.value = expanded
    }

    /** Whether the add-key dialog imports a key rather than generating one. */
    fun `AddKeyDialog$lambda$1`(importing: State<Boolean>): Boolean = importing.value

    fun keyType(algorithm: String): String = ai.brametra.android.ui.keyType(algorithm)

    @Composable
    fun Picker(title: String, options: List<Pair<String, String>>, selected: String?, onPick: (String) -> Unit) =
        ai.brametra.android.ui.Picker(title, options, selected, onPick)

    /**
     * How often a schedule runs, in lower-case words: "daily at 09:00", "every Monday at 09:00",
     * "every hour"; a missing "every" or an unknown kind reads "on a schedule".
     */
    fun phrase(every: JsonObject?): String {
        if (every == null) return "on a schedule"
        fun text(name: String): String? = (every[name] as? JsonPrimitive)?.contentOrNull
        val time = text("time").orEmpty()
        return when (text("kind")) {
            "daily" -> "daily at $time"
            "weekdays" -> "on weekdays at $time"
            "weekly" -> "every ${text("weekday").orEmpty().replaceFirstChar { it.uppercase() }} at $time"
            "monthly" -> "monthly on day ${text("day")} at $time"
            "hourly" -> {
                val minute = text("minute")?.toIntOrNull() ?: 0
                if (minute == 0) "every hour" else "every hour at :%02d".format(minute)
            }
            "minutes" -> "every ${text("minutes")} minutes"
            else -> "on a schedule"
        }
    }

    /** A screen of [server] that waits for its login: the connection's setup, connecting at once. */
    @Composable
    fun LoginNeeded(model: ai.brametra.android.model.AppModel, server: ai.brametra.android.model.Server?): Unit = Setup(
        model.connection(server?.id ?: return), model,
        androidx.compose.foundation.layout.PaddingValues(UiSpacing.m, androidx.compose.ui.unit.Dp(0f), UiSpacing.m, UiSpacing.m),
        androidx.compose.foundation.layout.PaddingValues(), autoConnect = true,
    )

    /** The keys area's dialogs and rows for compiled-level callers (KeysScreens.kt). */
    fun InstallOnServer(model: ai.brametra.android.model.AppModel, key: ai.brametra.android.sync.ManagedKey, list: java.util.ArrayList<*>, composer: Composer, changed: Int) =
        ai.brametra.android.ui.InstallOnServer(model, key, list, composer, changed)

    /** Bit 0 of [default] set: [generate] was left to its default. */
    fun AddKeyDialog(model: ai.brametra.android.model.AppModel, generate: Boolean, onDismiss: Function0<*>, composer: Composer, changed: Int, default: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.AddKeyDialog(model, generate || default and 1 != 0) { onDismiss() } }

    fun KeyCopyDialog(model: ai.brametra.android.model.AppModel, key: ai.brametra.android.sync.ManagedKey, onDismiss: Function0<*>, composer: Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.KeyCopyDialog(model, key) { onDismiss() } }

    fun PasswordsScreen(model: ai.brametra.android.model.AppModel, onBack: () -> Unit, composer: Composer, changed: Int) =
        ai.brametra.android.ui.PasswordsScreen(model, onBack, composer, changed)

    /** [content] is a composable lambda made at compiled level. */
    fun InGroup(first: Boolean, last: Boolean, content: Any, composer: Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.InGroup(first, last, composableContent<@Composable () -> Unit>(content)) }

    /**
     * A server colour made readable as a glyph: on a light background deepened to a luminance of
     * at most 0.3, on a dark one lightened until it reaches 0.12.
     */
    @JvmStatic
    fun floored(color: SRGB, light: Boolean): SRGB = when {
        light -> color.deepened(0.3)
        color.luminance >= 0.12 -> color
        else -> generateSequence(color.lch.lightness) { it + 0.02 }.map { color.withLightness(it) }
            .first { it.luminance >= 0.12 || it.lch.lightness >= 1.0 }
    }

    /** A named server palette of three colours (light, mid, deep), 0xRRGGBB each. */
    fun preset(id: String, name: String, light: Int, mid: Int, deep: Int, vibrant: Boolean): ServerPalette =
        ServerPalette(id, listOf(srgb(light), srgb(mid), srgb(deep)), srgb(mid), srgb(deep))

    /** A server palette around one colour, 0xRRGGBB. */
    fun from(mid: Int, id: String, name: String): ServerPalette = derived(id, srgb(mid))

    /** A server palette around [mid]: a lighter and a deeper colour of the same hue beside it. */
    fun derived(id: String, mid: SRGB): ServerPalette {
        val lightness = mid.lch.lightness
        val deep = mid.withLightness(lightness - 0.25)
        return ServerPalette(id, listOf(mid.withLightness(lightness + 0.15), mid, deep), mid, deep)
    }

    private fun srgb(rgb: Int) = SRGB(((rgb shr 16) and 0xFF) / 255.0, ((rgb shr 8) and 0xFF) / 255.0, (rgb and 0xFF) / 255.0)

    /** The chat [sessionId] on the server [serverId] of [servers]; null when no saved server has that id. */
    internal fun of(serverId: String, sessionId: String, servers: List<ai.brametra.android.model.Server>): PeerChat? =
        servers.firstOrNull { it.id == serverId }?.let { PeerChat(it, sessionId) }

    /** Who holds a key's private half, by name: this device when [held] here, then the account's other current devices. */
    fun holders(key: ai.brametra.android.sync.ManagedKey, ownKey: Boolean, held: Boolean, devices: List<Device>, deviceId: String?): List<String> =
        listOfNotNull(if (held || ownKey) "This device" else null) +
            KeyHolders.current(key, devices, deviceId, null).map { AgentOps.title(it.name, it.platform) }

    /** Asks before [url] is opened outside the app. */
    @Composable
    fun OpenLinkQuestion(url: String, onOpen: () -> Unit, onCancel: () -> Unit) =
        androidx.compose.material3.AlertDialog(
            onDismissRequest = onCancel,
            title = { androidx.compose.material3.Text("Open Link?") },
            text = { androidx.compose.material3.Text(url) },
            confirmButton = { androidx.compose.material3.TextButton(onClick = onOpen) { androidx.compose.material3.Text("Open") } },
            dismissButton = { androidx.compose.material3.TextButton(onClick = onCancel) { androidx.compose.material3.Text("Cancel") } },
        )

    /** [ai.brametra.android.ui.SecretsLostBanner] for compiled-level callers (SnippetViewsLambda54). */
    fun SecretsLostBanner(model: ai.brametra.android.model.AppModel, onSignIn: () -> Unit, composer: Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.SecretsLostBanner(model, onSignIn) }
}
