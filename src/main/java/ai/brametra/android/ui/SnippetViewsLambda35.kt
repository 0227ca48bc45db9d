/*
 * Re-invokes SnippetCap_euL9pac with a stored colour, click handler, modifier and content, as a
 * two-argument function.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SnippetViewsLambda35(val color: Long, val onClick: Function0<*>, val modifier: Modifier, val content: ComposableLambdaImpl, flags: Int) : Function2<Any?, Any?, Unit> {
    val flags: Short = flags.toShort()

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // The stored flags are widened back to Int and bit 1 is set. The result then goes through
        // updateChangedFlags, and p2 is ignored.
        val updateChangedFlags = Updater.updateChangedFlags(flags.toInt() or 1)
        WebFiles.SnippetCap_euL9pac(
            Color(color.toULong()),
            onClick,
            modifier,
            content,
            composer,
            updateChangedFlags
        )
    }
}
