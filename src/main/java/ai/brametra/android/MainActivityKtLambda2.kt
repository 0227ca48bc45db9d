@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`AppModel$$ExternalSyntheticLambda1`
import ai.brametra.android.model.`DaemonReleases$binary$2`
import ai.brametra.android.model.`Push$$ExternalSyntheticLambda0`
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.ui.AddServerScreen
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.AccessGridScreen
import ai.brametra.android.ui.AccountScreen
import ai.brametra.android.ui.ApiKeysScreen
import ai.brametra.android.ui.ArchivedChatsScreen
import ai.brametra.android.ui.ChatScreen
import ai.brametra.android.ui.ConnectionsScreen
import ai.brametra.android.ui.DeviceScreen
import ai.brametra.android.ui.EditConnectionScreen
import ai.brametra.android.ui.FilesScreen
import ai.brametra.android.ui.ForwardsScreen
import ai.brametra.android.ui.KeyScreen
import ai.brametra.android.ui.KeysScreen
import ai.brametra.android.ui.ListDetail
import ai.brametra.android.ui.`MarkdownKt$$ExternalSyntheticLambda4`
import ai.brametra.android.ui.NewChatScreen
import ai.brametra.android.ui.NewChatViewModel
import ai.brametra.android.ui.`PaywallKt$$ExternalSyntheticLambda21`
import ai.brametra.android.ui.`PaywallKt$$ExternalSyntheticLambda25`
import ai.brametra.android.ui.SchedulesScreen
import ai.brametra.android.ui.ServerScreen
import ai.brametra.android.ui.SetupScreen
import ai.brametra.android.ui.Shared
import ai.brametra.android.ui.ShareScreen
import ai.brametra.android.ui.SnippetsScreen
import ai.brametra.android.ui.TerminalScreen
import ai.brametra.android.ui.TerminalsScreen

import androidx.collection.internal.LruHashMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.ViewModelKt
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import android.net.Uri

import com.sun.jna.`Union$$ExternalSyntheticBUOutline0`

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

/**
 * A single Function4 type serves many call sites. classId picks the body, and first and second
 * hold that body's captured values. A classId paired with the wrong captures fails with
 * ClassCastException at the first cast.
 */
