/*
 * Gathers shared widgets, formatters and screens under one object so that callers can reach them
 * as AgentOps.X. Most members just pass their arguments to the top-level function of the same name
 * in this package, so the behaviour lives there. The exceptions are title, which builds a device's
 * name; installedSectionLoad, which reads the server's install plan; icon and
 * EditConnectionScreenNext, which call differently named functions; and the members that take a
 * Composer and change flags, which run their composable through callComposable for callers that
 * pass those in by hand. The flagged AccountSecurityDialog also opens a restart group and
 * registers AccountExtrasRestart, so Compose can redraw it on its own.
 */
package ai.brametra.android.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpOffset

/**
 * One holder for shared widgets and helpers, reached as AgentOps.X by many screens. Each member
 * hands on to the top-level one of the same name, so both spellings draw and answer alike.
 */
object AgentOps {
    /**
     * The title may be null and is passed on as given.
     */
    @Composable
    fun Section(title: String?, content: @Composable ColumnScope.() -> Unit) =
        ai.brametra.android.ui.Section(title, content)

    /**
     * monospace is false unless the caller gives it.
     */
    @Composable
    fun Labeled(label: String, value: String, monospace: Boolean = false) =
        ai.brametra.android.ui.Labeled(label, value, monospace)

    @Composable
    fun Busy(text: String) = ai.brametra.android.ui.Busy(text)

    /**
     * Passes all thirteen arguments through in the same order without changing them.
     */
    @Composable
    fun ChatsScreen(
        model: ai.brametra.android.model.AppModel, id: String, onBack: () -> Any?, onInfo: () -> Any?, onOpen: (String) -> Any?,
        onNewChat: () -> Any?, onArchived: () -> Any?, onTerminals: () -> Any?, onFiles: () -> Any?, onSchedules: () -> Any?,
        onSetup: () -> Any?, onForwards: () -> Any?, selectedId: String?,
    ) = ai.brametra.android.ui.ChatsScreen(
        model, id, onBack, onInfo, onOpen, onNewChat, onArchived, onTerminals, onFiles, onSchedules, onSetup, onForwards, selectedId,
    )

    @Composable
    fun BrandSpinner(modifier: Modifier = Modifier) = ai.brametra.android.ui.BrandSpinner(modifier)

    @Composable
    fun ErrorBanner(text: String) = ai.brametra.android.ui.ErrorBanner(text)

    @Composable
    fun Note(text: String) = ai.brametra.android.ui.Note(text)

    /**
     * modifier may be null here and is passed on as is, together with the offset, which defaults
     * to zero.
     */
    @Composable
    fun HewyMenu(
        expanded: Boolean,
        onDismiss: () -> Unit,
        modifier: Modifier? = null,
        offset: DpOffset = DpOffset.Zero,
        content: @Composable ColumnScope.() -> Unit,
    ) = ai.brametra.android.ui.HewyMenu(expanded, onDismiss, modifier, offset, content)

    @Composable
    fun CopyButton(text: String, compact: Boolean = false) = ai.brametra.android.ui.CopyButton(text, compact)

    @Composable
    fun CopyableLine(text: String) = ai.brametra.android.ui.CopyableLine(text)

