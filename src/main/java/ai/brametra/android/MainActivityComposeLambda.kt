/*
 * One class acts as many two-argument callbacks, and classId picks which one runs. Each instance
 * keeps two untyped captured values and a boolean. invoke casts the captured values and p1/p2 to
 * the types its branch expects, so a classId paired with the wrong captures fails with
 * ClassCastException. Branch 0 is a navigation callback. The other branches are composable bodies
 * that get the composer as p1 and change flags as p2, and either emit UI or skip their group.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import ai.brametra.android.ui.callComposable
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.LazyColumn
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.ui.ChatFindBarLambda
import ai.brametra.android.ui.EmailNotConfirmed
import ai.brametra.android.ui.ApiKeyRow
import ai.brametra.android.ui.FilesScreenLambda
import ai.brametra.android.ui.Pending
import ai.brametra.android.ui.ServersScreenLambda
import ai.brametra.android.ui.relativeTime
import ai.brametra.android.ui.rowLines

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.Top
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.scroll
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.material3.TopAppBar_GHTll3U
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.navigation.NavHostController

import java.util.ArrayList

/**
 * The opt-in covers experimental Material3 APIs used below, such as TopAppBar and
 * ExposedDropdownMenuDefaults.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class MainActivityComposeLambda(
    val classId: Byte,
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixes classId 8, so first is the SelectionContainer modifier and second its content; flag
     * only records whether defaults is nonzero, and changed is dropped.
     */
    constructor(modifier: Modifier, content: ComposableLambdaImpl, changed: Int, defaults: Int) : this(8, modifier, content, defaults != 0)
    /**
     * This constructor and the next differ only in where flag sits in the argument list; marker is
     * ignored and classId comes last.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, marker: Int, classId: Byte) : this(classId, first, second, flag)
    constructor(first: Any?, flag: Boolean, second: Any?, marker: Int, classId: Byte) : this(classId, first, second, flag)
    /**
     * Fixes classId 5, the summary row, with parts as first, info as second and showTime as flag.
     */
    constructor(parts: ArrayList<*>, showTime: Boolean, info: SessionInfo) : this(5, parts, info, showTime)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
    // Every branch falls through to return this Unit, so invoke never yields anything else.
    val rn = Unit
        when (classId.toInt()) {
            // p1 is the server id and p2 the session id.
            0 -> {
                val controller = first as NavHostController
                val state = second as MutableState<String?>
                val serverId = p1 as String
                val sessionId = p2 as String
                // Either remember the chat for the split pane or navigate to it.
                if (flag) {
                    // With flag set, server "s1" and session "42" store "s1/42" in the state and
                    // no navigation happens.
                    state.value = "$serverId/$sessionId"
                } else {
                    // Same ids produce the route "chat/s1/42".
                    controller.navigate("chat/$serverId/$sessionId")
                }
            }
            1 -> {
                val name = first as String
                val server = second as Server
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The composer decides from the low bits of changed whether the body must run;
                // when it says no, skipToGroupEnd keeps the previous output, and the later
                // branches follow the same pattern.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val displayName = server.displayName
                    val prefix: String
                    val infix: String
                    // With name "git" and displayName "Box", flag true gives "Install git on Box?"
                    // and false gives "Remove git from Box?".
                    if (flag) {
                        prefix = "Install "
                        infix = " on "
                    } else {
                        prefix = "Remove "
                        infix = " from "
                    }
                    Text_Nvy7gAk("$prefix$name$infix$displayName?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branches 2 to 4 hand their captures straight to another composable with fixed change
            // flags, and p2 is not read.
            2 -> EmailNotConfirmed(first as String, flag, second as Function0<Unit>, p1 as Composer, Updater.updateChangedFlags(1))
            3 -> ApiKeyRow(first as AppModel, second as ApiKey, flag, p1 as Composer, Updater.updateChangedFlags(9))
            4 -> callComposable(p1 as Composer, 0) { Pending(first as ChatActions, second as PendingMessage, flag) }
            // Lays out a column whose first line joins parts with a middle dot, so ["3 files",
            // "main"] becomes "3 files · main".
            5 -> {
                val parts = first as ArrayList<*>
                val info = second as SessionInfo
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column layout node with the summary line and optional time.
                    val policy = columnMeasurePolicy(Top, Alignment.Start, composer, 0)
                    // The hash, locals and modifier are read before the node starts, then written
                    // onto it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // startReusableNode here must pair with endNode at the end of the branch, or
                    // the composer's group structure breaks.
                    composer.startReusableNode()
                    // A new LayoutNode is created only while inserting; on recomposition the
                    // existing node is reused and only its properties are updated.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    Text_Nvy7gAk(parts.joinToString(" \u00b7 "), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, rowLines(composer), 0, null, composer, 0, 384, 241662)
                    // Both paths open a replace group with distinct keys, so the optional time
                    // text has its own group and the single endReplaceGroup closes whichever was
                    // opened.
                    if (flag) {
                        composer.startReplaceGroup(109591075)
                        // Formats info.updatedAt with relativeTime and styles it with labelSmall
                        // from the current typography.
                        Text_Nvy7gAk(relativeTime(info.updatedAt), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(LocalTypography) as Typography).labelSmall, composer, 0, 0, 131070)
                    } else {
                        composer.startReplaceGroup(-897568050)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val state = first as State<*>
                val onClick = second as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // rememberComposableLambda with fixed keys keeps the two slot lambdas stable
                    // across recompositions, one built from flag and state, the other from
                    // onClick.
                    TopAppBar_GHTll3U(
                        rememberComposableLambda(197271577, ServersScreenLambda(flag, state), composer), null,
                        rememberComposableLambda(695828379, FilesScreenLambda(onClick, 23), composer), null,
                        0.0f, null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val state = first as ScrollState
                val items = second as List<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The scroll modifier is added only when flag is set; otherwise the list just
                    // fills the available size.
                    val modifier = FillWholeMaxSize.then(if (flag) Modifier.scroll(state, false) else Modifier)
                    val padding = PaddingValuesImpl(16.0f, 16.0f, 16.0f, 16.0f)
                    // The content lambda is rebuilt only when items is a different instance, flag
                    // changed, or nothing is remembered yet; otherwise the cached one is reused.
                    val invalid = composer.changedInstance(items) or composer.changed(flag)
                    var content = composer.rememberedValue()
                    if (invalid || content === Composer.Empty) {
                        content = ChatFindBarLambda(items, flag, 1)
                        composer.updateRememberedValue(content)
                    }
                    LazyColumn(modifier, null, padding, null, null, null, false, null, content as Function1<Any?, Unit>, composer, 384, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // flag becomes 1 or 0 here, matching how the secondary constructor derived it from
            // defaults.
            8 -> SelectionContainer(first as Modifier, second as ComposableLambdaImpl, p1 as Composer, Updater.updateChangedFlags(49), if (flag) 1 else 0)
            // Any classId above 9 falls through to the SegmentedButtonDefaults.Icon branch.
            9 -> (first as ExposedDropdownMenuDefaults).TrailingIcon(flag, second as Modifier, p1 as Composer, Updater.updateChangedFlags(385))
            else -> (first as SegmentedButtonDefaults).Icon(flag, second as Function2<Composer, Int, Unit>, p1 as Composer, Updater.updateChangedFlags(3073))
        }
        return rn
    }
}
