/*
 * No-argument navigation callbacks bound to one server id, each appending a fixed suffix to
 * "server/<id>". Kinds 1 and 8 both open setup, and any kind above 8 opens forwards.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

/** Navigation actions for one server's screens; [kind] selects the screen. */
class MainActivityServerActions(
    private val controller: NavHostController,
    private val serverId: String,
    private val kind: Byte,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind.toInt()) {
            // For serverId "s1" this is "server/s1/connection".
            0 -> controller.navigate("server/" + serverId + "/connection")
            1 -> controller.navigate("server/" + serverId + "/setup")
            2 -> controller.navigate("server/" + serverId + "/info")
            3 -> controller.navigate("server/" + serverId + "/draft")
            4 -> controller.navigate("server/" + serverId + "/archived")
            5 -> controller.navigate("server/" + serverId + "/terminals")
            6 -> controller.navigate("server/" + serverId + "/files")
            7 -> controller.navigate("server/" + serverId + "/schedules")
            // The same route as kind 1.
            8 -> controller.navigate("server/" + serverId + "/setup")
            else -> controller.navigate("server/" + serverId + "/forwards")
        }
        return Unit
    }
}