    @Composable
    fun Check(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
        ai.brametra.android.ui.Check(label, checked, onChange)

    @Composable
    fun Field(label: String, value: String, keyboardType: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) =
        ai.brametra.android.ui.Field(label, value, keyboardType, onChange)

    @Composable
    fun Secret(value: String, label: String, onChange: (String) -> Unit) =
        ai.brametra.android.ui.Secret(value, label, onChange)

    /**
     * May return null; title below then falls back to "Another device". For example, name "  "
     * with an unlabelled platform gives "Another device", while " Desk phone " gives "Desk phone"
     * because the name is trimmed first.
     */
    fun label(platform: String?): String? = ai.brametra.android.ui.label(platform)

    /** A device as people name it: its own name, or its platform in words when it has none. */
    fun title(name: String, platform: String?): String = name.trim().ifEmpty { label(platform) ?: "Another device" }

    fun relativeTime(iso: String): String = ai.brametra.android.ui.relativeTime(iso)

    fun seenAgo(millis: Long): String = ai.brametra.android.ui.seenAgo(millis)

    fun tokens(count: Long): String = ai.brametra.android.ui.tokens(count)

    /**
     * Passes the version comparison on; a null version is handed on unchanged.
     */
    fun atLeast(version: String?, min: String): Boolean = ai.brametra.android.ui.atLeast(version, min)

    fun fingerprintCommand(algorithm: String): String = ai.brametra.android.ui.fingerprintCommand(algorithm)

    fun openCustomTab(context: Context, url: String) = ai.brametra.android.ui.openCustomTab(context, url)

    /**
     * Calls the lowercase editConnectionScreenNext; the identity, viaID, working and problem
     * states belong to the caller and are passed by reference, so whatever that function writes to
     * them is seen by the caller.
     */
    fun EditConnectionScreenNext(
        recheck: Boolean, scope: kotlinx.coroutines.CoroutineScope, identity: androidx.compose.runtime.MutableState<uniffi.hewy_core.HostIdentity?>,
        app: ai.brametra.android.model.AppModel, id: String, server: ai.brametra.android.model.Server, newHost: String, newPort: Int?,
        newUser: String, onDone: () -> Unit, viaID: androidx.compose.runtime.MutableState<String?>,
        working: androidx.compose.runtime.MutableState<Boolean>, problem: androidx.compose.runtime.MutableState<String?>,
    ) = editConnectionScreenNext(recheck, scope, identity, app, id, server, newHost, newPort, newUser, onDone, viaID, working, problem)

    @Composable
    fun RelayPicker(servers: List<ai.brametra.android.model.Server>, selected: String?, onSelect: (String?) -> Unit) =
        ai.brametra.android.ui.RelayPicker(servers, selected, onSelect)

    /** The keys area's screens and dialogs for compiled-level callers (KeysScreens.kt). */
    fun AccessGridScreen(model: ai.brametra.android.model.AppModel, onBack: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        ai.brametra.android.ui.AccessGridScreen(model, onBack, composer, changed)

    /**
     * Hands the composer and change flags straight on, so the caller's flags reach the screen
     * unaltered.
     */
    fun ApiKeysScreen(model: ai.brametra.android.model.AppModel, onBack: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        ai.brametra.android.ui.ApiKeysScreen(model, onBack, composer, changed)

    fun ApiKeyRow(model: ai.brametra.android.model.AppModel, key: ai.brametra.android.model.ApiKey, isDefault: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
        ai.brametra.android.ui.ApiKeyRow(model, key, isDefault, composer, changed)

    /**
     * Wraps onDone, typed Function0<*>, in a Unit lambda so it fits KeyMenu, dropping its result;
     * callComposable runs the call under the given composer and flags.
     */
    fun KeyMenu(model: ai.brametra.android.model.AppModel, key: ai.brametra.android.sync.ManagedKey, list: java.util.ArrayList<*>, onDone: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.KeyMenu(model, key, list) { onDone() } }

    /**
     * Same wrapping as KeyMenu: the untyped onDone is adapted to a Unit lambda and its result is
     * dropped.
     */
    fun RenameKey(model: ai.brametra.android.model.AppModel, key: ai.brametra.android.sync.ManagedKey, list: java.util.ArrayList<*>, onDone: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.RenameKey(model, key, list) { onDone() } }

    /**
     * Both callbacks are already Unit lambdas, so they are passed on without wrapping.
     */
    fun DeleteKey(
        model: ai.brametra.android.model.AppModel, key: ai.brametra.android.sync.ManagedKey, list: java.util.ArrayList<*>,
        onDismiss: () -> Unit, onDone: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int,
    ) = callComposable(composer, changed) { ai.brametra.android.ui.DeleteKey(model, key, list, onDismiss, onDone) }

    /**
     * JvmStatic lets Java callers call it on the class without going through the object's
     * instance.
     */
    @JvmStatic
    @Composable
    fun FileActionsMenu(expanded: Boolean, siblingFiles: List<*>, onDismiss: () -> Unit, isFolder: Boolean, path: String? = null, onAction: (ai.brametra.android.model.FileAction) -> Unit) =
        ai.brametra.android.ui.FileActionsMenu(expanded, siblingFiles, onDismiss, isFolder, path, onAction)

    @JvmStatic
    @Composable
    fun FileActionsItems(actions: List<ai.brametra.android.model.FileAction>, isFolder: Boolean, path: String?, onAction: (ai.brametra.android.model.FileAction) -> Unit) =
        ai.brametra.android.ui.FileActionsItems(actions, isFolder, path, onAction)

    /**
     * seededConnection defaults to null, so callers without an existing connection can leave it
     * out.
     */
    @Composable
    internal fun ConnectDialog(
        model: ai.brametra.android.model.AppModel, serverId: String, sessionId: String, title: String,
        seededConnection: ai.brametra.android.sync.ChatConnection? = null, onDismiss: () -> Unit,
    ) = ai.brametra.android.ui.ConnectDialog(model, serverId, sessionId, title, seededConnection, onDismiss)

    /** For compiled-level callers (the device screen's "This app" section). */
    fun ClearWebsiteData(composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.ClearWebsiteData() }

    /** Reads what Hewy installed on the server into [plan]; a failure leaves it as it was. */
    suspend fun installedSectionLoad(connection: ai.brametra.android.model.ServerConnection, plan: androidx.compose.runtime.MutableState<uniffi.hewy_core.SetupPlan?>) {
        // Only a successful read is written; if the read throws, plan keeps the value it had
        // before.
        runCatching { connection.settingUp { it.installedByHewy() } }.onSuccess { plan.value = it }
    }

    /** The account area's forms and screen for compiled-level callers (SnippetViewsLambda54). */
    fun CreateAccount(model: ai.brametra.android.model.AppModel, onDone: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.CreateAccount(model, onDone) }

    /**
     * Draws the account screen under the caller's composer and flags.
     */
    fun AccountScreen(model: ai.brametra.android.model.AppModel, onBack: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.AccountScreen(model, onBack) }

    /** The account's security dialog ([AccountSecurityDialogContent]'s), in its restart group. */
    @Composable
    fun AccountSecurityDialog(model: ai.brametra.android.model.AppModel, changing: Boolean, onDone: () -> Unit) =
        AccountSecurityDialog(model, changing, onDone, androidx.compose.runtime.currentComposer, 0)

    /** The same at compiled level: redrawn through [AccountExtrasRestart] when its scope restarts. */
    @JvmName("AccountSecurityDialogGroup")
    fun AccountSecurityDialog(model: ai.brametra.android.model.AppModel, changing: Boolean, onDone: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) {
        // Opens a restart group under a fixed key, so Compose can re-run this body on its own.
        val restart = composer.startRestartGroup(-1180534215)
        // The dialog is drawn inside the group, under the flags the caller passed in.
        callComposable(restart, changed) { ai.brametra.android.ui.AccountSecurityDialog(model, changing, onDone) }
        // endRestartGroup gives null when nothing in the group needs a restart; otherwise
        // AccountExtrasRestart is registered to redraw it with the same model, changing, onDone
        // and flags.
        restart.endRestartGroup()?.updateScope(AccountExtrasRestart(model, changing, onDone, changed, 0))
    }

    /**
     * Draws the pairing screen under the caller's composer and flags.
     */
    fun AddThisDevice(model: ai.brametra.android.model.AppModel, onDone: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        callComposable(composer, changed) { ai.brametra.android.ui.AddThisDevice(model, onDone) }

    /** The icon of an agent's act in its log, by the act's op. */
    fun icon(op: String): androidx.compose.ui.graphics.vector.ImageVector = ai.brametra.android.ui.agentOpIcon(op)
}
