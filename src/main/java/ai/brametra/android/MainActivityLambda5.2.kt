/*
 * Two callbacks that share the same captured controller, model, scope and context. Id 0 is a
 * composable body that Compose invokes with a Composer and change flags; it remembers a graph
 * builder and hosts navigation that starts at "servers". Id 1 handles a menu choice for a server,
 * where p1 is the server slug and p2 is the action key. The action key is turned into a route or a
 * launched task.
 */
package ai.brametra.android

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.ui.VpnMenuKtExternalSyntheticLambda7
import ai.brametra.android.ui.callComposable
import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.brametra.android.daemon.text
import ai.brametra.android.model.PlainError
import android.widget.Toast
import kotlinx.coroutines.CancellationException

// Navigation host content and server menu actions for MainActivity; classId selects the body.
class MainActivityLambda5 private constructor(val classId: Byte,
    val capture0: NavHostController,
    val capture1: AppModel,
    val capture2: CoroutineScope,
    val capture3: Context
    ) : (Any?, Any?) -> Any? {
    /**
     * The two public constructors differ only in the order of model and scope, and that order is
     * how a caller selects id 0 or id 1.
     */
    constructor(controller: NavHostController, model: AppModel, scope: CoroutineScope, context: Context) : this(0, controller, model, scope, context)
    constructor(controller: NavHostController, scope: CoroutineScope, model: AppModel, context: Context) : this(1, controller, model, scope, context)
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // When (changed and 3) equals 2, no inputs changed, so the composer may skip the body
            // if nothing else requires it to run.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                // Rebuild the graph builder only when a captured value changes
                val invalid = composer.changedInstance(capture1) or
                    composer.changedInstance(capture0) or
                    composer.changedInstance(capture2) or
                    composer.changedInstance(capture3)
                // On first composition this returns Composer.Empty, which forces the builder to be
                // created below.
                var graph = composer.rememberedValue()
                if (invalid || graph === Composer.Empty) {
                    // The builder is created from the four captures with id 1 and stored, so later
                    // recompositions reuse it until a capture instance changes.
                    graph = VpnMenuKtExternalSyntheticLambda7(capture1, capture0, capture2, capture3, 1)
                    composer.updateRememberedValue(graph)
                }
                @Suppress("UNCHECKED_CAST")
                callComposable(composer, changed) { NavHost(navController = capture0, startDestination = "servers", builder = graph as NavGraphBuilder.() -> Unit) }
            } else {
                // Skipping keeps the NavHost emitted by the previous composition in place.
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }
        else -> {
            val slug = p1 as String
            when (p2 as String) {
            "info" -> capture0.navigate("server/" + slug + "/info")
            "terminals" -> capture0.navigate("server/" + slug + "/terminals")
            "newterminal" -> capture2.launch(block = NewTerminalTask(capture1, slug, capture0, capture3) as suspend CoroutineScope.() -> Unit)
            "files" -> capture0.navigate("server/" + slug + "/files")
            "newfiles" -> capture0.navigate("server/" + slug + "/files")
            "forwards" -> capture0.navigate("server/" + slug + "/forwards")
            "schedules" -> capture0.navigate("server/" + slug + "/schedules")
            "setup" -> capture0.navigate("server/" + slug + "/setup")
            "archived" -> capture0.navigate("server/" + slug + "/archived")
            else -> capture0.navigate("server/" + slug)
            }
            kotlin.Unit
        }
    }
}

/**
 * The server menu's "new terminal": opens a terminal on server [serverId] and shows it. A failure
 * is shown as a toast.
 */
class NewTerminalTask(
    private val model: AppModel,
    private val serverId: String,
    private val controller: NavHostController,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val terminal = model.connection(serverId).createTerminal(80, 24)
            controller.navigate("terminal/$serverId/${terminal["id"].text}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, PlainError.message(null, e), Toast.LENGTH_SHORT).show()
        }
    }
}
