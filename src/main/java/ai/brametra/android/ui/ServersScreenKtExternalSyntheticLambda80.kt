/*
 * Wraps a call to EmptyState as a two-argument composable lambda, so the stored title, message,
 * modifier and content can be drawn when the lambda is invoked. invoke treats its first argument
 * as the Composer and ignores the second. It passes the stored changed flags, with the low bit
 * forced on, through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier

class ServersScreenKtExternalSyntheticLambda80(
    title: String,
    message: String,
    modifier: Modifier,
    content: Function2<Composer, Int, Unit>,
    changed: Int,
    defaults: Int,
) : Function2<Any?, Any?, Any?> {
    @JvmField val title: String = title
    @JvmField val message: String = message
    @JvmField val modifier: Modifier = modifier
    @JvmField val content: Function2<Composer, Int, Unit> = content
    @JvmField val changed: Short = changed.toShort()
    @JvmField val defaults: Byte = defaults.toByte()

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        val updateChangedFlags = Updater.updateChangedFlags(changed.toInt() or 1)
        callComposable(composer, updateChangedFlags) { EmptyState(title, message, modifier, content as @Composable () -> Unit) }
        return Unit
    }
}
