/*
 * The account prompt's send button, merged under PageChromeContent's name: `Actions` draws the send
 * or allow button and hands submission, along with the shared busy, prompt, status, failure and
 * error states, to `accountSubmit` (written nowhere). Out of the build.
 */
package ai.brametra.android.ui

private sealed interface PageChromeContent {
    /** The prompt's send button; enabled while idle and once the form is filled in. */
    data class Actions(
        val approving: Boolean,
        val hex: String?,
        val scope: CoroutineScope,
        val model: AppModel,
        val onBack: () -> Unit,
        val busy: MutableState<Boolean>,
        val prompt: MutableState<String>,
        val status: MutableState<String>,
        val failed: MutableState<Boolean>,
        val errorText: MutableState<String?>,
    ) : PageChromeContent

    @Composable
    operator fun invoke() {
        when (this) {
            is Actions -> {
                // `&&` binds tighter than `||`. When approving, the button therefore also needs a
                // non-empty status and a null `hex`. For example, with the app idle, prompt "hi",
                // approving, status "ok" and `hex` null, the button is enabled.
                val sendReady = !busy.value && prompt.value.length > 0 &&
                    (!approving || status.value.length > 0 && hex == null)
                // The click passes the same mutable states to `accountSubmit`, which can update
                // busy, status, failure and error for this button and its surroundings.
                TextButton(
                            onClick = { accountSubmit(scope, busy, approving, model, onBack, prompt, status, failed, errorText) },
                            enabled = sendReady,
                            content = {
                                Icon(
                                    if (approving) Icons.Filled.Check else Icons.AutoMirrored.Filled.Send,
                                    if (approving) "Allow" else "Send",
                                )
                            },
                        )
            }
        }
    }
}
