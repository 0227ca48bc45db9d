/*
 * Replays a captured QrCodes.InGroup call with the composer it is given, ignoring the second
 * argument and setting bit 0 of the stored changed flags before updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.jvm.functions.Function2

internal class ServersScreenInGroupLambda(
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val content: ComposableLambdaImpl,
    private val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        QrCodes.InGroup(isFirst, isLast, content, p1 as Composer, Updater.updateChangedFlags(changed or 0x01))
        return Unit
    }
}
