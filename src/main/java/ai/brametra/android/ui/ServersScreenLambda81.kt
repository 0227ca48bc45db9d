/*
 * Provides the body of three Compose content lambdas for the servers screen, one object per
 * lambda, and the constructor used decides which branch of invoke runs. Each constructor fills the
 * same shared fields with different values, and invoke casts them back to the types its branch
 * expects. Every branch first checks the Compose change flags and then either emits its menu items
 * or group header, or skips to the end of its group so the previous output stays. Click handlers
 * are kept in remembered slots and rebuilt only when their keys change, so the order of remembered
 * reads in each branch must stay the same on every recomposition.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import ai.brametra.android.ui.AppIcons as DnsKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

/**
 * Composable content shared by three server-screen lambdas, selected by [classId]:
 * 0 = overflow menu (snippets, tag filter, mute, device), 1 = group header item,
 * 2 = connection menu items.
 */
class ServersScreenLambda81 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set by the constructor and never changed: 0 from the tags-and-mute constructor, 1 from the
     * servers-group constructor, 2 from the connection constructor. invoke switches on it.
     */
    val classId: Byte
    /**
     * Holds the tags list in kind 0, the servers list in kind 1 and the ServerConnection in kind
     * 2, so its type depends on classId.
     */
    val source: Any?
    val text: String
    /**
     * In kind 0 it feeds the mute label and icon, in kind 1 it goes to the group header, and in
     * kind 2 it decides whether the middle menu item is shown.
     */
    val flag: Boolean
    /**
     * Holds onSnippets in kind 0, the pairs list in kind 1 and onAction in kind 2. handler,
     * secondState and thirdState are reused across kinds in the same way, so a branch must cast
     * them to its own types.
     */
    val action: Any?
    val handler: Any?
    val secondState: Any?
    val thirdState: Any?
    val state: MutableState<Any?>

    /**
     * Kind 0 menu. state is passed into every click handler built in that branch, including
     * snippets, each tag option, mute and device.
     */
    constructor(onSnippets: Function0<*>, tags: List<*>, onDevice: Function0<*>, state: MutableState<Any?>, selectedTag: MutableState<Any?>, flag: Boolean, text: String, muteTarget: MutableState<Any?>) {
        this.classId = 0.toByte()
        this.action = onSnippets
        this.source = tags
        this.handler = onDevice
        this.state = state
        this.secondState = selectedTag
        this.flag = flag
        this.text = text
        this.thirdState = muteTarget
    }

    /**
     * Kind 2 menu. coroutineScope is kept only to build the middle item's handler, and it is one
     * of that handler's remember keys.
     */
    constructor(flag: Boolean, onAction: Function0<*>, coroutineScope: CoroutineScope, serverConnection: ServerConnection, text: String, state: MutableState<Any?>, firstTarget: MutableState<Any?>, secondTarget: MutableState<Any?>) {
        this.classId = 2.toByte()
        this.flag = flag
        this.action = onAction
        this.handler = coroutineScope
        this.source = serverConnection
        this.text = text
        this.state = state
        this.secondState = firstTarget
        this.thirdState = secondTarget
    }

    /**
     * Kind 1 group header. counts and statuses are looked up by server id, and the value of state
     * only shows whether anything is selected.
     */
    constructor(servers: List<*>, text: String, flag: Boolean, pairs: ArrayList<*>, onToggle: Function1<*, *>, counts: Map<*, *>, statuses: LinkedHashMap<*, *>, state: MutableState<Any?>) {
        this.classId = 1.toByte()
        this.source = servers
        this.text = text
        this.flag = flag
        this.action = pairs
        this.handler = onToggle
        this.secondState = counts
        this.thirdState = statuses
        this.state = state
    }

    /**
     * No branch uses receiver. composerArg must be a GapComposer and flagsArg an Int, or the casts
     * throw. Every path returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that was never written, so an identity
        // check against it detects the first composition.
        val empty = Composer.Companion.Empty
        when (classId.toInt()) {
            0 -> {
                val onSnippets = action as Function0<Unit>
                val tags = source as List<*>
                val onDevice = handler as Function0<Unit>
                val selectedTag = secondState as MutableState<Any?>
                val muteTarget = thirdState as MutableState<Any?>
                val composer = composerArg as GapComposer
                val changedFlags = flagsArg as Int
                // Bit 1 is passed on its own. The second argument is false only when the masked
                // flags equal 16: flags 16 give (16 and 0x11) == 16 and false, while flags 0 give
                // 0 and true. When skipping is allowed, the else branch keeps the earlier output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val companion = Modifier.Companion
                    val snippetsModifier = TestTagKt.testTag(companion, "menu-snippets")
                    // The label is a shared singleton lambda, so it needs no remembering.
                    val snippetsLabel: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$161977074`
                    val snippetsChanged = composer.changed(onSnippets)
                    var onSnippetsClick = composer.rememberedValue()
                    // The handler is built from onSnippets and state on first composition or when
                    // onSnippets changed. Otherwise the cached instance is reused, so the menu
                    // item gets a stable callback.
                    if (snippetsChanged || onSnippetsClick === empty) {
                        onSnippetsClick = `ShareScreenKt$$ExternalSyntheticLambda1`(onSnippets, state, 3.toByte())
                        composer.updateRememberedValue(onSnippetsClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(snippetsLabel, onSnippetsClick as Function0<Unit>, snippetsModifier,
                            ComposableSingletonsCommonKt.`_lambda$_1784965067`, null, false, null, null, composer,
                            3462, 496)
                    // The else branch opens and closes an empty group under a different key, so
                    // the slots after this point line up whichever branch ran.
                    if (!tags.isEmpty()) {
                        composer.startReplaceGroup(1187053447)
                        // "Filter by Tag" header row
                        val rowModifier = OffsetKt.padding_VpY3zN4(companion, 12.0f, 6.0f)
                        val centerVertically: BiasAlignment.Vertical = Alignment.Companion.CenterVertically
                        val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
                        // The key hash and composition locals are read before startReusableNode
                        // and then written, together with the measure policy and modifier, onto
                        // the new or reused LayoutNode.
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        // inserting is true on first composition, when a fresh LayoutNode must be
                        // created. On later passes the existing node is reused instead.
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        // The materialized padding modifier is applied last, after the measure
                        // policy, locals and key hash.
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        // Lazily build and cache the filter-list icon
                        var filterIcon = DnsKt._filterList
                        // The icon is built only once. After the first build the vector is stored
                        // in the shared _filterList field, and every later composition reuses it.
                        // It uses a 24 by 24 viewport filled black, and Icon applies the real tint
                        // below.
                        if (filterIcon == null) {
                            val builder = ImageVector.Builder("Outlined.FilterList", 24.0f,
                                    24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val path = SourceSpans()
                            path.moveTo(10.0f, 18.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.verticalLineToRelative(-2.0f)
                            path.horizontalLineToRelative(-4.0f)
                            path.verticalLineToRelative(2.0f)
                            path.close()
                            path.moveTo(3.0f, 6.0f)
                            path.verticalLineToRelative(2.0f)
                            path.horizontalLineToRelative(18.0f)
                            path.lineToTwiceAndClose(21.0f, 6.0f, 3.0f, 6.0f)
                            path.moveAndLineRelative(6.0f, 13.0f, 12.0f, -2.0f)
                            path.lineTo(6.0f, 11.0f)
                            path.verticalLineToRelative(2.0f)
                            path.close()
                            builder.addPath(path.sourceSpans, color, null,
                                    1.0f, 0, 2, 1.0f, 14336)
                            filterIcon = builder.build()
                            DnsKt._filterList = filterIcon
                        }
                        val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                        // The icon and the label both take onSurfaceVariant from the current color
                        // scheme, so they follow theme changes.
                        val iconTint = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                        IconKt.Icon_ww6aTOc_2(filterIcon, null, SizeKt.size_3ABfNKs(companion, 18.0f), iconTint,
                                composer, 432, 0)
                        val labelStyle: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                        val labelColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                        TextKt.Text_Nvy7gAk("Filter by Tag",
                                OffsetKt.`padding_qDBjuR0$default`(companion, 6.0f, 0.0f, 0.0f, 0.0f, 14),
                                labelColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle,
                                composer, 54, 0, 131064)
                        // Closes the header row. The icon and text emitted since startReusableNode
                        // become its children.
                        composer.endNode()
                        // A null entry stands for "no tag filter", listed before the tags
                        val options = listOf<Any?>(null) + tags
                        // For tags [a, b], options is [null, a, b]. That gives three menu items,
                        // with the no-filter entry first.
                        val size = options.size
                        var index = 0
                        while (index < size) {
                            // Each option is cast to String?, so tags must hold only strings.
                            val option = options[index]
                            index++
                            val tag = option as String?
                            val tagLabel = Expect_jvmKt.rememberComposableLambda(1576480189,
                                    `QrBlockKt$$ExternalSyntheticLambda5`(tag, 19.toByte()), composer)
                            // The select handler is keyed on both selectedTag and this tag. Each
                            // item keeps its own cached handler, built from tag, state and
                            // selectedTag, until one of those keys changes.
                            val tagChanged = composer.changed(selectedTag) or composer.changed(tag)
                            var onSelect = composer.rememberedValue()
                            if (tagChanged || onSelect === empty) {
                                onSelect = `QrBlockKt$$ExternalSyntheticLambda14`(tag, state, selectedTag)
                                composer.updateRememberedValue(onSelect)
                            }
                            // The trailing content lambda is built from this tag and selectedTag
                            // under a fixed key.
                            AndroidMenu_androidKt.DropdownMenuItem(tagLabel, onSelect as Function0<Unit>, null,
                                    Expect_jvmKt.rememberComposableLambda(-1073490470,
                                    `ReplyFilesKt$$ExternalSyntheticLambda8`(tag, selectedTag, 3.toByte()), composer),
                                    null, false, null, null, composer, 3078, 500)
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1188338304)
                        composer.endReplaceGroup()
                    }
                    // Dividers separate three parts: the snippets-and-tags part, the mute item and
                    // the device item.
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    val muteModifier = TestTagKt.testTag(companion, "menu-mute")
                    // rememberComposableLambda keeps one lambda instance under this key while
                    // picking up the current text and flag.
                    val muteLabel = Expect_jvmKt.rememberComposableLambda(-418033175,
                            `ChatPartsKt$$ExternalSyntheticLambda71`(text, flag), composer)
                    var onMute = composer.rememberedValue()
                    // This handler has no keys. It is created once from state and muteTarget and
                    // reused for as long as this slot lives.
                    if (onMute === empty) {
                        onMute = `PaywallKt$$ExternalSyntheticLambda4`(state, muteTarget, 20.toByte())
                        composer.updateRememberedValue(onMute)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(muteLabel, onMute as Function0<Unit>, muteModifier,
                            Expect_jvmKt.rememberComposableLambda(1176310380,
                            `ChatPartsKt$$ExternalSyntheticLambda22`(4.toByte(), flag), composer),
                            ComposableSingletonsCommonKt.`_lambda$_1155553299`, false, null, null, composer, 28086,
                            480)
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    val deviceModifier = TestTagKt.testTag(companion, "menu-device")
                    val deviceLabel: ComposableLambdaImpl = ComposableSingletonsCommonKt.`_lambda$_1667687830`
                    // Same pattern as snippets: the handler is rebuilt only when onDevice changes.
                    val deviceChanged = composer.changed(onDevice)
                    var onDeviceClick = composer.rememberedValue()
                    if (deviceChanged || onDeviceClick === empty) {
                        onDeviceClick = `OldKeysKt$$ExternalSyntheticLambda0`(onDevice, state, 21.toByte())
                        composer.updateRememberedValue(onDeviceClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(deviceLabel, onDeviceClick as Function0<Unit>, deviceModifier,
                            ComposableSingletonsCommonKt.`_lambda$_73344275`, null, false, null, null, composer,
                            3462, 496)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // The casts assume servers holds Server objects and pairs holds Pairs whose first
                // element is a Server.
                val servers = source as List<Server>
                val pairs = action as ArrayList<Pair<*, *>>
                val onToggle = handler as Function1<Any?, Any?>
                val counts = secondState as Map<*, *>
                val statuses = thirdState as LinkedHashMap<*, *>
                val composer = composerArg as GapComposer
                val changedFlags = flagsArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The sorted copy is used only to pick the palette server. size, the counts
                    // and the failures all use the list as given.
                    val sorted = servers.sortedWith(`BrowserWaiting$of$$inlined$sortedBy$1`(9.toByte()))
                    // An empty name is shown as Other, but the raw text is still what keys and
                    // builds the click handler.
                    val groupName = if (text.length == 0) "Other" else text
                    val size = servers.size
                    // Pairs whose server belongs to this group
                    val pairCount = pairs.count { pair ->
                        val first = pair.first as Server
                        // A pair counts when its server's id matches any server in this group. Two
                        // pairs pointing at the same member server add 2.
                        servers.any { it.id == first.id }
                    }
                    // Ids missing from counts add 0. For example, counts {A: 2} over servers A and
                    // B gives a total of 2.
                    val total = servers.sumOf { (counts[it.id] as Int?) ?: 0 }
                    // First server, in sorted order, that has a positive count
                    val server = sorted.firstOrNull { ((counts[it.id] as Int?) ?: 0) > 0 }
                    val palette: ServerPalette? = if (server != null) ServerLook.palette(server) else null
                    // A server with no entry in statuses is not counted as failed.
                    val failedCount = servers.count { (statuses[it.id] as ConnectionStatus?)?.state == ConnectionState.FAILED }
                    // Only whether state holds a non-null String matters here, not which value it
                    // holds.
                    val hasSelection = (state.value as String?) != null
                    val marks = GroupMarks(pairCount, total, palette, failedCount, hasSelection)
                    val headerChanged = composer.changed(onToggle) or composer.changed(text)
                    var onHeaderClick = composer.rememberedValue()
                    if (headerChanged || onHeaderClick === empty) {
                        onHeaderClick = `ChatPartsKt$$ExternalSyntheticLambda72`(onToggle, text, 3.toByte())
                        composer.updateRememberedValue(onHeaderClick)
                    }
                    // size counts every server in the group, whether or not it has a positive
                    // count.
                    QrCodes.GroupHeader(groupName, flag, size, marks, onHeaderClick as Function0<Unit>, composer, 0)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
            else -> {
                // Any classId other than 0 or 1 lands here. The constructors only ever produce 2.
                val onAction = action as Function0<Unit>
                val coroutineScope = handler as CoroutineScope
                val serverConnection = source as ServerConnection
                val firstTarget = secondState as MutableState<Any?>
                val secondTarget = thirdState as MutableState<Any?>
                val composer = composerArg as GapComposer
                val changedFlags = flagsArg as Int
                if (composer.shouldExecute(1 and changedFlags, (changedFlags and 0x11) != 16)) {
                    val firstLabel: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$150381710`
                    var onFirst = composer.rememberedValue()
                    // The first and last items have no remember keys. Each handler is created once
                    // from state and its own target state, and then reused.
                    if (onFirst === empty) {
                        onFirst = `PaywallKt$$ExternalSyntheticLambda4`(state, firstTarget, 23.toByte())
                        composer.updateRememberedValue(onFirst)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(firstLabel, onFirst as Function0<Unit>, null, null, null, false, null,
                            null, composer, 54, 508)
                    // The middle item is shown only while flag is true. The else branch keeps an
                    // empty group, so the last item's slots stay in place when flag flips.
                    if (flag) {
                        composer.startReplaceGroup(-1735161116)
                        val actionLabel: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$1224110057`
                        // The scope and the connection are compared with changedInstance. A change
                        // in any of the four keys rebuilds the handler, which also captures state.
                        val actionChanged = composer.changed(onAction) or composer.changedInstance(coroutineScope) or
                                composer.changedInstance(serverConnection) or composer.changed(text)
                        var onActionClick = composer.rememberedValue()
                        if (actionChanged || onActionClick === empty) {
                            onActionClick = `VpnMenuKt$$ExternalSyntheticLambda3`(onAction, coroutineScope, state,
                                    serverConnection, text)
                            composer.updateRememberedValue(onActionClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(actionLabel, onActionClick as Function0<Unit>, null,
                                ComposableSingletonsCommonKt.`lambda$252084908`, null, false, null, null, composer,
                                3078, 500)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2044924292)
                        composer.endReplaceGroup()
                    }
                    val lastLabel: ComposableLambdaImpl = ComposableSingletonsCommonKt.`lambda$918483909`
                    var onLast = composer.rememberedValue()
                    if (onLast === empty) {
                        // Built like the first handler, but from secondTarget.
                        onLast = `PaywallKt$$ExternalSyntheticLambda4`(state, secondTarget, 24.toByte())
                        composer.updateRememberedValue(onLast)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(lastLabel, onLast as Function0<Unit>, null, null, null, false, null,
                            null, composer, 54, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
