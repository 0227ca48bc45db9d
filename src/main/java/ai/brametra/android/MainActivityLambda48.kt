/*
 * Zero-argument callbacks that open a sub-page of one server. The captured path goes between
 * "server/" and a fixed suffix chosen by classId, so path "home" with id 5 gives
 * "server/home/files".
 */
package ai.brametra.android

import androidx.navigation.NavHostController

// Navigation callbacks for MainActivity; classId selects the body.
class MainActivityLambda48(val capture0: NavHostController,
    val capture1: String,
    val classId: Byte
    ) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        val controller = capture0
        val path = capture1
        when (classId.toInt()) {
            // The path is inserted as-is with no encoding, so a slash inside it adds extra route
            // segments.
            0 -> controller.navigate("server/" + path + "/connection")
            1 -> controller.navigate("server/" + path + "/info")
            2 -> controller.navigate("server/" + path + "/draft")
            3 -> controller.navigate("server/" + path + "/archived")
            4 -> controller.navigate("server/" + path + "/terminals")
            5 -> controller.navigate("server/" + path + "/files")
            6 -> controller.navigate("server/" + path + "/schedules")
            7 -> controller.navigate("server/" + path + "/setup")
            8 -> controller.navigate("server/" + path + "/forwards")
            // Ids 7, 9 and 10 all open the setup page.
            9 -> controller.navigate("server/" + path + "/setup")
            10 -> controller.navigate("server/" + path + "/setup")
            else -> controller.navigate("server/" + path + "/info")
        }
        return kotlin.Unit
    }
}
