@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies four Compose content bodies behind one Function3. Its arguments are a layout scope or
 * padding values, the composer, and a change bitmask. Each public constructor fixes classId and
 * eight captured values, and invoke casts them back before it emits UI. Body 1 draws two icon
 * buttons and owns a remembered expanded flag, then builds a body-2 instance over that flag as the
 * menu's content, so every item handler there shares it. Body 0 fills a dropdown with three or
 * four items, and body 3 lays out a full-screen terminal column. Click handlers are cached with
 * remember and rebuilt only when the inputs they capture report a change.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel

import android.content.Context

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.UriHandler

import kotlinx.coroutines.CoroutineScope

import org.talrelix.terminal.TerminalEmulator
import org.talrelix.terminal.TerminalKt

// Holds several composable bodies in one class; classId selects the body that invoke runs.
class QrBlockLambda4 private constructor(private val classId:Int, private val arg0:Any?, private val arg1:Any?, private val arg2:Any?, private val arg3:Any?, private val arg4:Any?, private val arg5:Any?, private val arg6:Any?, private val arg7:Any?):kotlin.jvm.functions.Function3<Any?, Any?, Any?, kotlin.Unit> {

    /**
     * Body 0 takes the values its menu items' handlers capture: coroutine scope, clipboard,
     * content, context, title and the optional url. It also takes the expanded state and the URI
     * handler used by the link item.
     */
    constructor(scope:CoroutineScope, clipboard:Clipboard, content:String?, context:Context, title:String?, url:String?, expandedState:MutableState<*>, uriHandler:UriHandler) :
        this(0, scope, clipboard, content, context, title, url, expandedState, uriHandler)

    /**
     * Body 1 takes the icon button's click action and seven item actions, which it later hands
     * unchanged to a body-2 instance.
     */
    constructor(onIconClick:Function0<*>, onItem1:Function0<*>, onItem2:Function0<*>, onItem3:Function0<*>, onItem4:Function0<*>, onItem5:Function0<*>, onItem6:Function0<*>, onItem7:Function0<*>) :
        this(1, onIconClick, onItem1, onItem2, onItem3, onItem4, onItem5, onItem6, onItem7)

    /**
     * The argument count matches the body-1 constructor, so the MutableState in last place is what
     * selects this overload. Passing eight functions would pick body 1 instead.
     */
    constructor(onItem1:Function0<*>, onItem2:Function0<*>, onItem3:Function0<*>, onItem4:Function0<*>, onItem5:Function0<*>, onItem6:Function0<*>, onItem7:Function0<*>, menuExpanded:MutableState<*>) :
        this(2, onItem1, onItem2, onItem3, onItem4, onItem5, onItem6, onItem7, menuExpanded)

    /**
     * Body 3 takes the model and texts, the terminal emulator, and the focus requester given to
     * the terminal. It also takes three states: input (written through handlers), status (read as
     * a String) and banners (read as a Map).
     */
    constructor(model:AppModel, snippetBarText:String?, mapKey:String?, emulator:TerminalEmulator, requester:FocusRequester, inputState:MutableState<*>, statusState:MutableState<*>, bannersState:MutableState<*>) :
        this(3, model, snippetBarText, mapKey, emulator, requester, inputState, statusState, bannersState)

