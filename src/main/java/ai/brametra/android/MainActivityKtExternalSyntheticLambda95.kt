/*
 * Navigates to the chatFiles route built from the held target and two arguments, the second
 * nullable.
 */
package ai.brametra.android

import androidx.navigation.NavHostController

class MainActivityKtExternalSyntheticLambda95(public final val controller: NavHostController, public final val target: String, public final val classId: Byte) : Function2<Any?, Any?, Unit> {
    override fun invoke(obj1: Any?, obj2: Any?) {
        when (this.classId.toInt()) {
            0 -> controller.navigate(chatFiles(this.target, obj1 as String, obj2 as String?))
            else -> controller.navigate(chatFiles(this.target.substringBefore('/'), obj1 as String, obj2 as String?))
        }
    }
}
