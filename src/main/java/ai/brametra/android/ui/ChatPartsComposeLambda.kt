/*
 * Replays one call of the ui package's Composer function during recomposition. The lambda holds
 * that call's twenty-one arguments as fields and passes them back in the same order, with the same
 * fixed changed flags on every call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.ContextUsage
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.model.Dictation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

/** Recomposition lambda for the chat composer; always recomposes with fixed changed flags. */
private class ChatPartsComposeLambda(
    @JvmField val actions: ChatActions,
    @JvmField val enabled: Boolean,
    @JvmField val text: String,
    @JvmField val option: ConfigOption,
    @JvmField val secondOption: ConfigOption,
    @JvmField val secondText: String,
    @JvmField val options: List<ConfigOption>,
    @JvmField val secondOptions: List<ConfigOption>,
    @JvmField val pendingMessage: PendingMessage,
    @JvmField val thirdText: String,
    @JvmField val onFirst: () -> Unit,
    @JvmField val onSecond: () -> Unit,
    @JvmField val onThird: () -> Unit,
    @JvmField val fourthText: String,
    @JvmField val secondFlag: Boolean,
    @JvmField val dictation: Dictation,
    @JvmField val fifthText: String,
    @JvmField val attachments: List<AttachmentPreview?>,
    @JvmField val onFourth: () -> Unit,
    @JvmField val contextUsage: ContextUsage?,
    @JvmField val onSelect: (String) -> Unit,
    changedFlags: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is not read. Every call sends the constant 36865 through
     * Updater.updateChangedFlags instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The call uses the full package name because the imported androidx Composer type has the
        // same simple name. The argument order must match the function's parameters: neighbouring
        // arguments share types such as String, ConfigOption and () -> Unit, so a swap would still
        // compile.
        ai.brametra.android.ui.Composer(
            actions, enabled, text, option, secondOption, secondText, options,
            secondOptions, pendingMessage, thirdText, onFirst, onSecond, onThird, fourthText,
            secondFlag, dictation, fifthText, attachments, onFourth, contextUsage,
            onSelect, composer, Updater.updateChangedFlags(36865),
        )
    }
}
