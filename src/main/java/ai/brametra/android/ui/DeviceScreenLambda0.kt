/*
 * Invoking it renders a single Labeled row from the captured label, value and flag.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable

internal class DeviceScreenLambda0(private val label: String, private val value: String, private val flag: Boolean) {
    @Composable
    operator fun invoke() {
        Labeled(label, value, flag)
    }
}
