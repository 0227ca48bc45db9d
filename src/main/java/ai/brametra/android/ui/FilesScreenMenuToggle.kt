package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/** A lambda that sets the captured menu-open `MutableState` to a fixed value. */
internal class FilesScreenMenuToggle(
    private val menu: MutableState<Boolean>,
    private val value: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Always writes the fixed value, so one instance either only opens or only closes.
        menu.value = value
    }
}
