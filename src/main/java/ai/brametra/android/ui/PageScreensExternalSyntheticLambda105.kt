/*
 * When run, clears the held state value to null and then sets the agent's access for the held
 * person and label. A classId of 0 grants Access.DRIVE_ANY, and any other value grants
 * Access.DRIVE.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.runtime.MutableState

class PageScreensExternalSyntheticLambda105(
    private val agent: BrowserAgent,
    private val person: String,
    private val label: String,
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (this.classId.toInt()) {
            0 -> {
                state.value = null
                agent.setAccessByPerson(BrowserAgent.Access.DRIVE_ANY, this.person, this.label)
                return
            }
            else -> {
                state.value = null
                agent.setAccessByPerson(BrowserAgent.Access.DRIVE, this.person, this.label)
                return
            }
        }
    }
}
