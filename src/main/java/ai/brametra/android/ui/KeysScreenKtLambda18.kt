/*
 * Renders one button label for a managed key inside a row, picking between the log-in and import
 * wording by classId. When the composer reports that nothing needs recomposing, it skips the whole
 * group instead.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

// classId picks the label: 1 is the log-in button, anything else the import button.
class KeysScreenKtLambda18(private val key: ManagedKey, private val classId: Byte) : Function3<RowScope, Composer, Int, Unit>  {
    override operator fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        // The body runs only when shouldExecute accepts the bits of changed. Otherwise the else
        // branch skips the group.
        if (gapComposer.shouldExecute(changed and 0x01, (changed and 0x11) != 0x10)) {
            when (classId.toInt()) {
                1 -> callComposable(gapComposer, 0) { Text("Log In with ${key.name}") }
                else -> callComposable(gapComposer, 0) { Text("Import ${key.name}\u2026") }
            }
        } else {
            // Skipping keeps the composer's group structure in step with the previous composition
            // without emitting the text again.
            gapComposer.skipToGroupEnd()
        }
    }
}
