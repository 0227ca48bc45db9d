@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Draws the update-offer content from its captured state and its select and dismiss callbacks each
 * time the composition invokes it.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.UpdateState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServersScreenLambda186(
    val state: UpdateState,
    val onSelect: ((String?) -> Unit),
    val onDismiss: (() -> Unit),
    changed: Int,
    val classId: Byte,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            // Both classId branches make the same call, with changed flags always built from the
            // constant 1.
            0 -> QrCodes.UpdateOfferContent(state, onSelect, onDismiss, composer, Updater.updateChangedFlags(1))
            else -> QrCodes.UpdateOfferContent(state, onSelect, onDismiss, composer, Updater.updateChangedFlags(1))
        }
    }
}
