/*
 * One-argument navigation callbacks that pair a captured path with the string p1. The pair becomes
 * either a literal chat or terminal route, or is passed to chatPage or chatTerminal.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

// Navigation callbacks for MainActivity; classId selects the body.
class MainActivityLambda46(val capture0: NavHostController,
    val capture1: String,
    val classId: Byte
    ) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val controller = capture0
        val path = capture1
        when (classId.toInt()) {
            0 -> controller.navigate("chat/" + path + "/" + (p1 as String))
            // substringBefore('/') keeps only the text before the first slash, so a path "srv/x"
            // passes "srv". A path with no slash is passed whole.
            1 -> controller.navigate(chatPage(path.substringBefore('/'), (p1 as String)))
            2 -> controller.navigate("terminal/" + path + "/" + (p1 as String))
            3 -> controller.navigate("chat/" + path + "/" + (p1 as String))
            4 -> controller.navigate(chatPage(path, (p1 as String)))
            5 -> controller.navigate("terminal/" + path + "/" + (p1 as String))
            // launchSingleTop reuses the chat destination if that route is already on top, so a
            // second copy is not stacked.
            6 -> controller.navigate("chat/" + path + "/" + (p1 as String)) { launchSingleTop = true }
            7 -> controller.navigate(chatTerminal(path, (p1 as String)))
            8 -> controller.navigate(chatPage(path, (p1 as String)))
            else -> controller.navigate(chatTerminal(path.substringBefore('/'), (p1 as String)))
        }
        return kotlin.Unit
    }
}
