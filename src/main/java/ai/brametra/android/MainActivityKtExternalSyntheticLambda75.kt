/*
 * Runs a no-argument action on the held navigation controller, chosen by classId: go back one
 * screen, open the apikeys or access route, or otherwise recompute whether the back-press callback
 * is enabled.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.navigation.NavGraph
import androidx.navigation.NavHostController

class MainActivityKtExternalSyntheticLambda75(val controller: NavHostController, val classId: Byte) : Function0<Unit> {
    override fun invoke() {
        when (this.classId.toInt()) {
            0, 1, 2, 5, 6, 7, 8 -> controller.popBackStack()
            3 -> controller.navigate("apikeys")
            4 -> controller.navigate("access")
            else -> {
                val callback = controller.onBackPressedCallback
                var prev = false
                // If back handling is switched off on the controller, prev stays false and the
                // callback is disabled at any stack depth.
                if (controller.enableOnBackPressedCallback) {
                    // Back handling is only enabled when more than one non-graph destination is on the stack.
                    prev = controller.impl.backQueue.count { it.destination !is NavGraph } > 1
                }
                callback.isEnabled = prev
            }
        }
    }
}
