/*
 * Wraps a NavHostController and a numeric id into a no-argument callback that returns Unit. Each
 * call either pops the back stack or navigates to a fixed route, and the id picks which. Ids 16,
 * 17, 23, 25, 26 and 27 navigate to named routes. Every id outside 0 to 27 navigates to
 * "snippets". All other ids pop.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

import kotlin.Unit

/**
 * classId is fixed at construction, so one instance always performs the same single action.
 */
class MainActivityKtExternalSyntheticLambda25(
    val controller: NavHostController,
    val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Example: ServersScreen's callbacks use ids 25, 26 and 27, which go to "add", "account"
        // and "keys". Its snippets callback uses id 28, which matches no listed branch and reaches
        // the else case.
        when (classId.toInt()) {
            0 -> controller.popBackStack()
            1 -> controller.popBackStack()
            2 -> controller.popBackStack()
            3 -> controller.popBackStack()
            4 -> controller.popBackStack()
            5 -> controller.popBackStack()
            6 -> controller.popBackStack()
            7 -> controller.popBackStack()
            8 -> controller.popBackStack()
            9 -> controller.popBackStack()
            10 -> controller.popBackStack()
            11 -> controller.popBackStack()
            12 -> controller.popBackStack()
            13 -> controller.popBackStack()
            14 -> controller.popBackStack()
            15 -> controller.popBackStack()
            16 -> controller.navigate("apikeys")
            17 -> controller.navigate("access")
            18 -> controller.popBackStack()
            19 -> controller.popBackStack()
            20 -> controller.popBackStack()
            21 -> controller.popBackStack()
            22 -> controller.popBackStack()
            23 -> controller.navigate("connections")
            24 -> controller.popBackStack()
            25 -> controller.navigate("add")
            26 -> controller.navigate("account")
            27 -> controller.navigate("keys")
            else -> controller.navigate("snippets")
        }
        return Unit
    }
}
