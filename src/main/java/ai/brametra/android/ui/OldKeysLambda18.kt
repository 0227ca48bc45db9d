package ai.brametra.android.ui

import androidx.navigation.NavHostController

/** The server list's way to the access grid (classId 1, the one its caller makes). */
class OldKeysLambda18(val controller: NavHostController, val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        controller.navigate("access")
        return Unit
    }
}
