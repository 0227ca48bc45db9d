/*
 * Holds three callbacks built around a `Context`: two open a link in a custom tab, and one
 * rebuilds a `NavHostController` from a saved `Bundle`. The restorer reads the navigator state,
 * back stack, back stack ids and per-id saved stacks into the controller's internal state under
 * fixed keys, then restores the deep-link flag. A key that is listed but holds no value fails
 * through `keyOrValueNotFoundError`.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavHostController
import androidx.navigation.compose.createNavController
import androidx.savedstate.keyOrValueNotFoundError
import androidx.savedstate.read

// Opens a link in a custom tab, ignoring any failure.
private class SafeCustomTabOpener(private val context: Context) : (String) -> Unit {
    override fun invoke(url: String) {
        runCatching { openCustomTab(context, url) }
    }
}

/**
 * Unlike `SafeCustomTabOpener`, any failure from `openCustomTab` reaches the caller.
 */
private class CustomTabOpener(private val context: Context) : (String) -> Unit {
    override fun invoke(url: String) {
        openCustomTab(context, url)
    }
}

// Rebuilds a nav controller and restores its saved back stack state.
private class NavControllerRestorer(private val context: Context) : (Bundle?) -> NavHostController {
    override fun invoke(bundle: Bundle?): NavHostController {
        val navController = createNavController(context)
        // The bundle uses the controller's class loader, so the saved state entries can be
        // unparceled.
        bundle?.classLoader = navController.context.classLoader
        val impl = navController.impl
        val backStackStates = impl.backStackStates
        if (bundle != null) {
            // A missing key leaves nothing to restore, but a key that is present with a null
            // bundle is an error.
            impl.navigatorStateToRestore =
                if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                    bundle.getBundle("android-support-nav:controller:navigatorState")
                        ?: keyOrValueNotFoundError("android-support-nav:controller:navigatorState")
                } else {
                    null
                }
            impl.backStackToRestore =
                if (bundle.containsKey("android-support-nav:controller:backStack")) {
                    bundle.read {
                        getSavedStateList("android-support-nav:controller:backStack")
                    }.toTypedArray()
                } else {
                    null
                }
            // Old saved stacks are cleared so that only the ones stored in this bundle remain.
            backStackStates.clear()
            if (
                bundle.containsKey("android-support-nav:controller:backStackDestIds") &&
                bundle.containsKey("android-support-nav:controller:backStackIds")
            ) {
                val backStackDestIds = bundle.getIntArray(
                    /* key = */ "android-support-nav:controller:backStackDestIds"
                ) ?: keyOrValueNotFoundError("android-support-nav:controller:backStackDestIds")
                val backStackIds = bundle.getStringArrayList(
                    /* key = */ "android-support-nav:controller:backStackIds"
                ) ?: keyOrValueNotFoundError("android-support-nav:controller:backStackIds")
                // The two arrays are parallel: destination `destIds[i]` maps to `backStackIds[i]`,
                // and an empty id maps to null. An id list shorter than the destination array
                // makes the index access throw.
                backStackDestIds.forEachIndexed { index, destId ->
                    impl.backStackMap[destId] = backStackIds[index].takeIf { it != "" }
                }
            }
            if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                val backStackStateIds = bundle.getStringArrayList(
                    /* key = */ "android-support-nav:controller:backStackStates"
                ) ?: keyOrValueNotFoundError("android-support-nav:controller:backStackStates")
                // Each listed id has its own key, for example `...backStackStates:abc`; ids whose
                // key is missing are skipped.
                backStackStateIds.forEach { backStackEntryId ->
                    val key = "android-support-nav:controller:backStackStates:$backStackEntryId"
                    if (bundle.containsKey(key)) {
                        val savedStateList = bundle.read { getSavedStateList(key) }
                        // Each stack keeps its saved order, because every entry is appended at the
                        // end.
                        backStackStates[backStackEntryId] = ArrayDeque<NavBackStackEntryState>(savedStateList.size).apply {
                            savedStateList.forEach { addLast(NavBackStackEntryState(it)) }
                        }
                    }
                }
            }
        }
        if (bundle != null) {
            // Reading with default false gives true only when true was stored. The second read,
            // with default true, tells a stored false apart from a missing key. So true gives
            // true, stored false gives false, and a missing key gives null.
            val deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
            // Only a value that was actually stored counts.
            val storedDeepLinkHandled =
                if (deepLinkHandled || !bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                    deepLinkHandled
                } else {
                    null
                }
            // A missing value, like a stored false, ends up as false.
            navController.deepLinkHandled = storedDeepLinkHandled ?: false
        }
        return navController
    }
}
