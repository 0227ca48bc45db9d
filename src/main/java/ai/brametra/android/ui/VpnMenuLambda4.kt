@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavHostController
import androidx.navigation.compose.createNavController
import androidx.navigation.internal.NavControllerImpl
import androidx.savedstate.read
import kotlin.collections.ArrayDeque

// classId selects which of the merged lambda bodies runs.
class VpnMenuLambda4(
    private final val context: Context,
    private final val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Branch 0 returns a size string, branches 1 to 3 return Unit, and any other classId returns a
     * new NavHostController.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.classId) {
            0 -> {
                return Formatter.formatShortFileSize(
                    this.context,
                    p1 as Long,
                )
            }
            1 -> {
                AgentOps.openCustomTab(
                    this.context,
                    p1 as String,
                )
                return Unit
            }
            2 -> {
                AgentOps.openCustomTab(
                    this.context,
                    p1 as String,
                )
                return Unit
            }
            3 -> {
                val url = p1 as String
                // Only this branch swallows errors. Branches 1 and 2 let them propagate to the
                // caller.
                try {
                    AgentOps.openCustomTab(
                        this.context,
                        url,
                    )
                } catch (e: Throwable) {
                    // Failures to open the tab are ignored.
                }
                return Unit
            }
            else -> {
                // A null bundle yields a controller with nothing restored and deepLinkHandled left
                // untouched.
                return createNavController(
                    this.context,
                ).apply(p1 as Bundle?)
            }
        }
    }

    // Restores the controller's saved navigation state from the bundle.
    private fun NavHostController.apply(savedState: Bundle?): NavHostController {
        if (savedState != null) {
            // The class loader is set before any read, so parcelables of app classes can be
            // rebuilt.
            savedState.setClassLoader(context.getClassLoader())
        }
        val impl: NavControllerImpl = this.impl
        val backStackStates = impl.backStackStates
        if (savedState != null) {
            impl.navigatorStateToRestore = if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                savedState.read { getSavedState("android-support-nav:controller:navigatorState") }
            } else null
            impl.backStackToRestore = if (savedState.containsKey("android-support-nav:controller:backStack")) {
                val backStack = savedState.read { getSavedStateList("android-support-nav:controller:backStack") }
                backStack.toTypedArray()
            } else null
            // The states are cleared whenever a bundle is given, so a restore replaces rather than
            // merges.
            backStackStates.clear()
            // Both keys are needed. The lists pair by position, so backStackIds must be at least
            // as long as the ids, or indexing throws.
            if (savedState.containsKey("android-support-nav:controller:backStackDestIds") && savedState.containsKey("android-support-nav:controller:backStackIds")) {
                val backStackDestIds = savedState.read { getIntArray("android-support-nav:controller:backStackDestIds") }
                val backStackIds = savedState.read { getStringList("android-support-nav:controller:backStackIds") }
                val backStackMap = impl.backStackMap
                var index = 0
                backStackDestIds.forEach { id ->
                    val backStackId = backStackIds[index++].takeIf { it != "" }
                    backStackMap[id] = backStackId
                }
            }
            if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                val backStackStateIds = savedState.read { getStringList("android-support-nav:controller:backStackStates") }
                backStackStateIds.forEach { id ->
                    if (savedState.containsKey("android-support-nav:controller:backStackStates:$id")) {
                        val entry = savedState.read {
                            getSavedStateList("android-support-nav:controller:backStackStates:$id")
                        }
                        // The deque is presized, and entries keep their stored order.
                        val state = ArrayDeque<NavBackStackEntryState>(entry.size)
                        entry.forEach { bundle ->
                            state.addLast(NavBackStackEntryState(bundle))
                        }
                        backStackStates[id] = state
                    }
                }
            }
        }
        if (savedState != null) {
            val handled = savedState.getBoolean(
                "android-support-nav:controller:deepLinkHandled",
                false,
            )
            // Only a stored value counts; a missing key leaves the flag false.
            val restored = if (handled || !savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                handled
            } else null
            // A stored false and a missing key both end as false. Only a stored true sets the
            // flag.
            this.deepLinkHandled = restored ?: false
        }
        return this
    }
}
