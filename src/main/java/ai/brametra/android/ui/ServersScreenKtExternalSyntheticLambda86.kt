/*
 * Supplies composable content that draws banners and the link-asks section from the app model,
 * chosen by variant. Variant 0 checks the changed flags; when the body must run, it draws the
 * sync-paused, update and app-status banners and then LinkAsksSection, in that order, otherwise it
 * skips the group. The other variants draw only LinkAsksSection, with flags derived from 9. The
 * first argument must be a Composer (a GapComposer for variant 0) and the second an Int.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServersScreenKtExternalSyntheticLambda86(
    model: AppModel,
    onChat: Function2<String, String, Unit>,
    @Suppress("UNUSED_PARAMETER") flags: Int,
    variant: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField val variant: Byte = variant
    @JvmField val model: AppModel = model
    @JvmField val onChat: Function2<String, String, Unit> = onChat

    /**
     * Selects variant 0; the flags value is not stored anywhere.
     */
    constructor(model: AppModel, onChat: Function2<String, String, Unit>) : this(model, onChat, 0, 0)

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val appModel = this.model
        val function2 = this.onChat
        val composer = obj as Composer
        val changed = obj2 as Int
        when (variant.toInt()) {
            0 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    SyncPausedKt.SyncPausedBanner(appModel, gapComposer, 8)
                    VpnSectionKt.UpdateBanner(appModel, gapComposer, 8)
                    ChatPartsKt.AppStatusBanner(appModel, gapComposer, 8)
                    CommonKt.LinkAsksSection(appModel, function2, gapComposer, 8)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                CommonKt.LinkAsksSection(appModel, function2, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                CommonKt.LinkAsksSection(appModel, function2, composer, Updater.updateChangedFlags(9))
                return Unit
            }
        }
    }
}
