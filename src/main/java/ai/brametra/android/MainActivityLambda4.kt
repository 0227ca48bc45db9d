/*
 * Two-argument navigation callbacks that join p1 and p2 with slashes into a terminal route for ids
 * 0 and 1, or into a chat route for any other id.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

// Navigation callbacks for MainActivity; classId selects the body.
class MainActivityLambda4(val capture0: NavHostController,
    val classId: Byte
    ) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val controller = capture0
        when (classId.toInt()) {
            // Both arguments must be Strings. For p1 "s" and p2 "t" the route is "terminal/s/t".
            0 -> controller.navigate("terminal/" + (p1 as String) + "/" + (p2 as String))
            1 -> controller.navigate("terminal/" + (p1 as String) + "/" + (p2 as String))
            else -> controller.navigate("chat/" + (p1 as String) + "/" + (p2 as String))
        }
        return kotlin.Unit
    }
}
