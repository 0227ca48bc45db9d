/*
 * Builds the composable content of each navigation destination, plus a pinch-zoom gesture step, by
 * dispatching on a small byte kind. MainActivityKtExternalSyntheticLambda8 is the graph's content
 * for one route number. It handles page, usage and passwords itself and maps every other route
 * through BRANCHES to a branch of MainActivityKtLambda2. There, `first` is the AppModel, `second`
 * the NavHostController, p2 the back stack entry and p3 the Composer. Each branch reads its route
 * arguments, caches its callbacks in the composition keyed on what they capture, and then calls
 * its screen. UsageScreen collects the model's usage flows and draws this month's report. The
 * file-level suppression lets the code use Compose declarations that Kotlin would otherwise reject
 * as not visible.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelAction
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.ui.AddServerScreen
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.AccessGridScreen
import ai.brametra.android.ui.AccountScreen
import ai.brametra.android.ui.ApiKeysScreen
import ai.brametra.android.ui.ArchivedChatsScreen
import ai.brametra.android.model.ApiKeysExternalSyntheticLambda0
import ai.brametra.android.ui.ChatScreen
import ai.brametra.android.ui.ConnectionsScreen
import ai.brametra.android.ui.DeviceScreen
import ai.brametra.android.ui.EditConnectionScreen
import ai.brametra.android.ui.FilesScreen
import ai.brametra.android.ui.ForwardsScreen
import ai.brametra.android.ui.KeyScreen
import ai.brametra.android.ui.KeysScreen
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.NewChatScreen
import ai.brametra.android.ui.NewChatViewModel
import ai.brametra.android.ui.PaywallLambda29
import ai.brametra.android.ui.SchedulesScreen
import ai.brametra.android.ui.ServerScreen
import ai.brametra.android.ui.SetupScreen
import ai.brametra.android.ui.Shared
import ai.brametra.android.ui.ShareScreen
import ai.brametra.android.ui.SnippetsScreen
import ai.brametra.android.ui.TerminalScreen
import ai.brametra.android.ui.TerminalsScreen

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import android.net.Uri



import kotlinx.coroutines.CoroutineScope
// The server screens' compiled-level adapters take the JVM function interfaces.
import kotlin.jvm.functions.Function0 as JvmFunction0
import kotlin.jvm.functions.Function1 as JvmFunction1
import ai.brametra.android.ui.NothingOpen
import ai.brametra.android.ui.MarkdownKtExternalSyntheticLambda2
import ai.brametra.android.ui.PageScreen
import ai.brametra.android.ui.SnippetViewsLambda54
import ai.brametra.android.ui.VpnMenuKtExternalSyntheticLambda7
import ai.brametra.android.ui.Busy
import ai.brametra.android.ui.UsageSummary
import ai.brametra.android.ui.UsageSummaryContent
import ai.brametra.android.ui.callComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import ai.brametra.android.model.UsagePeriod
import ai.brametra.android.model.UsageRefresher
import ai.brametra.android.model.Seams
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * A four-argument function whose meaning depends on classId: most kinds draw one destination from
 * two captures, and any other kind applies a zoom-and-pan step to two captured states. The
 * captures are typed Any? and are cast inside each branch, so a branch built with the wrong
 * captures fails with a ClassCastException at the first cast.
 */
