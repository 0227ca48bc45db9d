@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.navigation.NavGraph
import androidx.navigation.NavHostController

/**
 * classId 0 opens the device screen. Any other value recomputes whether the back callback is
 * enabled.
 */
class MainActivityNavigatorLambda(val controller: NavHostController, val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
    val rn = Unit
        when (classId.toInt()) {
            0 -> controller.navigate("device")
            // Back handling is enabled only with more than one non-graph destination on the stack.
            else -> controller.onBackPressedCallback.isEnabled = controller.enableOnBackPressedCallback && controller.impl.backQueue.count { it.destination !is NavGraph } > 1
        }
        return rn
    }
}
