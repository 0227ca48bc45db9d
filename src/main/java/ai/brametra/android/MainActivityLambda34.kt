/*
 * Zero-argument navigation callbacks that share one NavHostController. Each classId either pops
 * the back stack or navigates to a fixed top-level route. Several ids repeat the same action: 3
 * and 16 both open "passwords", 4 and 14 both open "connections", and 10 and 15 both open
 * "apikeys".
 */
package ai.brametra.android

import androidx.navigation.NavHostController

// Navigation callbacks for MainActivity; classId selects the body.
class MainActivityLambda34(val capture0: NavHostController,
    val classId: Byte
    ) : () -> Any? {
    override fun invoke(): Any? {
        val controller = capture0
        when (classId.toInt()) {
            // Ids 0, 1, 11 to 13 and 17 onward pop the current destination, and so does any id
            // that is not listed. The Boolean that popBackStack returns is discarded.
            0 -> controller.popBackStack()
            1 -> controller.popBackStack()
            // These routes are plain strings with no arguments. The navigation library rejects a
            // route that no destination in the graph declares, so each name must exist exactly as
            // written.
            2 -> controller.navigate("add")
            3 -> controller.navigate("passwords")
            4 -> controller.navigate("connections")
            5 -> controller.navigate("account")
            6 -> controller.navigate("keys")
            7 -> controller.navigate("snippets")
            8 -> controller.navigate("device")
            9 -> controller.navigate("usage")
            10 -> controller.navigate("apikeys")
            11 -> controller.popBackStack()
            12 -> controller.popBackStack()
            13 -> controller.popBackStack()
            14 -> controller.navigate("connections")
            15 -> controller.navigate("apikeys")
            16 -> controller.navigate("passwords")
            17 -> controller.popBackStack()
            18 -> controller.popBackStack()
            19 -> controller.popBackStack()
            20 -> controller.popBackStack()
            21 -> controller.popBackStack()
            22 -> controller.popBackStack()
            23 -> controller.popBackStack()
            24 -> controller.popBackStack()
            25 -> controller.popBackStack()
            26 -> controller.popBackStack()
            27 -> controller.popBackStack()
            28 -> controller.popBackStack()
            else -> controller.popBackStack()
        }
        // The callback always returns Unit, so callers never learn whether a pop or navigation
        // took effect.
        return kotlin.Unit
    }
}