@OptIn(InternalComposeApi::class)
class MainActivityKtLambda2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val classId: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Returns Unit on every path that finishes, since callers ignore the result; the casts on p2
     * and p3 assume the calling convention of the navigation content or the transform gesture.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot that has never been written,
        // so every `=== policy` test below means "first composition here", and forces the callback
        // to be built and stored.
        val policy = Composer.Empty
        // Route content of the navigation graph; the last branch applies pinch-zoom gestures.
        when (this.classId.toInt()) {
            // Share destination: shows ShareScreen while something is shared, and removes itself
            // from the back stack once nothing is.
            0 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                // collectAsState subscribes this content to model.shared, so setting that value to
                // null in the picker below recomposes into the other arm.
                val value = callComposable(composer, 0) { model.shared.collectAsState() }.value as Shared?
                if (value == null) {
                    // The two arms open replace groups with different keys, so the slots they
                    // remember are kept apart and switching arms never hands one arm's cached
                    // callback to the other.
                    composer.startReplaceGroup(2003806396)
                    val changedInstance = composer.changedInstance(controller)
                    var effect = composer.rememberedValue()
                    // The suspend block is rebuilt only when a different controller instance
                    // arrives, because it captures the controller.
                    if (changedInstance || effect === policy) {
                        // With nothing shared (any more), the share destination closes itself,
                        // also when a chat picked there already covers it.
                        val close: suspend CoroutineScope.() -> Unit = { controller.popBackStack("share", true) }
                        effect = close
                        composer.updateRememberedValue(effect)
                    }
                    // Keyed on Unit, the effect starts once when this arm enters composition and
                    // is cancelled if the arm leaves before it runs.
                    callComposable(composer, 0) { LaunchedEffect(Unit, effect as suspend CoroutineScope.() -> Unit) }
                    composer.endReplaceGroup()
                }
                else {
                    composer.startReplaceGroup(2003923018)
                    val changedInstance = composer.changedInstance(model)
                    var onClose = composer.rememberedValue()
                    if (changedInstance || onClose === policy) {
                        // AppModelAction kind 1 over the model becomes ShareScreen's close
                        // callback and is rebuilt only when the model instance changes.
                        onClose = AppModelAction(model, 1)
                        composer.updateRememberedValue(onClose)
                    }
                    val function = onClose as Function0<Unit>
                    // Uses `or` rather than `||` so both changedInstance calls always run; each
                    // call reads and records a slot, and skipping one would shift every later
                    // remembered slot.
                    val changed = composer.changedInstance(model) or composer.changedInstance(controller)
                    var onOpen = composer.rememberedValue()
                    if (changed || onOpen === policy) {
                        // A picked chat ends the share: the shared value is cleared, and the chat
                        // opens over the server list (as MainActivityExternalSyntheticLambda4
                        // kind 2, out, does).
                        onOpen = { server: String, chat: String ->
                            model.shared.value = null
                            controller.navigate("chat/$server/$chat", ApiKeysExternalSyntheticLambda0(2) as NavOptionsBuilder.() -> Unit)
                        }
                        composer.updateRememberedValue(onOpen)
                    }
                    // 72 is passed as the changed flags for the ShareScreen call.
                    callComposable(composer, 72) { ShareScreen(model, value, function, onOpen as (String, String) -> Unit) }
                    composer.endReplaceGroup()
                }
                return Unit
            }
            // Terminal destination: server and terminal ids come from the route arguments and go
            // straight to TerminalScreen.
            1 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                // A missing argument becomes an empty string, so screens below always receive a
                // non-null id.
                val server = entry.arguments?.getString("server") ?: ""
                val terminal = entry.arguments?.getString("terminal") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    // MainActivityKtExternalSyntheticLambda25 kind 18 over the controller is the
                    // back callback, cached until the controller instance changes.
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 18)
                    composer.updateRememberedValue(onBack)
                }

                callComposable(composer, 8) { TerminalScreen(model, server, terminal, onBack as () -> Unit) }
                return Unit
            }
            // Archived chats of one server, given a back callback and an open callback that
            // captures the server id.
            2 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 7)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    // The open callback captures the id, so the key includes changed(id); opening
                    // another server's archive builds a new one instead of reusing one bound to
                    // the old id.
                    onOpen = MainActivityServerRouteLambdas(controller, id, 1)
                    composer.updateRememberedValue(onOpen)
                }

                // ArchivedChatsScreen is called through its adapter's argument order, with the
                // flags first and the composer third, unlike the screens called through
                // callComposable.
                ArchivedChatsScreen(8, model, composer, id, function as JvmFunction0<Unit>, onOpen as JvmFunction1<Any?, Any?>)
                return Unit
            }
            // Server info destination, with five callbacks. Each rememberedValue call takes the
            // next slot in order, so the callbacks must be built in the same sequence on every
            // composition.
            3 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 19)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var second = composer.rememberedValue()
                if (changed || second === policy) {
                    // MainActivityServerActions kinds 0 and 1 both capture the controller and the
                    // id and are keyed on both.
                    second = MainActivityServerActions(controller, id, 0)
                    composer.updateRememberedValue(second)
                }
                val function1 = second as Function0<Unit>
                val changed1 = composer.changedInstance(controller) or composer.changed(id)
                var third = composer.rememberedValue()
                if (changed1 || third === policy) {
                    third = MainActivityServerActions(controller, id, 1)
                    composer.updateRememberedValue(third)
                }
                val function2 = third as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var fourth = composer.rememberedValue()
                if (changedInstance1 || fourth === policy) {
                    fourth = MainActivityKtExternalSyntheticLambda25(controller, 20)
                    composer.updateRememberedValue(fourth)
                }
                val function3 = fourth as Function0<Unit>
                val changed2 = composer.changedInstance(controller) or composer.changed(id)
                var fifth = composer.rememberedValue()
                if (changed2 || fifth === policy) {
                    fifth = MainActivityServerRouteLambdas(controller, id, 4)
                    composer.updateRememberedValue(fifth)
                }

                // The five callbacks go in as back, the two server actions,
                // MainActivityKtExternalSyntheticLambda25 kind 20, and the one-argument route
                // callback kind 4, followed by the composer and the flags 8.
                ServerScreen(model, id, function as JvmFunction0<Unit>, function1 as JvmFunction0<Unit>, function2 as JvmFunction0<Unit>, function3 as JvmFunction0<Unit>, fifth as JvmFunction1<Any?, Any?>, composer, 8)
                return Unit
            }
            // Connection editor for one server: the id and a back callback.
            5 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 1)
                    composer.updateRememberedValue(onBack)
                }

                EditConnectionScreen(model, id, onBack as JvmFunction0<Unit>, composer, 8)
                return Unit
            }
            // New chat draft: a NewChatViewModel bound to the server's connection is obtained from
            // the current ViewModelStoreOwner.
            6 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                // The connection is looked up on every composition; the initializer is rebuilt
                // only when a different connection instance comes back.
                val connection = model.connection(id)
                val changedInstance = composer.changedInstance(connection)
                var initializer = composer.rememberedValue()
                if (changedInstance || initializer === policy) {
                    initializer = { _: Any? -> NewChatViewModel(connection) }
                    composer.updateRememberedValue(initializer)
                }
                val function = initializer as Function1<Any?, Any?>

                // The owner comes from the composition local; without one, this branch cannot
                // create or find its view model.
                val owner = callComposable(composer, 0) { LocalViewModelStoreOwner.current }
                if (owner != null) {
                    val modelClass = NewChatViewModel::class
                    val builder = InitializerViewModelFactoryBuilder()
                    // The factory knows just one class, and it creates NewChatViewModel by running
                    // the cached initializer.
                    builder.addInitializer(NewChatViewModel::class) { function(this) as NewChatViewModel }
                    // viewModel with a null key returns the NewChatViewModel already stored in the
                    // owner if there is one. The factory, and with it the current connection, is
                    // only used when none exists. Creation extras are the owner's defaults when it
                    // offers them, and empty otherwise.
                    val chatModel = callComposable(composer, 0) { viewModel(modelClass, owner, null, builder.build(),
                        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty) }
                    val changedInstance1 = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (changedInstance1 || onBack === policy) {
                        onBack = MainActivityKtExternalSyntheticLambda25(controller, 8)
                        composer.updateRememberedValue(onBack)
                    }
                    val function1 = onBack as Function0<Unit>
                    val changed = composer.changedInstance(controller) or composer.changed(id)
                    var onOpen = composer.rememberedValue()
                    if (changed || onOpen === policy) {
                        onOpen = MainActivityServerRouteLambdas(controller, id, 2)
                        composer.updateRememberedValue(onOpen)
                    }
                    val function2 = onOpen as Function1<Any?, Any?>
                    ServerConnection.BACKOFF
                    // The flags 72 are passed with the composer after the view model, the
                    // connection and the two callbacks.
                    NewChatScreen(chatModel, connection, function1, function2, composer, 72)
                }
                else {
                    // error throws an IllegalStateException with this message, so the composition
                    // of this destination fails.
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return null
                }
                return Unit
            }
            // Chat destination: server and session ids from the route, one back callback and four
            // open callbacks kept together in one remembered list.
            7 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val server = entry.arguments?.getString("server") ?: ""
                val session = entry.arguments?.getString("session") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 11)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                // The entry is part of the key because these callbacks capture it along with the
                // controller: another chat (a fork) by id, a page, a terminal, and the chat's Files.
                val changed = composer.changedInstance(controller) or composer.changedInstance(entry)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    // The list is built and cached as a whole, so one slot holds all four
                    // callbacks and they are always replaced together.
                    onOpen = listOf(
                        MainActivityLambda35(controller, entry, 0), MainActivityLambda35(controller, entry, 2),
                        MainActivityLambda35(controller, entry, 1), MainActivityKtExternalSyntheticLambda95(controller, server, 0),
                    )
                    composer.updateRememberedValue(onOpen)
                }
                // Position in the list, not the kind number, decides each role: kind 0 is the chat
                // opener, kind 2 the page opener, kind 1 the terminal opener, and the Lambda95
                // entry that captures the server becomes the files callback.
                val (chat, page, terminal, files) = onOpen as List<Any>
                callComposable(composer, 8) {
                    ChatScreen(
                        model, server, session, function, chat as (String) -> Unit, page as (String) -> Unit,
                        files as (String, String?) -> Unit, terminal as (String) -> Unit,
                    )
                }
                return Unit
            }
            // Snippets destination: only a back callback is needed.
            8 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 0)
                    composer.updateRememberedValue(onBack)
                }

                SnippetsScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            // Keys destination: a back callback, a one-argument opener and two further controller
            // callbacks. All four are keyed only on the controller, because none of them captures
            // a route argument.
            9 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 15)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var onOpen = composer.rememberedValue()
                if (changedInstance1 || onOpen === policy) {
                    onOpen = MainActivityRouteLambdas(controller, 1)
                    composer.updateRememberedValue(onOpen)
                }
                val function1 = onOpen as Function1<Any?, Any?>
                val changedInstance2 = composer.changedInstance(controller)
                var third = composer.rememberedValue()
                if (changedInstance2 || third === policy) {
                    third = MainActivityKtExternalSyntheticLambda25(controller, 16)
                    composer.updateRememberedValue(third)
                }
                val function2 = third as Function0<Unit>
                val changedInstance3 = composer.changedInstance(controller)
                var fourth = composer.rememberedValue()
                if (changedInstance3 || fourth === policy) {
                    fourth = MainActivityKtExternalSyntheticLambda25(controller, 17)
                    composer.updateRememberedValue(fourth)
                }

                // The callbacks go in the order back, opener (MainActivityRouteLambdas kind 1),
                // kind 16, kind 17, followed by the composer and the flags 8.
                KeysScreen(model, function, function1, function2, fourth as Function0<Unit>, composer, 8)
                return Unit
            }
            // Access grid destination with a back callback.
            10 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 12)
                    composer.updateRememberedValue(onBack)
                }
                AccessGridScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            // API keys destination with a back callback.
            11 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 3)
                    composer.updateRememberedValue(onBack)
                }
                ApiKeysScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            // Single key destination, addressed by its fingerprint.
            12 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                // The fingerprint arrives percent-encoded in the route, so it is decoded before
                // use; for example "a%2Fb" becomes "a/b", and a missing argument decodes to an
                // empty string.
                val fingerprint: String = Uri.decode(entry.arguments?.getString("fingerprint") ?: "")

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 5)
                    composer.updateRememberedValue(onBack)
                }
                KeyScreen(model, fingerprint, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            // Account destination with a back callback.
            13 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 2)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 8) { AccountScreen(model, onBack as () -> Unit) }
                return Unit
            }
            // Device destination with four callbacks. The first two use explicit slots, and the
            // last two are remembered on the controller inside the callComposable block.
            14 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 22)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var onOpen = composer.rememberedValue()
                if (changedInstance1 || onOpen === policy) {
                    onOpen = MainActivityKtExternalSyntheticLambda25(controller, 23)
                    composer.updateRememberedValue(onOpen)
                }
                callComposable(composer, 8) {
                    DeviceScreen(
                        model, function, onOpen as () -> Unit, remember(controller) { MainActivityLambda34(controller, 15) } as () -> Unit,
                        remember(controller) { MainActivityLambda34(controller, 16) } as () -> Unit,
                    )
                }
                return Unit
            }
            // Connections list; the second argument is passed as null.
            15 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 13)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 56) { ConnectionsScreen(model, null, onBack as () -> Unit) }
                return Unit
            }
            // Add server destination: its AddServerViewModel is built by MainActivityModelLambdas
            // kind 0 over the model, cached until the model instance changes.
            16 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(model)
                var initializer = composer.rememberedValue()
                if (changedInstance || initializer === policy) {
                    initializer = MainActivityModelLambdas(model, 0)
                    composer.updateRememberedValue(initializer)
                }
                val function = initializer as Function1<Any?, Any?>

                val owner = callComposable(composer, 0) { LocalViewModelStoreOwner.current }
                if (owner != null) {
                    val modelClass = AddServerViewModel::class
                    val builder = InitializerViewModelFactoryBuilder()
                    builder.addInitializer(AddServerViewModel::class) { function(this) as AddServerViewModel }
                    // As with the draft view model, an existing AddServerViewModel in the owner is
                    // returned and the initializer only runs when none is stored.
                    val addServerModel = callComposable(composer, 0) { viewModel(modelClass, owner, null, builder.build(),
                        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty) }
                    val changedInstance1 = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (changedInstance1 || onBack === policy) {
                        onBack = MainActivityKtExternalSyntheticLambda25(controller, 4)
                        composer.updateRememberedValue(onBack)
                    }
                    val function1 = onBack as Function0<Unit>
                    val changedInstance2 = composer.changedInstance(controller)
                    var onAdded = composer.rememberedValue()
                    if (changedInstance2 || onAdded === policy) {
                        // MainActivityRouteLambdas kind 0 receives the added server's string and
                        // is handed to AddServerScreen as its completion callback.
                        onAdded = MainActivityRouteLambdas(controller, 0)
                        composer.updateRememberedValue(onAdded)
                    }
                    callComposable(composer, 8) { AddServerScreen(addServerModel, function1 as () -> Unit, onAdded as (String) -> Any?) }
                }
                else {
                    // Without a ViewModelStoreOwner, error throws an IllegalStateException and the
                    // destination fails to compose.
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return null
                }
                return Unit
            }
            // Server chats: the chat list alone on narrow screens, or the list and the selected
            // chat side by side on screens of at least 840dp.
            17 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                // Two panes on wide screens.
                val wide = composer.consume(LocalConfiguration).screenWidthDp >= 840

                // The state factory captures nothing, so it is cached without keys and built only
                // on the first composition.
                var init = composer.rememberedValue()
                if (init === policy) {
                    init = { mutableStateOf<String?>(null) }
                    composer.updateRememberedValue(init)
                }
                // rememberSaveable keeps the selected chat id across configuration changes and
                // saved-state restoration; null means no chat is open in the detail pane.
                val state = callComposable(composer, 48) { rememberSaveable(init = init as () -> MutableState<String?>) }
                // The list content is remembered under a fixed key and captures the model, the id,
                // the controller, the width mode and the selection state. In two-pane mode it can
                // set the selection instead of navigating.
                val list = rememberComposableLambda(-591504085,
                    PaywallLambda29(model, id, controller, wide, state), composer)
                // Back is intercepted only with two panes and an open chat. On a narrow screen, or
                // with nothing selected, back falls through to normal navigation.
                val backEnabled = wide && state.value != null
                val changed = composer.changed(state)
                var onBack = composer.rememberedValue()
                if (changed || onBack === policy) {
                    // MainActivityKtExternalSyntheticLambda30 kind 1 over the selection state is
                    // the back action, rebuilt when the state object changes.
                    onBack = MainActivityKtExternalSyntheticLambda30(state, 1)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 0) { BackHandler(backEnabled, onBack as () -> Unit) }

                if (!wide) {
                    composer.startReplaceGroup(-813384679)
                    // Narrow mode invokes the list content directly with the flags 6.
                    list.invoke(composer, 6)
                }
                else {
                    composer.startReplaceGroup(-813383250)
                    // Wide mode lays out the same list next to a detail lambda that reads the
                    // selection state along with the model, the controller and the id.
                    QrCodes.ListDetail(list,
                        rememberComposableLambda(-2075409388,
                            MarkdownKtExternalSyntheticLambda2(0, state, model, controller, id), composer),
                        composer, 54)
                }
                // Closes whichever replace group the branch above opened, so both arms leave the
                // group stack balanced.
                composer.endReplaceGroup()
                return Unit
            }
            // Port forwards of one server with a back callback.
            18 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 9)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 8) { ForwardsScreen(model, id, onBack as () -> Unit) }
                return Unit
            }
            // Setup of one server with a back callback.
            19 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 10)
                    composer.updateRememberedValue(onBack)
                }
                callComposable(composer, 8) { SetupScreen(model, id, onBack as () -> Unit) }
                return Unit
            }
            // Schedules of one server: a back callback and an opener bound to the server id
            // through MainActivityServerRouteLambdas kind 0.
            20 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 6)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = MainActivityServerRouteLambdas(controller, id, 0)
                    composer.updateRememberedValue(onOpen)
                }
                callComposable(composer, 8) { SchedulesScreen(model, id, function as () -> Unit, onOpen as (String) -> Unit) }
                return Unit
            }
            // Files of one server, optionally focused on one item.
            21 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""
                // A chat's Files item, when a chat opened them.
                val item = entry.arguments?.getString("item")

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 21)
                    composer.updateRememberedValue(onBack)
                }
                // The item is passed by name as chatFileId.
                callComposable(composer, 8) { FilesScreen(model, id, onBack as () -> Unit, chatFileId = item) }
                return Unit
            }
            // Terminals list of one server: a back callback and an opener keyed on the controller
            // and the id.
            22 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = MainActivityKtExternalSyntheticLambda25(controller, 14)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = MainActivityServerRouteLambdas(controller, id, 3)
                    composer.updateRememberedValue(onOpen)
                }
                callComposable(composer, 8) { TerminalsScreen(model, id, function as () -> Unit, onOpen as (String) -> Unit) }
                return Unit
            }
            else -> {
                // Every classId outside 0 through 22 lands here, including negative bytes, and 4,
                // another version's servers route (MainActivityKtLambda2.2.kt). This
                // branch expects a Float state and an Offset state as captures, with the pan in p2
                // and the zoom factor in p3. It does not read p1 or p4.
                val scale = this.first as MutableState<Float>
                // The casts assume the gesture callback's argument order: centroid in p1, pan in
                // p2, zoom in p3, rotation in p4.
                val offset = this.second as MutableState<Offset>
                val pan = p2 as Offset
                val zoomChange = p3 as Float

                // The zoom is multiplicative and clamped to 1 through 6. For example, 5 × 1.5 =
                // 7.5 becomes 6, and 1.2 × 0.5 = 0.6 becomes 1.
                scale.value = (scale.value * zoomChange).coerceIn(1.0f, 6.0f)

                // Panning is reset once zoomed fully out.
                val next = if (scale.value == 1.0f) Offset.Zero else offset.value + pan
                // At scale 1 the content fits its bounds, so any leftover offset would shift it
                // off-centre. Otherwise each pan adds to the accumulated offset.
                offset.value = next

                return Unit
            }
        }
    }
}

