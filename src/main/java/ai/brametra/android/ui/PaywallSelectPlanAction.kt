/*
 * A no-argument function object that, each time it runs, stores its plan key into the shared
 * selectedPlan state.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

class PaywallSelectPlanAction(
    private val plan: String,
    private val selectedPlan: MutableState<String>,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> selectedPlan.value = plan
            else -> selectedPlan.value = plan
        }
    }
}
