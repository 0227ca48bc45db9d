/*
 * Renders one of a fixed set of short Text labels inside a RowScope, chosen by a byte id given at
 * construction. The class is itself a three-argument function, so it can stand where a composable
 * row lambda is expected. invoke forwards the caller's scope, composer and change flags to one
 * stored content lambda, which branches on the id each time it composes.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

class PaywallComposableLambda(
    @JvmField val classId: Byte
) : Function3<RowScope, Composer, Int, Unit> {

    private val content: @Composable RowScope.() -> Unit = {
        when (classId.toInt()) {
            0 -> {
                // Only id 0 sets a font weight.
                Text("Restore Subscription", fontWeight = FontWeight.SemiBold)
            }

            1 -> {
                Text("Connect Again")
            }

            2 -> {
                Text("Import a Key\u2026")
            }

            3 -> {
                Text("Check Again")
            }

            4 -> {
                Text("Install This Phone's Key")
            }

            5 -> {
                Text("Done")
            }

            6 -> {
                Text("Unmute")
            }

            7 -> {
                Text("Mute\u2026")
            }

            8 -> {
                Text("Browse\u2026")
            }

            9 -> {
                Text("Start Chat")
            }

            10 -> {
                // Ids 10 and 11 use the theme's small body style, so they render smaller than the
                // other labels, which keep the default text style.
                Text("Terms of Service", style = MaterialTheme.typography.bodySmall)
            }

            11 -> {
                Text("Privacy Policy", style = MaterialTheme.typography.bodySmall)
            }

            12 -> {
                Text("Cancel")
            }

            13 -> {
                Text("Stop")
            }

            14 -> {
                Text("OK")
            }

            15 -> {
                Text("Cancel")
            }

            16 -> {
                Text("Cancel")
            }

            // This id and the fallback branch are the only ones that set a color, both using the
            // theme's error color.
            17 -> {
                Text("Delete", color = MaterialTheme.colorScheme.error)
            }

            18 -> {
                Text("Save")
            }

            19 -> {
                Text("Cancel")
            }

            20 -> {
                Text("Repeat")
            }

            21 -> {
                Text("Remove")
            }

            22 -> {
                Text("Cancel")
            }

            23 -> {
                Text("Set Up\u2026")
            }

            24 -> {
                Text("Check Its Identity\u2026")
            }

            25 -> {
                Text("Try Again")
            }

            26 -> {
                Text("Install Key")
            }

            27 -> {
                Text("Install Key")
            }

            28 -> {
                Text("Remove Hewy from This Server\u2026")
            }

            else -> {
                // Any id without its own branch lands here, so an out-of-range id still renders a
                // red Remove label instead of failing.
                Text("Remove", color = MaterialTheme.colorScheme.error)
            }
        }
    }

    // A composable lambda compiles to a function taking the composer and change flags,
    // so the caller's composer is handed straight to it; it skips itself when nothing changed.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The RowScope receiver of content travels as the first argument, ahead of the composer
        // and flags, matching the function type given to composableContent.
        composableContent<(RowScope, Composer, Int) -> Unit>(content)(scope, composer, changed)
    }
}