/**
 * The content of one destination of the navigation graph; [route] is the number the graph gives
 * it. Most routes run the branch of [MainActivityKtLambda2] that reads their arguments and calls
 * their screen; page, usage and passwords are composed here.
 */
class MainActivityKtExternalSyntheticLambda8(
    val model: AppModel,
    val controller: NavHostController,
    val route: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /** p1 is the AnimatedContentScope, p2 the back stack entry, p3 the Composer, p4 its flags. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // p3 is the Composer and p4 the changed flags that the navigation content passes along.
        val composer = p3 as Composer
        val changed = p4 as Int
        // Routes 9, 17 and 21 are composed here. Every other number looks up its
        // MainActivityKtLambda2 branch, and a route number outside 0 through 24 makes the array
        // index throw.
        when (route.toInt()) {
            // page/{server}/{page}: the page item kept for the chat, with links opened beside it.
            9 -> callComposable(composer, changed) {
                val entry = p2 as NavBackStackEntry
                val server = entry.arguments?.getString("server") ?: ""
                val page = entry.arguments?.getString("page") ?: ""
                // The page item is looked up by the route's page id; with none kept under that id,
                // an empty placeholder is drawn instead.
                val item = model.openings.page(page)
                if (item == null) {
                    NothingOpen()
                } else {
                    // All three routes composed here use MainActivityKtExternalSyntheticLambda25
                    // kind 24 as back, remembered per controller.
                    val onBack = remember(controller) { MainActivityKtExternalSyntheticLambda25(controller, 24) }
                    // The link handler is rebuilt when the model, the item, the server or the
                    // controller changes. It wraps a MainActivityLambda46 kind 4 bound to the
                    // controller and the server.
                    val onLink = remember(model, item, server, controller) {
                        VpnMenuKtExternalSyntheticLambda7(model, item, server, MainActivityLambda46(controller, server, 4), 11)
                    }
                    // A null url or title is shown as an empty string; the callbacks are wrapped
                    // so PageScreen gets plain Kotlin function types.
                    PageScreen(model, item.url ?: "", item.pageTitle ?: "", { onBack() }, { link -> onLink(link) }, item)
                }
            }
            // usage
            17 -> callComposable(composer, changed) {
                val onBack = remember(controller) { MainActivityKtExternalSyntheticLambda25(controller, 24) }
                // The usage screen gets the same back action as the other two routes composed
                // here.
                UsageScreen(model) { onBack() }
            }
            // passwords: the saved-passwords screen (SnippetViewsLambda54's kind 6).
            21 -> callComposable(composer, changed) {
                val onBack = remember(controller) { MainActivityKtExternalSyntheticLambda25(controller, 24) }
                // SnippetViewsLambda54 kind 6 is built on each composition and invoked at once
                // with the current composer and flags 0.
                SnippetViewsLambda54(model, { onBack(); Unit }, 0, 6)(currentComposer, 0)
            }
            else -> MainActivityKtLambda2(model, controller, BRANCHES[route.toInt()])(p1, p2, p3, p4)
        }
        // Every route ends here with Unit, including the three composed inline.
        return Unit
    }

    /**
     * BRANCHES is indexed by route number, so its order must match the numbering the graph uses,
     * and a new route needs an entry at its position.
     */
    companion object {
        /**
         * The [MainActivityKtLambda2] branch of each graph route, by route number. Page (9), usage
         * (17) and passwords (21) have no branch there.
         */
        private val BRANCHES = byteArrayOf(
            0,  // 0 share
            15, // 1 connections
            16, // 2 add
            17, // 3 server/{id}: its chats, with the open chat beside them on wide screens
            18, // 4 server/{id}/forwards
            19, // 5 server/{id}/setup
            20, // 6 server/{id}/schedules
            21, // 7 server/{id}/files
            22, // 8 server/{id}/terminals
            -1, // 9 page/{server}/{page}
            1,  // 10 terminal/{server}/{terminal}
            2,  // 11 server/{id}/archived
            3,  // 12 server/{id}/info
            5,  // 13 server/{id}/connection
            6,  // 14 server/{id}/draft
            7,  // 15 chat/{server}/{session}
            8,  // 16 snippets
            -1, // 17 usage
            9,  // 18 keys
            10, // 19 access
            11, // 20 apikeys
            -1, // 21 passwords
            12, // 22 key/{fingerprint}
            13, // 23 account
            14, // 24 device
        )
    }
}

