/*
 * Supplies button labels as composable function objects that take a RowScope, the Composer and a
 * change bitmask. Each class holds one flag that picks between two fixed strings. Every class runs
 * the same skip check before emitting a single Text, and none uses the RowScope argument.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

object PaywallButtonLabelLambda {
    class AccountLabel(val isAlternate: Boolean) : (RowScope, Composer, Int) -> Unit {
        override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            // The mask 0x11 keeps bits 0 and 4 of changed, so the first argument is false only
            // when bit 4 is set and bit 0 is clear: changed = 16 gives 16 (false), while 17 gives
            // 17 and 0 gives 0 (both true).
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
                callComposable(composer, 0) { Text(if (isAlternate) "Account" else "Sign In / Create Account") }
            } else {
                // When the label may be skipped, skipToGroupEnd keeps the composer's group
                // positions in step without emitting the text again.
                composer.skipToGroupEnd()
            }
        }
    }
    class InstallLabel(val isAlternate: Boolean) : (RowScope, Composer, Int) -> Unit {
        override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
                // True shows "Install" and false shows "Remove".
                callComposable(composer, 0) { Text(if (isAlternate) "Install" else "Remove") }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
    class CodeLabel(val isAlternate: Boolean) : (RowScope, Composer, Int) -> Unit {
        override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
                callComposable(composer, 0) { Text(if (isAlternate) "Change" else "Make Code") }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
    class DiscardLabel(val isAlternate: Boolean) : (RowScope, Composer, Int) -> Unit {
        override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
                callComposable(composer, 0) { Text(if (isAlternate) "Discard Recording" else "OK") }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
    class ContinueLabel(val isAlternate: Boolean) : (RowScope, Composer, Int) -> Unit {
        override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 0x1)) {
                callComposable(composer, 0) { Text(if (isAlternate) "Continue" else "Save") }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
