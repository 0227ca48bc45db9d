/*
 * Turns route callbacks into navigation calls on the captured controller. classId 0 opens a
 * terminal from two ids, and any other classId maps a server id plus a section name to a server
 * route. Both cases always return Unit.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

class MainActivityRouteLambda(val controller: NavHostController, val classId: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
    val rn = Unit
        // For the section branch, "files" with server "s1" gives "server/s1/files", and an unknown
        // section such as "logs" falls back to "server/s1".
        when (classId.toInt()) {
            // With p1 "s1" and p2 "t7" the route is "terminal/s1/t7".
            0 -> controller.navigate("terminal/${p1 as String}/${p2 as String}")
            else -> when (p2 as String) {
                "archived" -> controller.navigate("server/${p1 as String}/archived")
                "schedules" -> controller.navigate("server/${p1 as String}/schedules")
                "info" -> controller.navigate("server/${p1 as String}/info")
                "files" -> controller.navigate("server/${p1 as String}/files")
                "setup" -> controller.navigate("server/${p1 as String}/setup")
                "forwards" -> controller.navigate("server/${p1 as String}/forwards")
                "terminals" -> controller.navigate("server/${p1 as String}/terminals")
                else -> controller.navigate("server/${p1 as String}")
            }
        }
        return rn
    }
}
