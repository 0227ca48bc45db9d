/*
 * Runs many small UI callbacks and composable bodies through one two-argument function object.
 * Each instance holds an id and two captured values. invoke casts those values, and its own two
 * arguments, to the types the chosen case expects. It then does one of three things: performs a
 * navigation action, forwards to another composable, or emits Compose UI directly through the
 * composer. In the composable cases the first call argument is the composer and the second, when
 * used, is the changed bit mask. A mismatched id and value pair only fails with a
 * ClassCastException when invoke runs, not at construction.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import ai.brametra.android.ui.callComposable
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ContextUsage
import ai.brametra.android.daemon.Cost
import ai.brametra.android.daemon.ModelLine.Switch
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`ApiKeys$$ExternalSyntheticLambda0`
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.Server
import ai.brametra.android.model.SwitchOffer
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.`ChatFindBarKt$$ExternalSyntheticLambda2`
import ai.brametra.android.ui.ChatIconKt
import ai.brametra.android.ui.`ChatPartsKt$$ExternalSyntheticLambda34`
import ai.brametra.android.ui.ChatScreenKt
import ai.brametra.android.ui.ChatSettingsKt
import ai.brametra.android.ui.ComposableSingletonsCommonKt
import ai.brametra.android.ui.ContextViewsKt
import ai.brametra.android.ui.`FolderGlyph$$ExternalSyntheticLambda1`
import ai.brametra.android.ui.Labeled
import ai.brametra.android.ui.Markdown
import ai.brametra.android.ui.callComposable
import ai.brametra.android.ui.`OldKeysKt$$ExternalSyntheticLambda18`
import ai.brametra.android.ui.PeerChat
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.ServerPalette
import ai.brametra.android.ui.WrenDrawing
import ai.brametra.android.ui.WrenLook

import android.content.Context
import android.text.format.DateUtils

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import kotlinx.coroutines.flow.StateFlow

import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.SyncDevice

// One Function2 shared by several callbacks and composable bodies; [id] selects which one runs
// with the two captured values.
class MainActivityExternalSyntheticLambda4 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the case in invoke. Ids 0 through 28 each have their own case, and any other value
     * falls through to the Markdown case at the end. The id must agree with the types stored in
     * first and second, because nothing checks that pairing before the casts in invoke.
     */
    val id: Byte
    /**
     * Its type depends on id. For example it is an AppModel for ids 2, 3, 4 and 16, a SyncDevice
     * for id 6, a State for ids 0 and 5, and the Markdown text for the fallback case.
     */
    val first: Any?
    val second: Any?

    constructor(device: SyncDevice, state: State<*>) {
        // The parameters are stored crosswise: device goes into second and state into first. Case
        // 5 reads them that way, so this constructor is only meaningful with id 5, which it sets
        // itself.
        id = 5
        second = device
        first = state
    }

    /**
     * flags is accepted but not stored or read. Apart from that, this constructor behaves like the
     * three-argument one.
     */
    constructor(first: Any?, second: Any?, flags: Int, id: Byte) {
        this.id = id
        this.first = first
        this.second = second
    }

    constructor(first: Any?, second: Any?, id: Byte) {
        this.id = id
        this.first = first
        this.second = second
    }

    /**
     * Needed because invoke casts to generic types such as State<*>, MutableState<*>, function
     * types and List<*>, and the compiler cannot check those casts at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        str: Any?,
        str2: Any?,
    ): Any? {
        // These four node setters are fetched once per call and used only by the cases that build
        // layout nodes by hand (7, 13, 15 and 28). Each of those cases applies them in the same
        // order: measure policy, composition locals, key hash, reconcile, then modifier.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val createLayoutNode = LayoutNode.Constructor
        // This is the sentinel rememberedValue returns when nothing has been stored in the slot
        // yet. Each remember block below compares against it by identity to decide whether to
        // build a new callback.
        val empty = Composer.Companion.Empty
        // The composable cases read the composer from str and the changed mask from str2. The
        // callback cases (0, 1 and 2) use str and str2 as plain data.
        return when (id.toInt()) {
            // Looks up a cached WrenLook by key(slug, text) in the map held by the first state. If
            // the map has no entry, or the entry is null, it computes derived(text, current
            // drawing) instead. The computed value is returned but not written back into the map
            // here, so a repeated miss recomputes it.
            0 -> {
                val cache = first as State<*>
                val set = second as MutableState<*>
                val slug = str as String
                val text = str2 as String
                (cache.value as Map<*, *>)[key(slug, text)] as WrenLook?
                    ?: derived(
                        text,
                        set.value as WrenDrawing,
                    )
            }

            // The "server" argument comes from the back stack entry's arguments, or an empty
            // string when the arguments or the key are missing. The str value, named server here,
            // is passed as the second argument of chatFiles, and the thread may be null.
            1 -> {
                val navController = first as NavHostController
                val navBackStackEntry = second as NavBackStackEntry
                val server = str as String
                val thread = str2 as String?
                navController.navigate(
                    chatFiles(
                        navBackStackEntry.arguments?.getString("server") ?: "",
                        server,
                        thread,
                    ),
                )
                Unit
            }

            // model.shared is cleared before navigating, so whatever was shared is dropped before
            // the chat opens. The route is built by plain string templating: server "s1" and
            // thread "t9" give "chat/s1/t9". The second navigate argument supplies the navigation
            // options.
            2 -> {
                val model = first as AppModel
                val nav = second as NavHostController
                val server = str as String
                val thread = str2 as String
                model.shared.value = null
                nav.navigate("chat/$server/$thread", `ApiKeys$$ExternalSyntheticLambda0`(2.toByte()))
                Unit
            }

            // Recomposes HewyNavigation with a fixed changed value derived from 9. str2 is
            // ignored, as it is in the other forwarding cases (8, 10, 16, 18, 20, 27 and the
            // fallback).
            3 -> {
                val model = first as AppModel
                val flow = second as StateFlow<*>
                val composer = str as Composer
                MainActivityKt.HewyNavigation(model, flow, composer, Updater.updateChangedFlags(9))
                Unit
            }

            // Shows the recovery code notice as a text line followed by two buttons: one that
            // makes a new code and one that dismisses the notice.
            4 -> {
                val model = first as AppModel
                val show = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                // shouldExecute looks at the low bits of changed. When the body need not run,
                // skipToGroupEnd in the else branch keeps the composer's slot table aligned with
                // the previous composition.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        "Your recovery code keeps working until you make a new one. If anyone else might have seen it, make a new one now and keep it somewhere safe.",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer, 6,
                        0, 131070,
                    )
                    // The callback is rebuilt only when the model instance changes or the slot is
                    // still empty. show is not part of the key, so the remembered callback keeps
                    // the show state it captured when it was built.
                    val changedModel = composer.changedInstance(model)
                    var onMakeNew = composer.rememberedValue()
                    if (changedModel || onMakeNew === empty) {
                        onMakeNew = `FolderGlyph$$ExternalSyntheticLambda1`(model, show, 5.toByte())
                        composer.updateRememberedValue(onMakeNew)
                    }
                    CardKt.Button(
                        onMakeNew as () -> Unit, SizeKt.fillMaxWidth(Modifier, 1.0f), false, null, null, null,
                        null, null, ComposableSingletonsCommonKt.`lambda$1759177920`, composer, 805306416, 508,
                    )
                    // This is a separate remember slot. Each rememberedValue call reads the next
                    // slot in order, so the two blocks must stay in this order and must not be
                    // made conditional.
                    val changedModel1 = composer.changedInstance(model)
                    var onDismiss = composer.rememberedValue()
                    if (changedModel1 || onDismiss === empty) {
                        onDismiss = MainActivityLambda6(model, 11.toByte())
                        composer.updateRememberedValue(onDismiss)
                    }
                    CardKt.TextButton(
                        onDismiss as () -> Unit, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`lambda$776698701`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Builds one status line for a synced device. Its detail part is chosen from the
            // device and the last-seen map held by the first state.
            5 -> {
                val remote = second as SyncDevice
                val seen = first as State<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val platform = AgentOps.label(remote.platform)
                    // The detail is chosen in this order. The current device gives "This device".
                    // A loaded map with no entry for this id gives "Signed out". An entry with a
                    // timestamp gives "Seen …". With no timestamp (either the map is null or the
                    // entry value is null), an addedAt of 0 gives no detail, and anything else
                    // gives "Added <date>".
                    val detail =
                        if (remote.current) {
                            "This device"
                        } else {
                            val map = seen.value as Map<*, *>?
                            if (map != null && !map.containsKey(remote.id)) {
                                "Signed out"
                            } else {
                                val lastSeen = map?.get(remote.id) as Long?
                                if (lastSeen != null) {
                                    "Seen ${AgentOps.seenAgo(lastSeen)}"
                                } else if (remote.addedAt <= 0uL) {
                                    null
                                } else {
                                    "Added ${DateUtils.formatDateTime(null, remote.addedAt.toLong() * 1000L, 0x00000010)}"
                                }
                            }
                        }
                    // null parts are dropped before joining. A label "Android" with detail "Signed
                    // out" reads "Android · Signed out", and with no detail it reads just
                    // "Android".
                    TextKt.Text_Nvy7gAk(
                        listOfNotNull(platform, detail).joinToString(" · "), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Shows a sign-out button only for devices other than the current one.
            6 -> {
                val remote = first as SyncDevice
                val status = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (!remote.current) {
                        // The two branches open replace groups with different keys, so Compose
                        // treats button and no-button as distinct structures rather than reusing
                        // slots between them. Both branches are closed by the shared
                        // endReplaceGroup below.
                        composer.startReplaceGroup(183533619)
                        val changedDevice = composer.changedInstance(remote)
                        var onSignOut = composer.rememberedValue()
                        if (changedDevice || onSignOut === empty) {
                            // The sign-out callback is keyed only on the device instance. status
                            // is captured when the callback is first built.
                            onSignOut = `FolderGlyph$$ExternalSyntheticLambda1`(remote, status, 3.toByte())
                            composer.updateRememberedValue(onSignOut)
                        }
                        CardKt.TextButton(
                            onSignOut as () -> Unit, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_1230053524`, composer, 805306368, 510,
                        )
                    } else {
                        composer.startReplaceGroup(1394635438)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Draws the in-chat find bar. It is a full-width column padded for the navigation bar,
            // holding a faint divider above a row with the query field, an optional spinner, a
            // match count, previous and next buttons, and a close button.
            7 -> {
                val find = first as ChatFind
                val focus = second as FocusRequester
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val barModifier = OffsetKt.navigationBarsPadding(SizeKt.fillMaxWidth(Modifier, 1.0f))
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, barModifier)
                    // When the composer is inserting, a fresh LayoutNode is created. Otherwise the
                    // existing node is reused and updated by the set_impl calls that follow. This
                    // startReusableNode is closed by the second of the two endNode calls at the
                    // end of this case.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    // The divider colour is outlineVariant from the current colour scheme with
                    // alpha set to 0.6, so it follows theme changes.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        null, 0.0f,
                        Color.`copy_wmQWz5c$default`((composer.consume(colorSchemeLocal) as ColorScheme).outlineVariant, 0.6f),
                        composer, 0, 3,
                    )
                    val rowModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 4.0f, 0.0f, 2)
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.CenterVertically, composer, 48)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    // This inner row node sits inside the column opened above. The first endNode
                    // at the end of this case closes it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val query = find.query
                    // The keyboard options go to the text field below. The search action comes
                    // from the KeyboardActions built on the next lines.
                    val options = KeyboardOptions(0, 0, 3, 116)
                    val changedFind = composer.changedInstance(find)
                    var onSearch = composer.rememberedValue()
                    // This is the callback passed to KeyboardActions. Like the other find
                    // callbacks, it is rebuilt only when the ChatFind instance changes.
                    if (changedFind || onSearch === empty) {
                        onSearch = `ChatFindBarKt$$ExternalSyntheticLambda2`(find, 0.toByte())
                        composer.updateRememberedValue(onSearch)
                    }
                    val actions = KeyboardActions(null, onSearch as Function1<*, *>, 47)
                    val transparent = Color.Transparent
                    val unspecified = Color.Unspecified
                    // copy treats Color.Unspecified as "keep the default", so only the slots given
                    // Transparent differ from the theme's default text field colours.
                    val colors =
                        TextFieldDefaults.`defaultTextFieldColors$material3`(
                            composer.consume(colorSchemeLocal) as ColorScheme,
                            composer.consume(TextSelectionColorsKt.LocalTextSelectionColors) as TextSelectionColors,
                        ).copy_ejIjP34(
                            unspecified, unspecified, unspecified, unspecified, transparent, transparent,
                            unspecified, unspecified, unspecified, unspecified, null, transparent, transparent,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                        )
                    // The weight of 1 lets the field take the row's leftover width after the
                    // fixed-size controls. The focus requester lets outside code move focus into
                    // the field. "find-field" is a test tag.
                    val fieldModifier =
                        TestTagKt.testTag(
                            FocusTraversalKt.focusRequester(LayoutWeightElement(1.0f, true), focus),
                            "find-field",
                        )
                    val changedFind1 = composer.changedInstance(find)
                    var onQueryChange = composer.rememberedValue()
                    if (changedFind1 || onQueryChange === empty) {
                        // The query-change callback sits in its own remember slot after the search
                        // callback's slot. The order of these rememberedValue calls must not
                        // change.
                        onQueryChange = `ChatFindBarKt$$ExternalSyntheticLambda2`(find, 1.toByte())
                        composer.updateRememberedValue(onQueryChange)
                    }
                    CardKt.TextField(
                        query, onQueryChange as Function1<*, *>, fieldModifier, false, null,
                        ComposableSingletonsCommonKt.`_lambda$_413299947`, null, options, actions, true, 0, 0,
                        null, colors, composer, 12582912,
                    )
                    // A 14 dp progress spinner is shown while older messages are being searched.
                    if (find.searchingOlder) {
                        composer.startReplaceGroup(-242303043)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(Modifier, 14.0f), 0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58,
                        )
                    } else {
                        composer.startReplaceGroup(1078604648)
                    }
                    composer.endReplaceGroup()
                    // The count or status text is emitted only when find.status is non-empty. The
                    // empty branch still opens and closes its own group, so the structure stays
                    // balanced.
                    if (find.status.isNotEmpty()) {
                        composer.startReplaceGroup(1078680970)
                        val title = find.status
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                        TextKt.Text_Nvy7gAk(
                            title,
                            TestTagKt.testTag(OffsetKt.`padding_VpY3zN4$default`(Modifier, 6.0f, 0.0f, 2), "find-count"),
                            onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            bodySmall, composer, 48, 0, 131064,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1078942920)
                        composer.endReplaceGroup()
                    }
                    val changedFind2 = composer.changedInstance(find)
                    var onPrevious = composer.rememberedValue()
                    if (changedFind2 || onPrevious === empty) {
                        // A bound method reference is remembered, so the same callback object is
                        // passed across recompositions until find is replaced.
                        val reference = find::previous
                        composer.updateRememberedValue(reference)
                        onPrevious = reference
                    }
                    // Previous and next use the same enabled rule: the query must not be blank,
                    // and there must either be matches or the search must not be complete. For
                    // example, blank false, no matches and complete true gives a disabled button.
                    // With no matches but an incomplete search, the button stays enabled.
                    CardKt.IconButton(
                        onPrevious as () -> Unit, null,
                        !find.blank && (find.matches.isNotEmpty() || !find.complete), null, null,
                        ComposableSingletonsCommonKt.`lambda$294393976`, composer, 1572864, 58,
                    )
                    val changedFind3 = composer.changedInstance(find)
                    var onNext = composer.rememberedValue()
                    if (changedFind3 || onNext === empty) {
                        val reference = find::next
                        composer.updateRememberedValue(reference)
                        onNext = reference
                    }
                    CardKt.IconButton(
                        onNext as () -> Unit, null,
                        !find.blank && (find.matches.isNotEmpty() || !find.complete), null, null,
                        ComposableSingletonsCommonKt.`lambda$2027003631`, composer, 1572864, 58,
                    )
                    val changedFind4 = composer.changedInstance(find)
                    var onClose = composer.rememberedValue()
                    if (changedFind4 || onClose === empty) {
                        val reference = find::close
                        composer.updateRememberedValue(reference)
                        onClose = reference
                    }
                    CardKt.TextButton(
                        onClose as () -> Unit, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`_lambda$_313228713`, composer, 805306368, 510,
                    )
                    // These close the row and then the column, matching the two startReusableNode
                    // calls in reverse order.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards to Lightbox with the captured image and undo callback.
            8 -> {
                val painter = first as ImageBitmap
                val undo = second as () -> Unit
                val composer = str as Composer
                AgentOps.Lightbox(painter, undo, composer, Updater.updateChangedFlags(49))
                Unit
            }

            // Shows a single confirm button. Its callback captures the activity launcher and the
            // error state.
            9 -> {
                val launcher = first as ManagedActivityResultLauncher<*, *>
                val error = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedLauncher = composer.changedInstance(launcher)
                    var onConfirm = composer.rememberedValue()
                    // The callback is keyed only on the launcher instance. error is captured when
                    // the callback is first built.
                    if (changedLauncher || onConfirm === empty) {
                        onConfirm = `ChatPartsKt$$ExternalSyntheticLambda34`(launcher, error, 0.toByte())
                        composer.updateRememberedValue(onConfirm)
                    }
                    CardKt.TextButton(
                        onConfirm as () -> Unit, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`_lambda$_2047428034`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards to ChatScreenKt.Item for one transcript entry with the captured actions.
            10 -> {
                val actions = first as ChatActions
                val item = second as TranscriptItem
                val composer = str as Composer
                ChatScreenKt.Item(actions, item, composer, Updater.updateChangedFlags(1))
                Unit
            }

            // Asks whether to switch agents, and adds the cost wording only in one case.
            11 -> {
                val switch = first as Switch
                val offers = second as List<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val name = switch.agent.name
                    // The wording is added only when exactly one offer exists and its choosing is
                    // null. For example, two offers make singleOrNull return null, so the text is
                    // just "Switch to <name>?".
                    val offer = (offers.singleOrNull() as SwitchOffer?)?.takeIf { it.choosing == null }
                    val text =
                        if (offer != null) {
                            "Switch to $name? It'll use ${offer.words}."
                        } else {
                            "Switch to $name?"
                        }
                    TextKt.Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Lists the cost and context usage fields. Each field appears only when its data is
            // present.
            12 -> {
                val cost = first as Cost?
                val context = second as ContextUsage?
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (cost == null) {
                        composer.startReplaceGroup(240436075)
                    } else {
                        composer.startReplaceGroup(240436076)
                        // The amount is formatted with two decimals in the default locale. Amount
                        // 1.5 with currency "USD" gives "1.50 USD", and the decimal separator
                        // follows the locale.
                        ChatSettingsKt.Field("Cost so far", "%.2f %s".format(cost.amount, cost.currency), composer, 6)
                    }
                    composer.endReplaceGroup()
                    // A size of 0 or less is treated as missing. That also avoids showing "x of 0
                    // tokens".
                    val usage = context?.takeIf { it.size > 0L }
                    if (usage == null) {
                        composer.startReplaceGroup(240564012)
                    } else {
                        composer.startReplaceGroup(240564013)
                        ChatSettingsKt.Field(
                            "Context",
                            "${AgentOps.tokens(usage.used)} of ${AgentOps.tokens(usage.size)} tokens",
                            composer,
                            6,
                        )
                    }
                    composer.endReplaceGroup()
                    // The "Estimated by the agent." note depends only on cost being present, so it
                    // appears even when the context field is hidden.
                    if (cost != null) {
                        composer.startReplaceGroup(-407877329)
                        callComposable(composer, 0) { ChatSettingsKt.Note("Estimated by the agent.") }
                    } else {
                        composer.startReplaceGroup(240734482)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Draws the chat icon at 26 dp, centred in a 44 dp box, using the captured session and
            // server palette.
            13 -> {
                val session = first as SessionInfo
                val palette = second as ServerPalette
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val boxModifier = SizeKt.size_3ABfNKs(Modifier, 44.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, boxHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    // This is the only child of the box. The endNode that follows closes the box
                    // node opened above.
                    ChatIconKt.ChatIcon_6a0pyJM(session, palette, 26.0f, composer, 384)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Shows a text button that calls endLink. Its label is a composable lambda built from
            // the connection status.
            14 -> {
                val endLink = first as () -> Unit
                val status = second as ConnectionStatus
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(
                        endLink, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -188691156,
                            `OldKeysKt$$ExternalSyntheticLambda18`(status, 5.toByte()),
                            composer,
                        ),
                        composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Draws a server header. It is a row, spaced 12 dp, containing a 32 dp server tile and
            // a column with the name above a one-line subtitle.
            15 -> {
                val server = first as Server
                val status = second as ConnectionStatus
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val rowPolicy =
                        RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(
                                12.0f,
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(7.toByte()),
                            ),
                            Alignment.CenterVertically,
                            composer,
                            54,
                        )
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    QrCodes.ServerTile_6a0pyJM(server, 32.0f, composer, 384)
                    // This column node is nested inside the row opened above. The two endNode
                    // calls at the end of this case close the column first, then the row.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    TextKt.Text_Nvy7gAk(
                        server.displayName, null, 0L, 0L, null, null, 0L, null, null, 0L, 2,
                        false, 1, 0, null, composer, 0, 24960, 241662,
                    )
                    // Missing parts are dropped before joining. For example, shortName "Linux"
                    // with status text "Online" gives "Linux · Online", and a server without
                    // system info shows only the status text.
                    val subtitle = listOfNotNull(server.system?.shortName, QrCodes.statusText(status)).joinToString(" · ")
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    TextKt.Text_Nvy7gAk(
                        subtitle, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 1, 0, labelMedium, composer, 0, 24576,
                        114682,
                    )
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards to AskCard with the model and the pending link request.
            16 -> {
                val model = first as AppModel
                val ask = second as LinkAsk
                val composer = str as Composer
                AgentOps.AskCard(model, ask, composer, Updater.updateChangedFlags(73))
                Unit
            }

            // The title reads "Edit Connection" when an existing connection is passed, and
            // "Connect “name”" when it is null.
            17 -> {
                val connection = first as ChatConnection?
                val name = second as String
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        if (connection != null) "Edit Connection" else "Connect “$name”", null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards to NamedChat with the captured chat and title.
            18 -> {
                val chat = first as PeerChat
                val title = second as String
                val composer = str as Composer
                AgentOps.NamedChat(chat, title, composer, Updater.updateChangedFlags(1))
                Unit
            }

            // Explains what ending a connection does. Both endpoint ids are turned into display
            // names by the captured nameOf function.
            19 -> {
                val nameOf = first as (String) -> String
                val connection = second as ChatConnection
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val nameA = nameOf(connection.a)
                    val nameB = nameOf(connection.b)
                    TextKt.Text_Nvy7gAk(
                        "$nameA and $nameB can't message each other anymore. What they sent stays in both chats.",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards to AutoCompactSetting. A null max is passed through unchanged.
            20 -> {
                val max = first as Int?
                val onChange = second as (Int?) -> Unit
                val composer = str as Composer
                ContextViewsKt.AutoCompactSetting(max, onChange, composer, Updater.updateChangedFlags(1))
                Unit
            }

            // Shows one text button. Its callback captures the Android context and a state, and is
            // keyed only on the context instance.
            21 -> {
                val context = first as Context
                val state = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedContext = composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (changedContext || onClick === empty) {
                        onClick = `FolderGlyph$$ExternalSyntheticLambda1`(context, state, 23.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as () -> Unit, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`lambda$785548023`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Shows device registration details.
            22 -> {
                val hostServers = first as ArrayList<*>
                val deviceId = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The Device ID row appears only once the state holds an id. Until then its
                    // replace group is left empty.
                    val id = deviceId.value as String?
                    if (id == null) {
                        composer.startReplaceGroup(-2078425705)
                    } else {
                        composer.startReplaceGroup(-2078425704)
                        callComposable(composer, 0) { Labeled("Device ID", id, true) }
                    }
                    composer.endReplaceGroup()
                    // Server names are joined with ", ". An empty list gives an empty string,
                    // which is shown as "No server yet".
                    val servers = hostServers.joinToString(", ")
                    callComposable(composer, 0) { AgentOps.Labeled("Registered with", if (servers.isEmpty()) "No server yet" else servers) }
                    callComposable(composer, 0) { AgentOps.Note("Each approval is signed by this phone's key after your fingerprint, face or screen lock. Servers it's registered with accept only signed approvals.") }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // The dialog title depends on kind. "folder" and "rename" get fixed titles, and any
            // other value, including null, gives a delete prompt with the entry name.
            23 -> {
                val kind = first as String?
                val entry = second as FileEntry?
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        when (kind) {
                            "folder" -> "New Folder"
                            "rename" -> "Rename"
                            else -> "Delete ${entry?.name}?"
                        },
                        null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Confirmation text for removing an agent from a server, built from the agent's name
            // and the server's display name.
            24 -> {
                val agent = first as AgentInfo
                val server = second as Server
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        "Tessel removes ${agent.name} from ${server.displayName}. Its chats stay, and Set Up can install it again.",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // The add button is shown only when the key list is empty. A non-empty list renders
            // nothing here.
            25 -> {
                val keys = first as ArrayList<*>
                val onAdd = second as () -> Unit
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (keys.isEmpty()) {
                        composer.startReplaceGroup(550446877)
                        CardKt.TextButton(
                            onAdd, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`lambda$1847171190`, composer, 805306368, 510,
                        )
                    } else {
                        composer.startReplaceGroup(-115970828)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // When the mine state holds any key, the label is "This phone's key" no matter which
            // item was captured. Otherwise it is the item's name, or an empty string when item is
            // null.
            26 -> {
                val item = first as ManagedKey?
                val mine = second as MutableState<*>
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val text =
                        if (mine.value as ManagedKey? != null) {
                            "This phone's key"
                        } else {
                            item?.name ?: ""
                        }
                    TextKt.Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Forwards the two captured composable lambdas to ListDetail as its list and detail
            // panes.
            27 -> {
                val list = first as ComposableLambdaImpl
                val detail = second as ComposableLambdaImpl
                val composer = str as Composer
                QrCodes.ListDetail(list, detail, composer, Updater.updateChangedFlags(55))
                Unit
            }

            // Shows a QR code for a link, stacked above the link text, in a centred column with 10
            // dp spacing.
            28 -> {
                val bitmap = first as ImageBitmap?
                val link = second as String
                val composer = str as GapComposer
                val changed = str2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy =
                        ColumnKt.columnMeasurePolicy(
                            Arrangement.SpacedAligned(
                                10.0f,
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(7.toByte()),
                            ),
                            Alignment.CenterHorizontally,
                            composer,
                            54,
                        )
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createLayoutNode)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // shown records whether the image was drawn. The next step uses it to show the
                    // fallback message only when the bitmap is null.
                    val shown: Unit?
                    if (bitmap == null) {
                        composer.startReplaceGroup(576150872)
                        composer.endReplaceGroup()
                        shown = null
                    } else {
                        composer.startReplaceGroup(576150873)
                        // The image is a fixed 260 dp square. Its content description includes the
                        // link, so accessibility services read the link out.
                        ImageKt.Image_5h_nEew(
                            bitmap, "QR code for $link", SizeKt.size_3ABfNKs(Modifier, 260.0f), null,
                            composer, 384, 248,
                        )
                        composer.endReplaceGroup()
                        shown = Unit
                    }
                    // A null bitmap is reported as the link being too long for a QR code.
                    if (shown == null) {
                        composer.startReplaceGroup(1126968829)
                        TextKt.Text_Nvy7gAk(
                            "This link is too long for a QR code.", null, 0L, 0L, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, composer, 6, 0, 262142,
                        )
                    } else {
                        composer.startReplaceGroup(1126963993)
                    }
                    composer.endReplaceGroup()
                    // The link text is always shown under the code or the message, in the
                    // labelSmall style.
                    TextKt.Text_Nvy7gAk(
                        link, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 3, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0, 24576,
                        114686,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // Any id not handled above ends up here. first must be a String and second a
                // Modifier, and the text is rendered as Markdown.
                val text = first as String
                val modifier = second as Modifier
                val composer = str as Composer
                callComposable(composer, Updater.updateChangedFlags(1)) { Markdown(text, modifier) }
                Unit
            }
        }
    }
}
