/*
 * Turns a string argument into a navigation call on the held controller, with classId choosing a
 * server page, its info or draft subpage, or a key page.
 */
package ai.brametra.android

import ai.brametra.android.model.ApiKeysExternalSyntheticLambda0
import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class MainActivityKtExternalSyntheticLambda70(val controller: NavHostController, val classId: Byte) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (this.classId.toInt()) {
            // Only this route is navigated with extra options.
            0 -> controller.navigate("server/${obj as String}", ApiKeysExternalSyntheticLambda0(1) as NavOptionsBuilder.() -> Unit)
            1 -> controller.navigate("server/${obj as String}/info")
            2 -> controller.navigate("server/${obj as String}/draft")
            else -> controller.navigate("key/${Uri.encode(obj as String)}")
        }
    }
}