@OptIn(InternalComposeApi::class)
class MainActivityKtLambda2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val classId: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * In the navigation branches p3 is always the Composer, and p2 is the back stack entry where
     * route arguments are read. p1 and p4 are never read there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // rememberedValue returns this sentinel only when a slot has never been written. An
        // identity match therefore means first composition, and each cached callback below is
        // built once and then rebuilt only when a captured input changes.
        val policy = Composer.Empty
        // Route content of the navigation graph; the last branch applies pinch-zoom gestures.
        when (this.classId.toInt()) {
            0 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                // Reading the state here makes this destination recompose whenever model.shared
                // emits.
                val value = Updater.collectAsState(model.shared, composer, 0).value as Shared?
                if (value == null) {
                    // The null and non-null cases open replace groups with different keys.
                    // Switching between them drops the other case's remembered slots instead of
                    // reading a cached effect as a callback or the reverse. The two keys must stay
                    // distinct.
                    composer.startReplaceGroup(2003806396)
                    val changedInstance = composer.changedInstance(controller)
                    var effect = composer.rememberedValue()
                    if (changedInstance || effect === policy) {
                        effect = `DaemonReleases$binary$2`(controller, null, 1)
                        composer.updateRememberedValue(effect)
                    }
                    // The key is Unit, so the effect starts once each time this group enters
                    // composition. A recreated effect after the controller changes does not
                    // restart one that is already running.
                    Updater.LaunchedEffect(composer, Unit, effect as Function2<Any?, Any?, Any?>)
                    composer.endReplaceGroup()
                }
                else {
                    composer.startReplaceGroup(2003923018)
                    val changedInstance = composer.changedInstance(model)
                    var onClose = composer.rememberedValue()
                    if (changedInstance || onClose === policy) {
                        onClose = `AppModel$$ExternalSyntheticLambda1`(model, 1)
                        composer.updateRememberedValue(onClose)
                    }
                    val function = onClose as Function0<Unit>
                    // Use non-short-circuit or here, not ||. Each changed or changedInstance call
                    // reads and updates the next slot in the composition, so both calls must run
                    // on every pass. Skipping the second call would shift every later slot in this
                    // group.
                    val changed = composer.changedInstance(model) or composer.changedInstance(controller)
                    var onOpen = composer.rememberedValue()
                    if (changed || onOpen === policy) {
                        onOpen = `MainActivity$$ExternalSyntheticLambda3`(model, controller, 2)
                        composer.updateRememberedValue(onOpen)
                    }
                    ShareScreen(model, value, function, onOpen as Function2<Any?, Any?, Any?>, composer, 72)
                    composer.endReplaceGroup()
                }
                return Unit
            }
            1 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                // A missing argument becomes an empty string, so these screens never receive null
                // for server or terminal.
                val server = entry.arguments?.getString("server") ?: ""
                val terminal = entry.arguments?.getString("terminal") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 18)
                    composer.updateRememberedValue(onBack)
                }

                TerminalScreen(model, server, terminal, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            2 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 7)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                // id is part of the key because the callback captures it. Otherwise a new id would
                // keep calling a callback built with the old one.
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = `MainActivityKt$$ExternalSyntheticLambda38`(controller, id, 1)
                    composer.updateRememberedValue(onOpen)
                }

                // This screen takes its arguments in a different order from most others, with the
                // int first and the composer third. Keep this order in line with its declaration.
                ArchivedChatsScreen(8, model, composer, id, function, onOpen as Function1<Any?, Any?>)
                return Unit
            }
            3 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 19)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var second = composer.rememberedValue()
                if (changed || second === policy) {
                    second = `MainActivityKt$$ExternalSyntheticLambda64`(controller, id, 0)
                    composer.updateRememberedValue(second)
                }
                val function1 = second as Function0<Unit>
                val changed1 = composer.changedInstance(controller) or composer.changed(id)
                var third = composer.rememberedValue()
                if (changed1 || third === policy) {
                    third = `MainActivityKt$$ExternalSyntheticLambda64`(controller, id, 1)
                    composer.updateRememberedValue(third)
                }
                val function2 = third as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var fourth = composer.rememberedValue()
                if (changedInstance1 || fourth === policy) {
                    fourth = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 20)
                    composer.updateRememberedValue(fourth)
                }
                val function3 = fourth as Function0<Unit>
                val changed2 = composer.changedInstance(controller) or composer.changed(id)
                var fifth = composer.rememberedValue()
                if (changed2 || fifth === policy) {
                    fifth = `MainActivityKt$$ExternalSyntheticLambda38`(controller, id, 4)
                    composer.updateRememberedValue(fifth)
                }

                ServerScreen(model, id, function, function1, function2, function3, fifth as Function1<Any?, Any?>, composer, 8)
                return Unit
            }
            4 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                // Two panes on wide screens.
                val wide = composer.consume(LocalConfiguration).screenWidthDp >= 840

                // This initializer captures nothing, so it is remembered with no keys and built
                // only once.
                var init = composer.rememberedValue()
                if (init === policy) {
                    init = `Push$$ExternalSyntheticLambda0`(1)
                    composer.updateRememberedValue(init)
                }
                // There are no inputs, so this state is restored across configuration changes and
                // saved-state recreation rather than reset. A null value disables the back handler
                // below.
                val state = rememberSaveable(arrayOf<Any>(), init as Function0<Any?>, composer, 48) as MutableState<String?>
                val list = rememberComposableLambda(-1086294064,
                    `MainActivityKt$$ExternalSyntheticLambda29`(model, controller, wide, state), composer)
                // Back is intercepted only in the two-pane layout while state holds a value. In
                // the single-pane layout, and when state is null, back falls through to other
                // handlers such as navigation.
                val backEnabled = wide && state.value != null
                // The state object keeps its identity across recompositions, so this callback is
                // normally built once.
                val changed = composer.changed(state)
                var onBack = composer.rememberedValue()
                if (changed || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda30`(state, 0)
                    composer.updateRememberedValue(onBack)
                }
                BackHandler(backEnabled, onBack as Function0<Unit>, composer, 0)

                // The single-pane and two-pane cases use different group keys, so rotating across
                // the width threshold discards the other layout's slots. Both paths are closed by
                // the one endReplaceGroup after the if.
                if (!wide) {
                    composer.startReplaceGroup(-367886674)
                    // In the single-pane layout the list is the whole destination. ListDetail is
                    // used only when the screen is wide.
                    list.invoke(composer, 6)
                }
                else {
                    composer.startReplaceGroup(-367885168)
                    ListDetail(list,
                        rememberComposableLambda(-1134161977,
                            `MainActivityKt$$ExternalSyntheticLambda31`(model, state, 0), composer),
                        composer, 54)
                }
                composer.endReplaceGroup()
                return Unit
            }
            5 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 1)
                    composer.updateRememberedValue(onBack)
                }

                EditConnectionScreen(model, id, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            6 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                // The connection is looked up again on every composition. The initializer is
                // rebuilt only when the lookup returns a different instance.
                val connection = model.connection(id)
                val changedInstance = composer.changedInstance(connection)
                var initializer = composer.rememberedValue()
                if (changedInstance || initializer === policy) {
                    initializer = `MarkdownKt$$ExternalSyntheticLambda4`(connection, 1)
                    composer.updateRememberedValue(initializer)
                }
                val function = initializer as Function1<Any?, Any?>

                val owner = composer.consume(LocalViewModelStoreOwner.LocalViewModelStoreOwner)
                // The owner can be null outside a ViewModelStoreOwner. In that case the screen is
                // not shown and this call returns null instead of Unit.
                if (owner != null) {
                    val modelClass = NewChatViewModel::class
                    // One initializer is registered, keyed by the view model class that viewModel
                    // asks for.
                    val builder = LruHashMap(1)
                    builder.addInitializer(NewChatViewModel::class, function)
                    // The initializer runs only when the owner has no NewChatViewModel yet. A
                    // later change to connection rebuilds the remembered initializer but does not
                    // replace a model that already exists in this owner.
                    val chatModel = viewModel(modelClass, owner, builder.build(),
                        ViewModelKt.getViewModelCreationExtras(owner), composer) as NewChatViewModel
                    val changedInstance1 = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (changedInstance1 || onBack === policy) {
                        onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 8)
                        composer.updateRememberedValue(onBack)
                    }
                    val function1 = onBack as Function0<Unit>
                    val changed = composer.changedInstance(controller) or composer.changed(id)
                    var onOpen = composer.rememberedValue()
                    if (changed || onOpen === policy) {
                        onOpen = `MainActivityKt$$ExternalSyntheticLambda38`(controller, id, 2)
                        composer.updateRememberedValue(onOpen)
                    }
                    val function2 = onOpen as Function1<Any?, Any?>
                    ServerConnection.BACKOFF
                    NewChatScreen(chatModel, connection, function1, function2, composer, 72)
                }
                else {
                    // This path renders nothing for this destination and skips the code that
                    // follows.
                    `Union$$ExternalSyntheticBUOutline0`.`m$2`("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return null
                }
                return Unit
            }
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
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 11)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                // The entry is part of the key because this callback captures it along with the
                // controller.
                val changed = composer.changedInstance(controller) or composer.changedInstance(entry)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = `PaywallKt$$ExternalSyntheticLambda21`(controller, entry, 2)
                    composer.updateRememberedValue(onOpen)
                }

                ChatScreen(model, server, session, function, onOpen as Function1<Any?, Any?>, composer, 8)
                return Unit
            }
            8 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 0)
                    composer.updateRememberedValue(onBack)
                }

                SnippetsScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            9 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 15)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var onOpen = composer.rememberedValue()
                if (changedInstance1 || onOpen === policy) {
                    onOpen = `MainActivityKt$$ExternalSyntheticLambda35`(controller, 1)
                    composer.updateRememberedValue(onOpen)
                }
                val function1 = onOpen as Function1<Any?, Any?>
                val changedInstance2 = composer.changedInstance(controller)
                var third = composer.rememberedValue()
                if (changedInstance2 || third === policy) {
                    third = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 16)
                    composer.updateRememberedValue(third)
                }
                val function2 = third as Function0<Unit>
                val changedInstance3 = composer.changedInstance(controller)
                var fourth = composer.rememberedValue()
                if (changedInstance3 || fourth === policy) {
                    fourth = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 17)
                    composer.updateRememberedValue(fourth)
                }

                KeysScreen(model, function, function1, function2, fourth as Function0<Unit>, composer, 8)
                return Unit
            }
            10 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 12)
                    composer.updateRememberedValue(onBack)
                }
                AccessGridScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            11 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 3)
                    composer.updateRememberedValue(onBack)
                }
                ApiKeysScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            12 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                // The argument is percent-decoded before use, so an encoded value such as
                // "ab%3Acd" reaches KeyScreen as "ab:cd". A missing argument decodes to an empty
                // string.
                val fingerprint: String = Uri.decode(entry.arguments?.getString("fingerprint") ?: "")

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 5)
                    composer.updateRememberedValue(onBack)
                }
                KeyScreen(model, fingerprint, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            13 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 2)
                    composer.updateRememberedValue(onBack)
                }
                AccountScreen(model, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            14 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 22)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changedInstance1 = composer.changedInstance(controller)
                var onOpen = composer.rememberedValue()
                if (changedInstance1 || onOpen === policy) {
                    onOpen = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 23)
                    composer.updateRememberedValue(onOpen)
                }
                DeviceScreen(model, function, onOpen as Function0<Unit>, composer, 8)
                return Unit
            }
            15 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 13)
                    composer.updateRememberedValue(onBack)
                }
                // ConnectionsScreen always receives null as its second argument from this
                // destination.
                ConnectionsScreen(model, null, onBack as Function0<Unit>, composer, 56)
                return Unit
            }
            16 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val composer = p3 as Composer

                // The initializer captures model, so it is keyed on the model instance rather than
                // the controller.
                val changedInstance = composer.changedInstance(model)
                var initializer = composer.rememberedValue()
                if (changedInstance || initializer === policy) {
                    initializer = `MainActivityKt$$ExternalSyntheticLambda33`(model, 0)
                    composer.updateRememberedValue(initializer)
                }
                val function = initializer as Function1<Any?, Any?>

                val owner = composer.consume(LocalViewModelStoreOwner.LocalViewModelStoreOwner)
                if (owner != null) {
                    val modelClass = AddServerViewModel::class
                    val builder = LruHashMap(1)
                    builder.addInitializer(AddServerViewModel::class, function)
                    // This is created once per owner, like the chat model. Later changes to model
                    // rebuild the initializer but not an existing AddServerViewModel.
                    val addServerModel = viewModel(modelClass, owner, builder.build(),
                        ViewModelKt.getViewModelCreationExtras(owner), composer) as AddServerViewModel
                    val changedInstance1 = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (changedInstance1 || onBack === policy) {
                        onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 4)
                        composer.updateRememberedValue(onBack)
                    }
                    val function1 = onBack as Function0<Unit>
                    val changedInstance2 = composer.changedInstance(controller)
                    var onAdded = composer.rememberedValue()
                    if (changedInstance2 || onAdded === policy) {
                        onAdded = `MainActivityKt$$ExternalSyntheticLambda35`(controller, 0)
                        composer.updateRememberedValue(onAdded)
                    }
                    AddServerScreen(addServerModel, function1, onAdded as Function1<Any?, Any?>, composer, 8)
                }
                else {
                    // With no owner, AddServerScreen is not composed and the result is null.
                    `Union$$ExternalSyntheticBUOutline0`.`m$2`("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    return null
                }
                return Unit
            }
            17 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                // Two panes on wide screens.
                val wide = composer.consume(LocalConfiguration).screenWidthDp >= 840

                var init = composer.rememberedValue()
                if (init === policy) {
                    init = `Push$$ExternalSyntheticLambda0`(2)
                    composer.updateRememberedValue(init)
                }
                // This is restored in the same way as the other two-pane destination. The route
                // id, however, is passed separately to the list and detail content rather than
                // stored here.
                val state = rememberSaveable(arrayOf<Any>(), init as Function0<Any?>, composer, 48) as MutableState<String?>
                val list = rememberComposableLambda(-591504085,
                    `PaywallKt$$ExternalSyntheticLambda25`(model, id, controller, wide, state), composer)
                // Back is intercepted under the same rule as the other two-pane destination.
                val backEnabled = wide && state.value != null
                val changed = composer.changed(state)
                var onBack = composer.rememberedValue()
                if (changed || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda30`(state, 1)
                    composer.updateRememberedValue(onBack)
                }
                BackHandler(backEnabled, onBack as Function0<Unit>, composer, 0)

                // The group keys must differ from each other, but only within this branch.
                if (!wide) {
                    composer.startReplaceGroup(-813384679)
                    list.invoke(composer, 6)
                }
                else {
                    composer.startReplaceGroup(-813383250)
                    ListDetail(list,
                        rememberComposableLambda(-2075409388,
                            `MainActivityKt$$ExternalSyntheticLambda42`(model, id, state, 0), composer),
                        composer, 54)
                }
                composer.endReplaceGroup()
                return Unit
            }
            18 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 9)
                    composer.updateRememberedValue(onBack)
                }
                ForwardsScreen(model, id, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            19 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 10)
                    composer.updateRememberedValue(onBack)
                }
                SetupScreen(model, id, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            20 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 6)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = `MainActivityKt$$ExternalSyntheticLambda38`(controller, id, 0)
                    composer.updateRememberedValue(onOpen)
                }
                // This uses the same leading-int argument order as ArchivedChatsScreen.
                SchedulesScreen(8, model, composer, id, function, onOpen as Function1<Any?, Any?>)
                return Unit
            }
            21 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 21)
                    composer.updateRememberedValue(onBack)
                }
                FilesScreen(model, id, onBack as Function0<Unit>, composer, 8)
                return Unit
            }
            22 -> {
                val model = this.first as AppModel
                val controller = this.second as NavHostController
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer

                val id = entry.arguments?.getString("id") ?: ""

                val changedInstance = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (changedInstance || onBack === policy) {
                    onBack = `MainActivityKt$$ExternalSyntheticLambda25`(controller, 14)
                    composer.updateRememberedValue(onBack)
                }
                val function = onBack as Function0<Unit>
                val changed = composer.changedInstance(controller) or composer.changed(id)
                var onOpen = composer.rememberedValue()
                if (changed || onOpen === policy) {
                    onOpen = `MainActivityKt$$ExternalSyntheticLambda38`(controller, id, 3)
                    composer.updateRememberedValue(onOpen)
                }
                // This also uses the leading-int argument order.
                TerminalsScreen(8, model, composer, id, function, onOpen as Function1<Any?, Any?>)
                return Unit
            }
            else -> {
                // Every classId outside 0 through 22 lands here, including negative bytes. This
                // branch expects a Float state and an Offset state as captures, with the pan in p2
                // and the zoom factor in p3. It does not read p1 or p4.
                val scale = this.first as MutableState<Float>
                val offset = this.second as MutableState<Offset>
                val pan = p2 as Offset
                val zoomChange = p3 as Float

                // The scale is clamped to the range 1 to 6. For example, 4.0 × 2.0 = 8.0 becomes
                // 6.0, and 1.2 × 0.5 = 0.6 becomes 1.0.
                scale.value = (scale.value * zoomChange).coerceIn(1.0f, 6.0f)

                // Panning is reset once zoomed fully out.
                val next = if (scale.value == 1.0f) Offset.Zero else offset.value + pan
                offset.value = next

                return Unit
            }
        }
    }
}