/**
 * The usage route: this month's spend on every saved server, one line per agent, drawn by the
 * usage summary.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UsageScreen(model: AppModel, onBack: () -> Unit) {
    // Usage, plans and unreachable servers are state flows on the model's usage holder. Collecting
    // them with the lifecycle stops updates while the screen is not at least started.
    val usage = model.usage
    val reports by usage.reports.collectAsStateWithLifecycle()
    val plans by usage.plans.collectAsStateWithLifecycle()
    val unreachable by usage.unreachable.collectAsStateWithLifecycle()
    // The saved servers supply display names for the plan lines and the unreachable list.
    val servers by model.store.onSaved.collectAsStateWithLifecycle()
    // While the screen shows, this month's usage and the plans' limits are read again every five
    // minutes.
    LaunchedEffect(usage) { UsageRefresher(model).refresh() }
    // The top bar only offers back. The body depends on whether a report for this month has
    // arrived yet.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Usage") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
            )
        },
    ) { padding ->
        val report = reports[UsagePeriod.THIS_MONTH]
        // Until the first report for THIS_MONTH is in the map, a busy indicator stands in for the
        // content.
        if (report == null) {
            Box(Modifier.padding(padding)) { Busy("Loading usage…") }
        } else {
            // Each report entry is keyed and titled by its row's agent, with no third value. Each
            // resulting line keeps its title, the sum of input and output tokens, and its cost;
            // for example, 1200 in and 300 out give 1500.
            val lines = report.lines({ entry -> Triple(entry.row.agent, entry.row.agent, null) }, true)
                .map { UsageSummary.Line(it.title, it.tokensIn + it.tokensOut, it.cost) }
            Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
                // The total passed to the summary is the sum of the line costs. The text colour
                // goes in as its packed value, converted to a Long.
                val summary = UsageSummaryContent(lines.sumOf { it.cost }, MaterialTheme.colorScheme.onSurfaceVariant.value.toLong(), lines)
                summary(currentComposer, 0)
                // Each plan's limits, as the usage glance words them, and the servers not counted.
                val names = LinkedHashMap(servers.associate { it.id to it.displayName })
                // Each plan string from Seams is its own Text below the summary. The watched value
                // is read once here, not collected, so a change to it shows only on the next
                // recomposition.
                Seams.of(report, plans, usage.watched.value, names).plans.forEach { Text(it, Modifier.padding(top = 8.dp)) }
                if (unreachable.isNotEmpty()) {
                    // Unreachable ids are shown by display name, falling back to the raw id. For
                    // example, ids "a" and "b", with only "a" saved as "Home", give "Couldn't
                    // reach Home, b; usage there isn't counted."
                    Text("Couldn't reach ${unreachable.map { names[it] ?: it }.joinToString(", ")}; usage there isn't counted.",
                        Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