    /**
     * p1 is the receiver scope or padding, p2 the composer and p3 the changed bitmask; the casts
     * below throw ClassCastException if a caller passes other types.
     */
    override operator fun invoke(p1:Any?, p2:Any?, p3:Any?):kotlin.Unit {
        // rememberedValue returns this sentinel when a slot has never been written, so each cached
        // handler below is built on first composition.
        val empty = Composer.Companion.Empty
        // Only 0, 1 and 2 are matched explicitly; any other id, which the constructors only ever
        // set to 3, runs the terminal body.
        when (this.classId) {
            0 -> {
                val scope = arg0 as CoroutineScope
                val clipboard = arg1 as Clipboard
                val content = arg2 as String?
                val context = arg3 as Context
                val title = arg4 as String?
                val url = arg5 as String?
                val expandedState = arg6 as MutableState<*>
                val uriHandler = arg7 as UriHandler
                // The scope is captured by the third item and the link item, so whether it changed
                // decides if their handlers are rebuilt.
                val columnScope = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When the caller left the scope's change bits unset, they are computed here: 4 if
                // the composer sees a new scope, 2 if it is the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(columnScope)) 4 else 2)
                }
                // The body runs unless bit 0 is clear and the masked bits equal 18. For example,
                // changed 18 lets the composer skip to the group end, while 20 (scope reported
                // changed) forces execution.
                if (composer.shouldExecute(changed and 1, (changed and 19) != 18)) {
                    val firstText = ComposableSingletonsCommonKt.`_lambda$_1003552359`
                    // Each item rebuilds its handler only when a value it captures differs from
                    // the previous composition. This item captures scope, clipboard, content and
                    // context; expandedState is not compared, as the same state object is expected
                    // across recompositions.
                    val firstInvalid = composer.changedInstance(scope) or composer.changedInstance(clipboard) or composer.changed(content) or composer.changedInstance(context)
                    var onFirstItem = composer.rememberedValue()
                    if (firstInvalid || onFirstItem === empty) {
                        // The byte tag selects which behaviour the shared handler class performs
                        // with its captured values; 8 and 9 give the first two items different
                        // actions.
                        onFirstItem = VpnMenuLambda3(8.toByte(), expandedState, scope, clipboard, content, context)
                        composer.updateRememberedValue(onFirstItem)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(firstText, onFirstItem as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val secondText = ComposableSingletonsCommonKt.`lambda$1008548560`
                    // The second handler captures title instead of clipboard, so a new clipboard
                    // alone leaves it cached.
                    val secondInvalid = composer.changedInstance(scope) or composer.changedInstance(context) or composer.changed(title) or composer.changed(content)
                    var onSecondItem = composer.rememberedValue()
                    if (secondInvalid || onSecondItem === empty) {
                        onSecondItem = VpnMenuLambda3(9.toByte(), expandedState, scope, context, title, content)
                        composer.updateRememberedValue(onSecondItem)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(secondText, onSecondItem as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val thirdText = ComposableSingletonsCommonKt.`_lambda$_1814140143`
                    // Bits 1 to 3 hold the scope's change state computed above, so the value 4
                    // here means the scope changed, and no further composer.changed call on it is
                    // needed.
                    val scopeChanged = changed and 14
                    // Unlike the first two items, this handler captures the column scope, so it is
                    // also rebuilt when that scope changes.
                    val thirdInvalid = (scopeChanged == 4) or composer.changedInstance(context) or composer.changed(title) or composer.changed(content)
                    var onThirdItem = composer.rememberedValue()
                    if (thirdInvalid || onThirdItem === empty) {
                        onThirdItem = QrBlockLambda13(columnScope, expandedState, context, title, content)
                        composer.updateRememberedValue(onThirdItem)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(thirdText, onThirdItem as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    // Both branches open a replace group with distinct keys, so toggling url
                    // between null and non-null replaces the link item's slots cleanly instead of
                    // mismatching remembered values.
                    if (url == null) {
                        composer.startReplaceGroup(1334219286)
                    } else {
                        composer.startReplaceGroup(1334219287)
                        val linkText = ComposableSingletonsCommonKt.`_lambda$_270745093`
                        // The link handler captures the scope too, so it reuses the same scope
                        // change test as the third item.
                        val linkScopeChanged = scopeChanged == 4
                        val linkInvalid = composer.changedInstance(uriHandler) or linkScopeChanged or composer.changed(url)
                        var onLinkItem = composer.rememberedValue()
                        if (linkInvalid || onLinkItem === empty) {
                            // The link handler is built only when url is non-null, so it never
                            // captures a null url.
                            onLinkItem = QrBlockLambda14(columnScope, expandedState, uriHandler, url, 0.toByte())
                            composer.updateRememberedValue(onLinkItem)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(linkText, onLinkItem as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    }
                    // This single end closes whichever replace group either url branch started,
                    // keeping group starts and ends balanced.
                    composer.endReplaceGroup()
                } else {
                    // With nothing changed, the previous output for this body is reused as-is.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val onIconClick = arg0 as Function0<*>
                val onItem1 = arg1 as Function0<*>
                val onItem2 = arg2 as Function0<*>
                val onItem3 = arg3 as Function0<*>
                val onItem4 = arg4 as Function0<*>
                val onItem5 = arg5 as Function0<*>
                val onItem6 = arg6 as Function0<*>
                val onItem7 = arg7 as Function0<*>
                val rowScope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // This body never reads its RowScope, so it computes no change bits for it and
                // tests only the mask 17 against 16.
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    // The first button forwards straight to the caller's action, with no
                    // remembered wrapper because onIconClick is used unchanged.
                    CardKt.IconButton(onIconClick, null, false, null, null, ComposableSingletonsCommonKt.`lambda$726263673`, composer, 1572864, 62)
                    // The expanded flag is remembered with no keys, so it starts false once and
                    // keeps its value across recompositions of this position.
                    var menuExpandedValue = composer.rememberedValue()
                    if (menuExpandedValue === empty) {
                        menuExpandedValue = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(menuExpandedValue)
                    }
                    val menuExpanded = menuExpandedValue as MutableState<*>
                    // The open and dismiss handlers capture only the remembered flag, which never
                    // changes identity, so they are built once and never rebuilt.
                    var onMenuIconClick = composer.rememberedValue()
                    if (onMenuIconClick === empty) {
                        onMenuIconClick = ChatScreenLambda7(menuExpanded, 11.toByte())
                        composer.updateRememberedValue(onMenuIconClick)
                    }
                    CardKt.IconButton(onMenuIconClick as Function0<*>, null, false, null, null, ComposableSingletonsCommonKt.`lambda$182228272`, composer, 1572870, 62)
                    // Reading the state here subscribes this body to it, so toggling the flag
                    // recomposes the menu with the new expanded value.
                    val expanded = menuExpanded.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = ChatScreenLambda7(menuExpanded, 12.toByte())
                        composer.updateRememberedValue(onDismiss)
                    }
                    // A new body-2 instance is built each time this runs. rememberComposableLambda
                    // with a fixed key keeps one stable composable lambda and updates it, so the
                    // menu content is not treated as a new parameter on every pass.
                    callComposable(composer, 0) { HewyMenu(expanded, onDismiss as () -> Unit, null, DpOffset.Zero,
                        Expect_jvmKt.rememberComposableLambda(1462780122,
                            QrBlockLambda4(onItem1, onItem2, onItem3, onItem4, onItem5, onItem6, onItem7, menuExpanded), composer) as @Composable ColumnScope.() -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val onItem1 = arg0 as Function0<*>
                val onItem2 = arg1 as Function0<*>
                val onItem3 = arg2 as Function0<*>
                val onItem4 = arg3 as Function0<*>
                val onItem5 = arg4 as Function0<*>
                val onItem6 = arg5 as Function0<*>
                val onItem7 = arg6 as Function0<*>
                val menuExpanded = arg7 as MutableState<*>
                val columnScope = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // This body also ignores its ColumnScope and uses the same skip test as body 1.
                if (composer.shouldExecute(1 and changed, (changed and 17) != 16)) {
                    val text1 = ComposableSingletonsCommonKt.`_lambda$_1400300374`
                    // Each handler pairs one caller action with the shared expanded flag under a
                    // distinct byte tag (7 to 13). It is rebuilt only when that caller action
                    // changes.
                    val changed1 = composer.changed(onItem1)
                    var onClick1 = composer.rememberedValue()
                    if (changed1 || onClick1 === empty) {
                        onClick1 = OldKeysLambda0(onItem1, menuExpanded, 7.toByte())
                        composer.updateRememberedValue(onClick1)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text1, onClick1 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val text2 = ComposableSingletonsCommonKt.`lambda$96106145`
                    val changed2 = composer.changed(onItem2)
                    var onClick2 = composer.rememberedValue()
                    if (changed2 || onClick2 === empty) {
                        onClick2 = OldKeysLambda0(onItem2, menuExpanded, 8.toByte())
                        composer.updateRememberedValue(onClick2)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text2, onClick2 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val text3 = ComposableSingletonsCommonKt.`_lambda$_234341342`
                    val changed3 = composer.changed(onItem3)
                    var onClick3 = composer.rememberedValue()
                    if (changed3 || onClick3 === empty) {
                        onClick3 = OldKeysLambda0(onItem3, menuExpanded, 9.toByte())
                        composer.updateRememberedValue(onClick3)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text3, onClick3 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    // The fourth item sits inside its own replace group, which is always started
                    // and closed at the end call below, so it occupies a separate group in the
                    // slot table.
                    composer.startReplaceGroup(1277404328)
                    val text4 = ComposableSingletonsCommonKt.`_lambda$_1869674555`
                    val changed4 = composer.changed(onItem4)
                    var onClick4 = composer.rememberedValue()
                    if (changed4 || onClick4 === empty) {
                        onClick4 = OldKeysLambda0(onItem4, menuExpanded, 10.toByte())
                        composer.updateRememberedValue(onClick4)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text4, onClick4 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    composer.endReplaceGroup()
                    val text5 = ComposableSingletonsCommonKt.`_lambda$_564788829`
                    val changed5 = composer.changed(onItem5)
                    var onClick5 = composer.rememberedValue()
                    if (changed5 || onClick5 === empty) {
                        onClick5 = OldKeysLambda0(onItem5, menuExpanded, 11.toByte())
                        composer.updateRememberedValue(onClick5)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text5, onClick5 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val text6 = ComposableSingletonsCommonKt.`_lambda$_895236316`
                    val changed6 = composer.changed(onItem6)
                    var onClick6 = composer.rememberedValue()
                    if (changed6 || onClick6 === empty) {
                        onClick6 = OldKeysLambda0(onItem6, menuExpanded, 12.toByte())
                        composer.updateRememberedValue(onClick6)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text6, onClick6 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                    val text7 = ComposableSingletonsCommonKt.`_lambda$_1225683803`
                    val changed7 = composer.changed(onItem7)
                    var onClick7 = composer.rememberedValue()
                    if (changed7 || onClick7 === empty) {
                        onClick7 = OldKeysLambda0(onItem7, menuExpanded, 13.toByte())
                        composer.updateRememberedValue(onClick7)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text7, onClick7 as Function0<*>, null, null, null, false, null, null, composer, 6, 508)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for classId 3. It lays out the terminal screen from top to bottom:
                // snippet bar, optional status line, optional banner, terminal, key bar.
                val model = arg0 as AppModel
                val snippetBarText = arg1 as String?
                val mapKey = arg2 as String?
                val emulator = arg3 as TerminalEmulator
                val requester = arg4 as FocusRequester
                val inputState = arg5 as MutableState<*>
                // Only the value of the status state is read here, so it is typed as read-only
                // State.
                val statusState:State<*> = arg6 as MutableState<*>
                val bannersState = arg7 as State<*>
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // The padding values get the same change-bit treatment as the scope in body 0,
                // since the column modifier depends on them.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(values)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 19) != 18)) {
                    // Padding applies the scaffold insets first. consumeWindowInsets then marks
                    // those same insets as consumed, so imePadding adds only the keyboard height
                    // that exceeds them rather than counting them twice.
                    val modifier = OffsetKt.imePadding(OffsetKt.consumeWindowInsets(OffsetKt.padding(SizeKt.FillWholeMaxSize, values), values))
                    // Children stack from the top and align to the start edge, as in a default
                    // Column.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Emits the Column layout node by hand
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on later passes the
                    // existing node is reused and only the changed properties below are applied.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // Each setter writes to the node only when the value differs from the one
                    // stored last time, so an unchanged measure policy or modifier costs no
                    // relayout.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // Both bar handlers capture only inputState and are remembered without keys,
                    // so each is built once for this position.
                    var onSnippet = composer.rememberedValue()
                    if (onSnippet === empty) {
                        onSnippet = SetupScreenLambda13(inputState, 11.toByte())
                        composer.updateRememberedValue(onSnippet)
                    }
                    WebFiles.SnippetBar(model, snippetBarText, onSnippet as Function1<*, *>, composer, 392)
                    // Reading the status state here recomposes this body when it changes; null
                    // hides the line entirely through the empty replace group.
                    val connStatus = statusState.value as String?
                    if (connStatus == null) {
                        composer.startReplaceGroup(-948721503)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-948721502)
                        // The status text uses the same color value as the terminal's second color
                        // argument below.
                        val statusColor = ColorKt.Color(4293322470L)
                        val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                        TextKt.Text_Nvy7gAk(connStatus, OffsetKt.padding_3ABfNKs(Modifier.Companion, 8.0f), statusColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelMedium, composer, 432, 0, 131064)
                        composer.endReplaceGroup()
                    }
                    // A banner appears only when the banners map holds a String for mapKey; a
                    // missing key, or a null mapKey with no null entry, yields null and shows
                    // nothing.
                    val bannerText = (bannersState.value as Map<*, *>).get(mapKey) as String?
                    if (bannerText == null) {
                        composer.startReplaceGroup(-948471767)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-948471766)
                        // The banner's content lambda captures the text, model and key, and is
                        // kept stable by rememberComposableLambda across recompositions.
                        SurfaceKt.Surface_T9BRK9s(null, null, ColorKt.Color(4282001936L), ColorKt.Color(4294955146L), 0.0f, 0.0f, null,
                            Expect_jvmKt.rememberComposableLambda(-1300916214, QrBlockLambda8(bannerText, model, mapKey), composer),
                            composer, 12586368, 115)
                        composer.endReplaceGroup()
                    }
                    // The weight of 1 with fill enabled makes the terminal take all vertical space
                    // left after the bars and banner. The focus requester passed in lets other
                    // code move keyboard focus to it.
                    TerminalKt.Terminal_vAX_aBs(emulator, SizeKt.fillMaxWidth(LayoutWeightElement(1.0f, true), 1.0f), null, 0L, 0L, 0L, ColorKt.Color(4279243792L), ColorKt.Color(4293322470L), 0L, 0L, true, true, requester, null, null, null, null, null, null, null, null, null, null, null, false, null, composer, 14155776, 54, 0, 67101500)
                    var onKey = composer.rememberedValue()
                    if (onKey === empty) {
                        onKey = SetupScreenLambda13(inputState, 16.toByte())
                        composer.updateRememberedValue(onKey)
                    }
                    // The key bar comes last, so it sits directly above the keyboard inset handled
                    // by imePadding.
                    TerminalScreensKt.KeyBar(onKey as Function1<*, *>, composer, 6)
                    // Ending with true closes the node group opened by startReusableNode,
                    // completing the column's children.
                    composer.endNode()
                } else {
                    // When skipping, the hand-built node and its children keep their previous
                    // state.
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every body returns Unit; its UI is produced only through the composer's side effects.
        return kotlin.Unit.INSTANCE
    }
}
