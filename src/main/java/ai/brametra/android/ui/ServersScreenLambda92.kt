/*
 * Draws one of two layouts around the given content: kind 0 uses QrCodes.BarPill and any other
 * kind uses SimpleLayout, each with the same modifier and composable. The incoming changed value
 * is ignored, since each branch passes its own fixed flags through Updater.updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.text.selection.SimpleLayout
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

internal class ServersScreenLambda92(
    private val modifier: Modifier,
    private val impl: ComposableLambdaImpl,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (kind) {
            0 -> QrCodes.BarPill(modifier, impl, composer, Updater.updateChangedFlags(55))
            else -> SimpleLayout(modifier, impl, composer, Updater.updateChangedFlags(49))
        }
    }
}
