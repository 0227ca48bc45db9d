/*
 * Recomposes one of two composables with a captured modifier, chosen by the kind byte: 0 gives
 * BrandSpinner and any other value gives AppIcon.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier

/** Recomposes [BrandSpinner] or [AppIcon] with the captured modifier. */
class `CommonKtLambda5`(private val modifier: Modifier, changed: Int, private val kind: Byte) : Function2<Any?, Any?, Unit> {
    /**
     * The changed constructor argument is never stored, and p2 is ignored here; only the composer
     * in p1 matters.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        when (kind.toInt()) {
            0 -> {
                callComposable(composer, Updater.updateChangedFlags(1)) { BrandSpinner(modifier) }
            }
            else -> {
                callComposable(composer, Updater.updateChangedFlags(7)) { AppIcon(modifier) }
            }
        }
    }
}
