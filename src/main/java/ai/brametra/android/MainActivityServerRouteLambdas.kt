package ai.brametra.android

import androidx.navigation.NavHostController

/** Navigation callbacks for a session of one server; [kind] selects the destination. */
class MainActivityServerRouteLambdas(
    private val controller: NavHostController,
    private val serverId: String,
    private val kind: Byte,
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        // The id is appended unencoded after serverId, producing chat/<serverId>/<id> or
        // terminal/<serverId>/<id>.
        val id = obj as String
        when (kind.toInt()) {
            0 -> controller.navigate("chat/" + serverId + "/" + id)
            1 -> controller.navigate("chat/" + serverId + "/" + id)
            // Same route as kinds 0 and 1; the new-chat draft it was opened from leaves the back
            // stack.
            2 -> controller.navigate("chat/" + serverId + "/" + id) { popUpTo("server/{id}/draft") { inclusive = true } }
            3 -> controller.navigate("terminal/" + serverId + "/" + id)
            else -> controller.navigate("terminal/" + serverId + "/" + id)
        }
        return Unit
    }
}
