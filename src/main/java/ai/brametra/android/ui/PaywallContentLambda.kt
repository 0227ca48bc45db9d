/*
 * Holds a fixed set of paywall options and callbacks so they can be run as a composable; invoking
 * it forwards all ten values positionally, so their order must match PaywallContent's parameters.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable

class PaywallContentLambda(
    private val showSkip: Boolean,
    private val showRestore: Boolean,
    private val showLegal: Boolean,
    private val title: String?,
    private val primary: (String) -> Unit,
    private val onPrimary: () -> Unit,
    private val onSecondary: () -> Unit,
    private val onRestore: () -> Unit,
    private val onLink: (HewyUrls.Stored) -> Unit,
    private val linkOrNull: String?,
) {
    @Composable
    operator fun invoke() {
        PaywallContent(showSkip, showRestore, showLegal, title, primary, onPrimary, onSecondary, onRestore, onLink, linkOrNull)
    }

}
