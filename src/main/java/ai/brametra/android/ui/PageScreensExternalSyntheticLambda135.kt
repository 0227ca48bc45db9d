/*
 * Composable callback that invokes AgentCapsuleView with the held capsule, modifier, float value
 * and two callbacks in that order, using changed flags from Updater.updateChangedFlags(1) rather
 * than the Int passed in.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier

class PageScreensExternalSyntheticLambda135(
    private val capsule: AgentCapsule,
    private val modifier: Modifier,
    private val value: Float,
    private val firstCallback: Function0<Unit>,
    private val secondCallback: Function0<Unit>,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        callComposable(p1, Updater.updateChangedFlags(1)) { AgentCapsuleView(this.capsule, this.modifier, this.value, this.firstCallback, this.secondCallback) }
    }

}
