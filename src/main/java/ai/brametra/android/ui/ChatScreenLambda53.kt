@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies the composable bodies for many small UI pieces in one Function3: settings labels, an
 * appearance segmented control, server and option dropdown menus, key-removal and allow-site menu
 * items, and the add-server wizard column. A constructor stores the captured values in arg0, arg1
 * and arg2, and the kind byte selects the branch. Compose then calls invoke with a scope or
 * content value, the composer and the changed-flags integer. Each branch casts its captured values
 * back to their expected types and asks the composer whether it must run; otherwise it skips to
 * the end of its group. Click handlers are cached in the composer's remembered slots and are
 * rebuilt only when the values they capture change.
 */
package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ApiKeysKt
import ai.brametra.android.model.Appearance
import ai.brametra.android.model.Server
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import kotlin.enums.EnumEntries
import uniffi.hewy_core.HostIdentity

/**
 * Composable content lambdas shared by several screens; [kind] selects which body runs
 * and [arg0], [arg1], [arg2] hold the captured values.
 */
class ChatScreenLambda53(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds kind 8, a server-key removal menu item. The arguments are reordered so that arg0 is
     * the removal callback, arg1 the row and arg2 the menu-open state, which is the layout that
     * branch 8 casts back.
     */
    constructor(state: MutableState<*>, function: Function1<*, *>, row: ServerKeyRow) :
        this(function, row, state, 8.toByte())

    /**
     * Generic form for any kind whose third captured value is a state. The state always lands in
     * arg2, while arg0 and arg1 keep the order given.
     */
    constructor(kind: Byte, state: MutableState<*>, arg0: Any?, arg1: Any?) :
        this(arg0, arg1, state, kind)

    /**
     * Builds kind 7, an option menu. The callback goes to arg0 and the list to arg1, matching the
     * casts in branch 7.
     */
    constructor(list: List<*>, function: Function1<*, *>, state: MutableState<*>) :
        this(function, list, state, 7.toByte())

    /**
     * p1 is the receiver or content value: the segmented-button scope in branch 1 and the padding
     * values in branch 3, and it is ignored elsewhere. p2 is always the composer and p3 the
     * changed-bit flags. Every branch returns Unit, and a kind above 11 falls through to the
     * allow-site branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Modifier is read once here because branches 8, 9 and the final branch start their
        // test-tag modifier chains from it.
        val companion = Modifier
        // Sentinel returned by rememberedValue when a slot has never been written. Every
        // remembered-lambda check below compares against it by identity to detect the first
        // composition.
        val empty = Composer.Empty
        val unit = Unit
        when (kind.toInt()) {
            0 -> {
                val key = arg0 as String
                val options = arg1 as List<*>
                val state = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The second argument is false only when bit 0 is clear and bit 0x10 is set. For
                // changed = 0x10, 0x10 & 0x11 = 16, so the composer may skip; for changed = 0x11,
                // the result is 17 and the body runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The heading comes from KEY_TITLES when the key has an entry there; otherwise
                    // the raw key itself is shown.
                    val title = (ApiKeysKt.KEY_TITLES[key] as String?) ?: key
                    // Options are pairs of stored value and label. The first pair whose value
                    // equals the current map entry for this key supplies the label.
                    val match = options.firstOrNull {
                        (it as Pair<*, *>).first == (state.value as Map<*, *>)[key]
                    } as Pair<*, *>?
                    val label = match?.second as String?
                        ?: (state.value as Map<*, *>)[key] as String?
                        ?: "The server's default"
                    // Shows "title: label". For a map entry "x" and an option ("x", "Fast"), this
                    // prints "<title>: Fast". With no entry for the key, it prints "<title>: The
                    // server's default".
                    TextKt.Text_Nvy7gAk("$title: $label", null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    return unit
                }
                // Reached only when the composer says nothing changed, so the text emitted in the
                // previous pass stays in place.
                composer.skipToGroupEnd()
                return unit
            }
            1 -> {
                val entries = arg0 as EnumEntries<*>
                val selected = arg1 as Appearance.Mode
                val onSelect = arg2 as Function1<*, *>
                val scope = p1 as SingleChoiceSegmentedButtonScopeWrapper
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When the caller left the two scope bits unset, they are filled in here: 4 if the
                // scope instance changed, 2 if it did not. The skip test below can then rely on
                // them.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // With the scope unchanged, for example changed = 0x12, then 0x12 & 0x13 = 18 and
                // the body may be skipped. A changed scope sets bit 4, so for 0x14 the result is
                // 16 and the buttons are recomposed.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // One segmented button per Appearance.Mode entry, in declaration order. The
                    // index and entry count feed itemShape, so the first and last buttons get the
                    // outer rounded corners.
                    entries.forEachIndexed { index, entry ->
                        val mode = entry as Appearance.Mode
                        // The handler is keyed on both the callback and the mode's ordinal, so a
                        // new onSelect or a different entry at this position replaces the cached
                        // lambda.
                        val invalid = composer.changed(onSelect) or composer.changed(mode.ordinal)
                        // Remembered slots are read positionally, so each loop pass must consume
                        // its slot in the same order on every recomposition.
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = FolderGlyphLambda1(onSelect, mode, 4.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        // A button shows as selected only when its entry equals the captured
                        // current mode. The low scope bits (changed and 0xe) are forwarded so that
                        // SegmentedButton can apply the same skip logic to its scope.
                        CardKt.SegmentedButton(scope, selected == mode, onClick as Function0<*>,
                            SegmentedButtonDefaults.itemShape(index, entries.size, composer),
                            null, false, null, null, null, null,
                            Expect_jvmKt.rememberComposableLambda(2030960299,
                                MuteViewsLambda9(mode, 2.toByte()), composer), composer,
                            changed and 0xe, 48, 1016)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val model = arg0 as AddServerViewModel
                val servers = arg1 as List<*>
                val menuOpen = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The first menu row is always the fixed add entry, placed before any server
                    // rows.
                    val addText = ComposableSingletonsCommonKt.`lambda$1001125362`
                    // changedInstance compares the view model by identity, so the add handler is
                    // rebuilt only when a different model object is passed in.
                    val modelChanged = composer.changedInstance(model)
                    var onAdd = composer.rememberedValue()
                    if (modelChanged || onAdd === empty) {
                        onAdd = AddServerScreenLambda33(model, menuOpen, 2.toByte())
                        composer.updateRememberedValue(onAdd)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(addText, onAdd as Function0<*>, null, null, null, false, null,
                        null, composer, 6, 508)
                    // One menu row per server, in list order. With an empty list, the menu holds
                    // only the add entry.
                    for (item in servers) {
                        val server = item as Server
                        // Row text is remembered under a fixed key, so the same composable
                        // instance is reused across passes while the row content can still update.
                        val text = Expect_jvmKt.rememberComposableLambda(-170278572,
                            KeysScreenLambda52(server, 3.toByte()), composer)
                        // A row's handler captures the model, the server and the menu state. It is
                        // recreated when either the model or the server object is replaced.
                        val invalid = composer.changedInstance(model) or composer.changedInstance(server)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = ChatPartsLambda5(model, server, menuOpen, 5.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>, null, null, null, false,
                            null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val model = arg0 as AddServerViewModel
                val onDone = arg1 as Function1<*, *>
                val state = arg2 as State<*>
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // Same bit fill-in as branch 1, here tracking whether the padding values changed:
                // 4 if they did, 2 if not.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.changed(values)) 2 else 4
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Modifier order: fill the screen, apply the outer padding values, then
                    // keyboard (IME) insets, then vertical scrolling, and finally 16 dp of inner
                    // padding. Because the inner padding comes after the scroll, it belongs to the
                    // scrolled content, not the viewport.
                    val modifier = OffsetKt.padding_3ABfNKs(ImageKt.`scroll$default`(OffsetKt.imePadding(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, values)), ImageKt.rememberScrollState(composer),
                        true, true), 16.0f)
                    // Children are stacked top to bottom with a 16 dp gap and aligned to the start
                    // edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(16.0f)),
                        Alignment.Start, composer, 6)
                    // The key hash, the current composition locals and the materialized modifier
                    // are gathered before the node is opened, because the updater calls below
                    // write them into it.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Emit the column's layout node
                    composer.startReusableNode()
                    // On the first composition a new LayoutNode is created; on later passes the
                    // existing node is reused and only updated.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    // reconcile_impl runs between the properties and the modifier, so the modifier
                    // is set last on the node.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The null and non-null error cases use different group keys, keeping their
                    // slot contents apart. The group is opened and closed even when empty, so the
                    // sequence of groups stays the same.
                    val error = (state.value as AddServerState).error
                    if (error == null) {
                        composer.startReplaceGroup(1391938364)
                    } else {
                        composer.startReplaceGroup(1391938365)
                        callComposable(composer, 0) { ErrorBanner(error) }
                    }
                    composer.endReplaceGroup()
                    // The wizard step's ordinal picks one of four panels, each inside its own
                    // replace group, so switching steps discards the previous panel's state.
                    when ((state.value as AddServerState).step.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-509285181)
                            AgentOps.Details(state.value as AddServerState, model, composer,
                                AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(-509283313)
                            // The identity step asserts that the identity is present. Reaching
                            // step 1 with a null identity throws NullPointerException.
                            val identity = (state.value as AddServerState).identity!!
                            AgentOps.Identity(identity, model, composer, HostIdentity.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        2 -> {
                            composer.startReplaceGroup(-509281183)
                            AgentOps.Login(state.value as AddServerState, model, composer,
                                AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        3 -> {
                            composer.startReplaceGroup(-509279523)
                            val value = state.value as AddServerState
                            // The finish handler is keyed on both the completion callback and the
                            // state object, and is passed to the Use panel as its action.
                            val invalid = composer.changed(onDone) or composer.changed(state)
                            var onUse = composer.rememberedValue()
                            if (invalid || onUse === empty) {
                                onUse = FolderGlyphLambda1(onDone, state, 6.toByte())
                                composer.updateRememberedValue(onUse)
                            }
                            AgentOps.Use(value, model, onUse as Function0<*>, composer, AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        else -> {
                            // An ordinal above 3 closes its empty group and then throws
                            // NoWhenBranchMatchedException.
                            composer.startReplaceGroup(-509286670)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.startReplaceGroup(-509276657)
                    // Each progress line is printed below the step panel in the theme's bodyMedium
                    // style, read from LocalTypography. An empty list emits nothing but still
                    // opens and closes the group.
                    for (line in (state.value as AddServerState).progress) {
                        TextKt.Text_Nvy7gAk(line as String, null, 0L, 0L, null, null, 0L, null, null, 0L,
                            0, false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                            composer, 0, 0, 131070)
                    }
                    composer.endReplaceGroup()
                    val busy = (state.value as AddServerState).busy
                    // The busy panel follows the same two-key group pattern as the error banner.
                    // It appears below the progress lines only while busy is non-null.
                    if (busy == null) {
                        composer.startReplaceGroup(1392380579)
                    } else {
                        composer.startReplaceGroup(1392380580)
                        callComposable(composer, 0) { Busy(busy) }
                    }
                    composer.endReplaceGroup()
                    // Passing true closes the node group opened by startReusableNode, ending the
                    // column's children.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val onPick = arg0 as Function1<*, *>
                val servers = arg1 as ArrayList<*>
                val menuOpen = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Mirrors branch 2, but the handlers capture a plain pick callback instead of
                    // a view model.
                    val addText = ComposableSingletonsCommonKt.`lambda$966430248`
                    // The add handler depends only on the callback. The menu state is captured but
                    // not checked, because the same state object is expected on every pass.
                    val pickChanged = composer.changed(onPick)
                    var onAdd = composer.rememberedValue()
                    if (pickChanged || onAdd === empty) {
                        onAdd = PaywallLambda19(onPick, menuOpen, 2.toByte())
                        composer.updateRememberedValue(onAdd)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(addText, onAdd as Function0<*>, null, null, null, false, null,
                        null, composer, 6, 508)
                    // Index-based walk over the ArrayList. A server row's handler is recreated
                    // when the callback or that server instance changes.
                    for (index in 0 until servers.size) {
                        val server = servers[index] as Server
                        val text = Expect_jvmKt.rememberComposableLambda(-1896359414,
                            KeysScreenLambda52(server, 5.toByte()), composer)
                        val invalid = composer.changed(onPick) or composer.changedInstance(server)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = ChatPartsLambda5(onPick, server, menuOpen, 20.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>, null, null, null, false,
                            null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val launcher = arg0 as ManagedActivityResultLauncher<*, *>
                val menuOpen = arg2 as MutableState<*>
                val otherState = arg1 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The first item's handler captures the result launcher and the menu state,
                    // and is rebuilt when the launcher instance changes.
                    val pickText = ComposableSingletonsCommonKt.`_lambda$_1971607155`
                    val launcherChanged = composer.changedInstance(launcher)
                    var onPick = composer.rememberedValue()
                    if (launcherChanged || onPick === empty) {
                        onPick = ChatPartsLambda34(launcher, menuOpen, 2.toByte())
                        composer.updateRememberedValue(onPick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(pickText, onPick as Function0<*>, null, null, null, false, null,
                        null, composer, 6, 508)
                    val secondText = ComposableSingletonsCommonKt.`lambda$962664310`
                    var onSecond = composer.rememberedValue()
                    // The second item's handler is created once, on the first composition, and
                    // kept afterwards, since no inputs are compared.
                    if (onSecond === empty) {
                        onSecond = PaywallLambda4(menuOpen, otherState, 12.toByte())
                        composer.updateRememberedValue(onSecond)
                    }
                    // The flags value 54 differs from the 6 used for the other items, marking both
                    // the text and the handler as stable for the menu item.
                    AndroidMenu_androidKt.DropdownMenuItem(secondText, onSecond as Function0<*>, null, null, null, false,
                        null, null, composer, 54, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val name = arg0 as String
                val options = arg1 as List<*>
                val value = arg2 as String
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same lookup as branch 0, but against a value passed in directly. For value
                    // "a" and options [("a", "Alpha")], this shows "name: Alpha"; with no match,
                    // the raw value is shown.
                    val match = options.firstOrNull { (it as Pair<*, *>).first == value } as Pair<*, *>?
                    val label = match?.second as String? ?: value
                    TextKt.Text_Nvy7gAk("$name: $label", null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            7 -> {
                val options = arg1 as List<*>
                val onPick = arg0 as Function1<*, *>
                val menuOpen = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Each option pair is (value, label). The label is rendered as the row text
                    // and the value is what the click handler passes on.
                    for (item in options) {
                        val pair = item as Pair<*, *>
                        val first = pair.first as String?
                        val second = pair.second as String?
                        val text = Expect_jvmKt.rememberComposableLambda(-1328033477,
                            QrBlockLambda5(second, 15.toByte()), composer)
                        // Keying on the value rather than the label means two rows with the same
                        // value share the invalidation behaviour, whatever their labels say.
                        val invalid = composer.changed(onPick) or composer.changed(first)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = ChatPartsLambda62(onPick, first, menuOpen, 2.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>, null, null, null, false,
                            null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                val menuOpen = arg2 as MutableState<*>
                val onRemove = arg0 as Function1<*, *>
                val row = arg1 as ServerKeyRow
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Row text is built from the whole server-key row and remembered under a fixed
                    // key.
                    val text = Expect_jvmKt.rememberComposableLambda(-1026565726,
                        MuteViewsLambda9(row, 26.toByte()), composer)
                    // All three captured values are checked, so replacing the menu state, the
                    // remove callback or the row rebuilds the handler.
                    val invalid = composer.changed(menuOpen) or composer.changed(onRemove) or
                        composer.changedInstance(row)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = QrBlockLambda14(16.toByte(), menuOpen, onRemove, row)
                        composer.updateRememberedValue(onClick)
                    }
                    // The test tag embeds the row's env, giving each row's remove item a distinct
                    // tag, such as "server-key-remove-" followed by the env value.
                    AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>,
                        TestTagKt.testTag(companion, "server-key-remove-${row.env}"), null, null, false,
                        null, null, composer, 6, 504)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val onRemove = arg0 as Function1<*, *>
                val menuOpen = arg2 as MutableState<*>
                val key = arg1 as ServerExtraKey
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = ComposableSingletonsCommonKt.`_lambda$_1524031754`
                    // Same pattern as branch 8 for an extra key. The test tag embeds the key's
                    // fingerprint, so entries are distinguished by fingerprint.
                    val invalid = composer.changed(menuOpen) or composer.changed(onRemove) or composer.changed(key)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = QrBlockLambda14(17.toByte(), menuOpen, onRemove, key)
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>,
                        TestTagKt.testTag(companion, "server-extra-remove-${key.fingerprint}"), null,
                        null, false, null, null, composer, 6, 504)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                val onToggle = arg0 as Function0<*>
                // enabled is nullable, so the text and icon composables receive three possible
                // states: true, false and null.
                val enabled = arg1 as Boolean?
                val menuOpen = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The item text and the leading icon (the fourth DropdownMenuItem argument)
                    // are both built from enabled, with different kind bytes, and remembered under
                    // separate fixed keys.
                    val text = Expect_jvmKt.rememberComposableLambda(-2046967919,
                        ServersScreenLambda174(enabled, 0.toByte()), composer)
                    // Only the toggle callback is checked. A new callback rebuilds the handler,
                    // which also captures the menu state.
                    val toggleChanged = composer.changed(onToggle)
                    var onClick = composer.rememberedValue()
                    if (toggleChanged || onClick === empty) {
                        onClick = OldKeysLambda0(onToggle, menuOpen, 27.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>, null,
                        Expect_jvmKt.rememberComposableLambda(1556456110,
                            ServersScreenLambda174(enabled, 1.toByte()), composer), null, false,
                        null, null, composer, 3078, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            11 -> {
                val title = arg0 as String
                val items = arg1 as List<*>
                val onPick = arg2 as Function1<*, *>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Wraps the item list in a group titled by the captured title. The group body is a
                // remembered lambda over the items and the pick callback.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    WebFiles.Group(title, null,
                        Expect_jvmKt.rememberComposableLambda(-1250351731,
                            ChatPartsLambda73(items, onPick, 4.toByte()), composer),
                        composer, 384, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Covers every kind not matched above. It renders a single allow-site action for a
                // waiting request.
                val onAllow = arg0 as Function0<*>
                val request = arg1 as WaitingRequest
                val menuOpen = arg2 as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = ComposableSingletonsCommonKt.`lambda$294337880`
                    // The handler is keyed only on the allow callback and also captures the menu
                    // state.
                    val allowChanged = composer.changed(onAllow)
                    var onClick = composer.rememberedValue()
                    if (allowChanged || onClick === empty) {
                        onClick = ShareScreenLambda1(onAllow, menuOpen, 5.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    // The test tag embeds the request's pageId, for example "waiting-7-allow-site"
                    // for page 7.
                    AndroidMenu_androidKt.DropdownMenuItem(text, onClick as Function0<*>,
                        TestTagKt.testTag(companion, "waiting-${request.pageId}-allow-site"), null, null,
                        false, null, null, composer, 6, 504)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
