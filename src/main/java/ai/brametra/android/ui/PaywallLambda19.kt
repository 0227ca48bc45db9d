package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler shared by several paywall callbacks; [classId] picks which one runs.
 * Cases 0 and 1 pass the text held in [state] on to [function]. The second one trims it first.
 * Any other case clears the flag in [state] and passes null.
 */
internal class PaywallLambda19(private val function: (String?) -> Unit, private val state: MutableState<Any?>, private val classId: Byte) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
            // The cast throws ClassCastException if the state holds null or anything other than a
            // String.
            this.function(this.state.value as String)
            }
            1 -> {
            // Surrounding whitespace is removed, so "  ab " arrives as "ab".
            this.function((this.state.value as String).trim().toString())
            }
            else -> {
        // The flag is cleared before the callback runs, so the callback already sees false.
        this.state.value = false
        this.function(null)
            }
        }
    }
}
