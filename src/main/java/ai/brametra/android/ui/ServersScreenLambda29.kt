@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Holds every argument that QrCodes.ServersScreen needs, including the model, callbacks,
 * composable slots and title, so the composition can re-run the whole screen as a (Composer, Int)
 * function. Each invocation forwards the captured values in their declared order, followed by the
 * composer it receives.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServersScreenLambda29(
    val model: AppModel,
    val onBack: () -> Unit,
    val onSelectServer: (Any?) -> Unit,
    val serverContent: (Composer, Int) -> Unit,
    val onRefreshSubs: () -> Unit,
    val onAddFromClipboard: () -> Unit,
    val onDeleteSelected: () -> Unit,
    val onProfileFilter: (Any?) -> Unit,
    val onCopyIds: () -> Unit,
    val onShareIds: () -> Unit,
    val onOpenOpened: () -> Unit,
    val onClearOpenedSelection: () -> Unit,
    val onOpenSettings: () -> Unit,
    val overlay: (Composer, Int) -> Unit,
    val topBar: (Composer, Int) -> Unit,
    val title: String,
    val animatedBackground: (Any?, Composer, Int) -> Unit,
    changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Changed flags are always derived from the constant 9, so every re-run hands
        // ServersScreen the same flags.
        val updateChangedFlags = Updater.updateChangedFlags(9)
        // The argument order must match ServersScreen's parameters exactly. Many callbacks share
        // the type () -> Unit, so swapping two of them would still compile but would wire up the
        // wrong actions.
        QrCodes.ServersScreen(
            model,
            onBack,
            onSelectServer,
            serverContent,
            onRefreshSubs,
            onAddFromClipboard,
            onDeleteSelected,
            onProfileFilter,
            onCopyIds,
            onShareIds,
            onOpenOpened,
            onClearOpenedSelection,
            onOpenSettings,
            overlay,
            topBar,
            title,
            animatedBackground,
            composer,
            updateChangedFlags,
        )
    }
}
