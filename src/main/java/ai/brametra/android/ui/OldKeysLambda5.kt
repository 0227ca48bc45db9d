/*
 * Restarts RemoveFromServersDialog with its captured arguments. The changed mask is p5 with its
 * lowest bit set, passed through updateChangedFlags, and the defaults byte decides whether p3 is
 * passed on or replaced by null.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import java.util.ArrayList

internal class OldKeysLambda5(
    private val p0: AppModel,
    private val p1: ManagedKey,
    private val p2: ArrayList<Server>,
    private val p3: () -> Unit,
    private val p4: () -> Unit,
    private val p5: Int,
    defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * Only the low eight bits of defaults are kept, which still covers the single bit tested in
     * invoke.
     */
    private val p6: Byte = defaults.toByte()

    override fun `invoke`(composer: Composer, changed: Int): Unit {
        val updateChangedFlags = Updater.updateChangedFlags(p5 or 1)
        // Bit 3 of the defaults mask leaves onFinished to its default (none).
        callComposable(composer, updateChangedFlags) { RemoveFromServersDialog(p0, p1, p2, p3.takeIf { p6.toInt() and 8 == 0 }, p4) }
    }
}
