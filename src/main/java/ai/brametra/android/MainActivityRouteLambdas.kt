/*
 * Navigates with the received id, which must be a String, to the route kind selects, returning
 * Unit.
 */
package ai.brametra.android

import ai.brametra.android.model.ApiKeysExternalSyntheticLambda0
import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/** Navigation callbacks taking an id; [kind] selects the destination. */
class MainActivityRouteLambdas(private val controller: NavHostController, private val kind: Byte) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val id = obj as String
        when (kind.toInt()) {
            // Only this kind passes navigation options.
            0 -> controller.navigate("server/" + id, ApiKeysExternalSyntheticLambda0(1) as NavOptionsBuilder.() -> Unit)
            // Only the key route encodes the id, so a "/" in it does not split the path; server
            // ids are inserted as given.
            1 -> controller.navigate("key/" + Uri.encode(id))
            2 -> controller.navigate("server/" + id + "/info")
            else -> controller.navigate("server/" + id + "/draft")
        }
        return Unit
    }
}
