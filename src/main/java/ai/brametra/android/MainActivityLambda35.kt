/*
 * One-argument callbacks that navigate to a chat. The route is built from a server value read from
 * the captured back-stack entry's arguments, together with the string p1.
 */
package ai.brametra.android

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// Navigation callbacks for MainActivity; classId selects the body.
class MainActivityLambda35(val capture0: NavHostController,
    val capture1: NavBackStackEntry,
    val classId: Byte
    ) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val controller = capture0
        val entry = capture1
        when (classId.toInt()) {
            // This branch has no elvis default, so a missing "server" argument is concatenated as
            // the text "null", giving "chat/null/x".
            0 -> controller.navigate("chat/" + entry.arguments?.getString("server") + "/" + (p1 as String))
            1 -> controller.navigate(chatTerminal((entry.arguments?.getString("server") ?: ""), (p1 as String)))
            2 -> controller.navigate(chatPage((entry.arguments?.getString("server") ?: ""), (p1 as String)))
            else -> controller.navigate(chatPage((entry.arguments?.getString("id") ?: ""), (p1 as String)))
        }
        return kotlin.Unit
    }
}
