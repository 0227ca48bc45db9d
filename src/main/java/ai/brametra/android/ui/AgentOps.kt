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
    @Composable
    fun Section(title: String?, content: @Composable ColumnScope.() -> Unit) =
        ai.brametra.android.ui.Section(title, content)

    @Composable
    fun Labeled(label: String, value: String, monospace: Boolean = false) =
        ai.brametra.android.ui.Labeled(label, value, monospace)

    @Composable
    fun Busy(text: String) = ai.brametra.android.ui.Busy(text)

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

    fun label(platform: String?): String? = ai.brametra.android.ui.label(platform)

    /** A device as people name it: its own name, or its platform in words when it has none. */
    fun title(name: String, platform: String?): String = name.trim().ifEmpty { label(platform) ?: "Another device" }

    fun relativeTime(iso: String): String = ai.brametra.android.ui.relativeTime(iso)

    fun seenAgo(millis: Long): String = ai.brametra.android.ui.seenAgo(millis)

    fun tokens(count: Long): String = ai.brametra.android.ui.tokens(count)

    fun atLeast(version: String?, min: String): Boolean = ai.brametra.android.ui.atLeast(version, min)

    fun fingerprintCommand(algorithm: String): String = ai.brametra.android.ui.fingerprintCommand(algorithm)

    fun openCustomTab(context: Context, url: String) = ai.brametra.android.ui.openCustomTab(context, url)

    fun EditConnectionScreenNext(
        recheck: Boolean, scope: kotlinx.coroutines.CoroutineScope, identity: androidx.compose.runtime.MutableState<uniffi.hewy_core.HostIdentity?>,
        app: ai.brametra.android.model.AppModel, id: String, server: ai.brametra.android.model.Server, newHost: String, newPort: Int?,
        newUser: String, onDone: () -> Unit, viaID: androidx.compose.runtime.MutableState<String?>,
        working: androidx.compose.runtime.MutableState<Boolean>, problem: androidx.compose.runtime.MutableState<String?>,
    ) = editConnectionScreenNext(recheck, scope, identity, app, id, server, newHost, newPort, newUser, onDone, viaID, working, problem)

    @Composable
    fun RelayPicker(servers: List<ai.brametra.android.model.Server>, selected: String?, onSelect: (String?) -> Unit) =
        ai.brametra.android.ui.RelayPicker(servers, selected, onSelect)

    /** Reads what Hewy installed on the server into [plan]; a failure leaves it as it was. */
    suspend fun installedSectionLoad(connection: ai.brametra.android.model.ServerConnection, plan: androidx.compose.runtime.MutableState<uniffi.hewy_core.SetupPlan?>) {
        runCatching { connection.settingUp { it.installedByHewy() } }.onSuccess { plan.value = it }
    }
}
