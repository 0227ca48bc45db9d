/*
 * Implements one Function2 that several screens use as a composable lambda or callback, with
 * classId choosing which body runs. Each constructor fixes a classId and stores its arguments in
 * primary, secondary and flag, and invoke casts them back to the types that branch expects.
 * Composable branches read p1 as the Composer and p2 as the changed bits, while branch 1 reads
 * both as strings. Some branches call other composables directly. The row and column branches
 * build a layout node step by step: start a reusable node, create or reuse it, set its properties,
 * emit children, then end the node.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityKt
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatConfigLambda
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.TranscriptItem
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material.icons.filled.StopKt
import androidx.compose.material.icons.outlined.KeyKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.SegmentedButtonDefaults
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.SystemFontFamily
import androidx.navigation.NavHostController
import kotlin.math.MathKt
import org.commonmark.node.SourceSpans

/**
 * Shared body for several composable lambdas of the UI; [classId] picks which one runs,
 * [primary], [secondary] and [flag] are its captured values.
 */
class MarkdownLambda(
    val classId: Byte,
    val primary: Any?,
    val secondary: Any?,
    val flag: Boolean,
) : Function2<Any?, Any?, Any?> {

    /**
     * Sets up branch 11. The modifier and content lambda go to primary and secondary. flag is true
     * when defaultMask is non-zero, and invoke turns it back into a mask of 1 or 0 for
     * SelectionContainer. changed is not stored.
     */
    constructor(modifier: Modifier, impl: ComposableLambdaImpl, changed: Int, defaultMask: Int) :
        this(11, modifier, impl, defaultMask != 0)

    /**
     * Sets up branch 7. The function is stored as primary and the session as secondary, the
     * reverse of the parameter order, because invoke reads primary as the button action.
     */
    constructor(info: SessionInfo, function: Function0<*>, z: Boolean) : this(7, function, info, z)

    /**
     * Sets up branch 6. The tool is primary and the marks lookup is secondary; z later picks which
     * arrow icon the row shows.
     */
    constructor(tool: TranscriptItem.Tool, function: Function1<*, *>, z: Boolean) : this(6, tool, function, z)

    /**
     * General form for branches without a dedicated constructor. id is stored unchanged, so a
     * value outside 0..12 falls through to the SegmentedButtonDefaults branch. changed is not
     * kept.
     */
    constructor(first: Any?, second: Any?, z: Boolean, changed: Int, id: Byte) : this(id, first, second, z)

    /**
     * Same slots as the general constructor above, with the boolean taken in second position;
     * first and second still land in primary and secondary.
     */
    constructor(first: Any?, z: Boolean, second: Any?, changed: Int, id: Byte) : this(id, first, second, z)

    /**
     * Sets up branch 3, storing the function as primary and the text as secondary.
     */
    constructor(text: String, z: Boolean, function: Function0<*>, changed: Int) : this(3, function, text, z)

    /**
     * Sets up branch 8: the label list is primary, the session is secondary, and z decides whether
     * the update time is shown.
     */
    constructor(list: ArrayList<*>, z: Boolean, info: SessionInfo) : this(8, list, info, z)

    /**
     * Sets up branch 9: the function is primary and the state is secondary.
     */
    constructor(z: Boolean, state: MutableState<*>, function: Function0<*>) : this(9, function, state, z)

    /**
     * Sets up branch 0 with both functions in order; changed is dropped.
     */
    constructor(z: Boolean, function: Function0<*>, function1: Function0<*>, changed: Int) :
        this(0, function, function1, z)

    /**
     * Every branch casts primary and secondary to the types its constructor stored. If a classId
     * is paired with other values, the `as` casts throw ClassCastException when invoke runs, not
     * when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The node setters and the LayoutNode factory are only used by branches 6 and 8, which
        // build their Row or Column node directly. Modifier here is the empty companion modifier.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val modifier = Modifier
        val unit = Unit
        // Every branch returns Unit. p2 is ignored by the branches that forward to a composable
        // with their own changed flags.
        when (classId.toInt()) {
            0 -> {
                val function = primary as Function0<*>
                val function1 = secondary as Function0<*>
                val composer = p1 as Composer
                // Forwards to MessageTextMenu with flag and the two stored functions. The changed
                // value p2 is not used; fixed flags are passed instead.
                callComposable(composer, Updater.updateChangedFlags(385)) { MessageTextMenu(flag, function, function1) }
                return unit
            }
            1 -> {
                val controller = primary as NavHostController
                val state = secondary as MutableState<Any?>
                val routeHead = p1 as String
                val routeTail = p2 as String
                if (flag) {
                    // With routeHead "a" and routeTail "b", flag true stores "a/b" in the state
                    // and flag false navigates to "chat/a/b".
                    state.value = "$routeHead/$routeTail"
                } else {
                    controller.navigate("chat/$routeHead/$routeTail")
                }
                return unit
            }
            2 -> {
                val target = primary as String
                val server = secondary as Server
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Skip check used by every branch that reads p2. changed = 2 passes (0, false), so
                // the body can be skipped; changed = 3 passes (1, true), so it runs.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val displayName = server.getDisplayName()
                    val verb: String
                    val preposition: String
                    if (flag) {
                        verb = "Install "
                        preposition = " on "
                    } else {
                        verb = "Remove "
                        preposition = " from "
                    }
                    // With target "foo" and display name "bar", flag true shows "Install foo on
                    // bar?" and flag false shows "Remove foo from bar?".
                    TextKt.Text_Nvy7gAk(verb + target + preposition + displayName + "?",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        262142)
                } else {
                    // When skipped, the previous output of this group is kept unchanged.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val text = secondary as String
                val function = primary as Function0<*>
                val composer = p1 as Composer
                // Forwards the stored text, flag and function to EmailNotConfirmed, with fixed
                // changed flags.
                AgentOps.EmailNotConfirmed(text, flag, function, composer, Updater.updateChangedFlags(1))
                return unit
            }
            4 -> {
                val model = primary as AppModel
                val key = secondary as ApiKey
                val composer = p1 as Composer
                // Forwards the model, key and flag to ApiKeyRow.
                AgentOps.ApiKeyRow(model, key, flag, composer, Updater.updateChangedFlags(9))
                return unit
            }
            5 -> {
                val actions = primary as ChatActions
                val message = secondary as PendingMessage
                val composer = p1 as Composer
                // Renders the pending message through ChatScreenKt.Pending with changed flags 0.
                callComposable(composer, 0) { ChatScreenKt.Pending(actions, message, flag) }
                return unit
            }
            6 -> {
                val tool = primary as TranscriptItem.Tool
                val marksFor = secondary as Function1<Any?, Any?>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val vertical = Alignment.CenterVertically
                    val companion = Modifier
                    // The row gets 14 dp of horizontal padding and 10 dp of vertical padding.
                    val rowModifier = OffsetKt.padding_VpY3zN4(companion, 14.0f, 10.0f)
                    // Children are laid out from the start and centered vertically.
                    val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    // The composite key hash and the current locals are captured before the node
                    // starts, because they are written into it right after.
                    val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    // Row node holding kind icon, title, status and expand arrow
                    composer.startReusableNode()
                    // A new LayoutNode is created on first composition; on recomposition the
                    // existing node at this slot is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals and key hash are set first, then reconcile runs,
                    // and only then the modifier is applied. This matches the order used for the
                    // column in branch 8.
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Icon for the tool kind; unknown kinds get the build icon
                    val kindIcon: ImageVector = when (tool.kind) {
                        "delete" -> KeyKt.getDelete()
                        "execute" -> StopKt.getTerminal()
                        "search" -> KeyKt._search ?: run {
                            // The search vector is built only when KeyKt._search is null. It is
                            // then stored there, so later rows and recompositions reuse the same
                            // ImageVector.
                            val builder = ImageVector.Builder("Outlined.Search",
                                24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val spans = SourceSpans(1.toByte())
                            spans.moveTo(15.5f, 14.0f)
                            spans.horizontalLineToRelative(-0.79f)
                            spans.lineToRelative(-0.28f, -0.27f)
                            spans.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                            spans.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                            spans.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                            spans.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                            spans.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                            spans.lineToRelative(0.27f, 0.28f)
                            spans.verticalLineToRelative(0.79f)
                            spans.lineToRelative(5.0f, 4.99f)
                            spans.lineTo(20.49f, 19.0f)
                            spans.lineToRelative(-4.99f, -5.0f)
                            spans.close()
                            spans.moveTo(9.5f, 14.0f)
                            spans.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                            spans.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                            spans.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                            spans.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                            spans.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, spans.sourceSpans,
                                color, null, 1.0f, 0, 2, 1.0f, 14336)
                            val built = builder.build()
                            KeyKt._search = built
                            built
                        }
                        "edit" -> StopKt.getEdit()
                        "move" -> StopKt.getEdit()
                        "read" -> StopKt.getDescription()
                        "fetch" -> StopKt.getPublic()
                        else -> StopKt._build ?: run {
                            // Same lazy build-and-cache as the search icon, stored in
                            // StopKt._build.
                            val builder = ImageVector.Builder("Outlined.Build", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val spans = SourceSpans(1.toByte())
                            spans.moveTo(22.61f, 18.99f)
                            spans.lineToRelative(-9.08f, -9.08f)
                            spans.curveToRelative(0.93f, -2.34f, 0.45f, -5.1f, -1.44f, -7.0f)
                            spans.curveTo(9.79f, 0.61f, 6.21f, 0.4f, 3.66f, 2.26f)
                            spans.lineTo(7.5f, 6.11f)
                            spans.lineTo(6.08f, 7.52f)
                            spans.lineTo(2.25f, 3.69f)
                            spans.curveTo(0.39f, 6.23f, 0.6f, 9.82f, 2.9f, 12.11f)
                            spans.curveToRelative(1.86f, 1.86f, 4.57f, 2.35f, 6.89f, 1.48f)
                            spans.lineToRelative(9.11f, 9.11f)
                            spans.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            spans.lineToRelative(2.3f, -2.3f)
                            spans.curveToRelative(0.4f, -0.38f, 0.4f, -1.01f, 0.0f, -1.41f)
                            spans.close()
                            spans.moveTo(19.61f, 20.59f)
                            spans.lineToRelative(-9.46f, -9.46f)
                            spans.curveToRelative(-0.61f, 0.45f, -1.29f, 0.72f, -2.0f, 0.82f)
                            spans.curveToRelative(-1.36f, 0.2f, -2.79f, -0.21f, -3.83f, -1.25f)
                            spans.curveTo(3.37f, 9.76f, 2.93f, 8.5f, 3.0f, 7.26f)
                            spans.lineToRelative(3.09f, 3.09f)
                            spans.lineToRelative(4.24f, -4.24f)
                            spans.lineToRelative(-3.09f, -3.09f)
                            spans.curveToRelative(1.24f, -0.07f, 2.49f, 0.37f, 3.44f, 1.31f)
                            spans.curveToRelative(1.08f, 1.08f, 1.49f, 2.57f, 1.24f, 3.96f)
                            spans.curveToRelative(-0.12f, 0.71f, -0.42f, 1.37f, -0.88f, 1.96f)
                            spans.lineToRelative(9.45f, 9.45f)
                            spans.lineToRelative(-0.88f, 0.89f)
                            spans.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, spans.sourceSpans, color, null,
                                1.0f, 0, 2, 1.0f, 14336)
                            val built = builder.build()
                            StopKt._build = built
                            built
                        }
                    }
                    val local = ColorSchemeKt.LocalColorScheme
                    // The kind icon is 20 dp and tinted with the theme's onSurfaceVariant color
                    // read from LocalColorScheme.
                    val onSurfaceVariant = (composer.consume(local) as ColorScheme).onSurfaceVariant
                    IconKt.Icon_ww6aTOc_2(kindIcon, null, SizeKt.size_3ABfNKs(companion, 20.0f), onSurfaceVariant,
                        composer, 432, 0)
                    // A 10 dp gap separates the kind icon from the title.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 10.0f))
                    // The title content runs inside a provider that sets LocalFindMarks to
                    // marksFor(tool.id). The title therefore sees only the marks for this tool,
                    // and marksFor is called again on each recomposition of this row.
                    Updater.CompositionLocalProvider(
                        FindMarksKt.LocalFindMarks.`defaultProvidedValue$runtime`(marksFor.invoke(tool.id)),
                        Expect_jvmKt.rememberComposableLambda(1183221226,
                            MuteViewsLambda(tool, 12.toByte()), composer), composer, 56)
                    val status = tool.status
                    // Each status outcome sits in its own replace group with its own key. When the
                    // status changes between recompositions, the old icon group is replaced
                    // instead of being reused for a different icon.
                    if (status == "completed") {
                        composer.startReplaceGroup(1294940738)
                        val checkCircle = MainActivityKt.getCheckCircle()
                        // The done icon uses a fixed color instead of a theme color, with content
                        // description "Done" at 22 dp.
                        val doneColor = ColorKt.Color(4281648985L)
                        IconKt.Icon_ww6aTOc_2(checkCircle, "Done", SizeKt.size_3ABfNKs(companion, 22.0f), doneColor,
                            composer, 3504, 0)
                        composer.endReplaceGroup()
                    } else if (status == "failed") {
                        composer.startReplaceGroup(1295094808)
                        // The error vector is built once and cached in MathKt._error, like the
                        // other lazily built icons.
                        var errorIcon = MathKt._error
                        if (errorIcon == null) {
                            val builder = ImageVector.Builder("Filled.Error", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val spans = SourceSpans(1.toByte())
                            spans.moveTo(12.0f, 2.0f)
                            spans.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            spans.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                            spans.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                            spans.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                            spans.close()
                            spans.moveTo(13.0f, 17.0f)
                            spans.horizontalLineToRelative(-2.0f)
                            spans.verticalLineToRelative(-2.0f)
                            spans.horizontalLineToRelative(2.0f)
                            spans.verticalLineToRelative(2.0f)
                            spans.close()
                            spans.moveTo(13.0f, 13.0f)
                            spans.horizontalLineToRelative(-2.0f)
                            spans.lineTo(11.0f, 7.0f)
                            spans.horizontalLineToRelative(2.0f)
                            spans.verticalLineToRelative(6.0f)
                            spans.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, spans.sourceSpans, color, null,
                                1.0f, 0, 2, 1.0f, 14336)
                            errorIcon = builder.build()
                            MathKt._error = errorIcon
                        }
                        // The failed icon is tinted with the theme's error color and described as
                        // "Failed".
                        val error = (composer.consume(local) as ColorScheme).error
                        IconKt.Icon_ww6aTOc_2(errorIcon, "Failed", SizeKt.size_3ABfNKs(companion, 22.0f), error,
                            composer, 432, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1897877672)
                        // Any status other than "completed" or "failed" shows the spinner.
                        callComposable(composer, 0) { BrandSpinner() }
                        composer.endReplaceGroup()
                    }
                    // flag true shows the down arrow and false shows the right arrow. The arrow is
                    // 20 dp with 6 dp start padding, tinted with the outline color.
                    val arrow = if (flag) MathKt.getKeyboardArrowDown() else MainActivityKt.getKeyboardArrowRight()
                    val outline = (composer.consume(local) as ColorScheme).outline
                    IconKt.Icon_ww6aTOc_2(arrow, null,
                        SizeKt.size_3ABfNKs(OffsetKt.`padding_qDBjuR0$default`(companion, 6.0f, 0.0f, 0.0f, 0.0f,
                            14), 20.0f), outline, composer, 432, 0)
                    // Closes the node opened by startReusableNode, so all children above belong to
                    // this row.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                val info = secondary as SessionInfo
                val function = primary as Function0<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val cwd = info.cwd
                    // An empty cwd is shown as "Home folder"; otherwise the path is shown in
                    // monospace bodySmall.
                    val folder = if (cwd.length == 0) "Home folder" else cwd
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(folder, null, 0L, 0L, null, SystemFontFamily.Monospace, 0L, null, null, 0L, 0,
                        false, 0, 0, bodySmall, composer, 0, 0, 130942)
                    // The button runs the stored function and draws its label from a fixed
                    // singleton lambda.
                    CardKt.OutlinedButton(function, null, false, null, null, null, null,
                        ComposableSingletonsCommonKt.`lambda$589471491`, composer, 805306368, 510)
                    // flag picks which of the two fixed notes appears under the button.
                    callComposable(composer, 0) { ChatSettingsKt.Note(if (flag) "The folder the agent works in."
                        else "The agent reloads the conversation there. Claude and Codex can move; OpenCode can't.") }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                val list = primary as ArrayList<*>
                val info = secondary as SessionInfo
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A Column is arranged from the top and aligned to the start, with the empty
                    // modifier. It is built with the same node sequence as the row in branch 6.
                    val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Column node with the joined labels and, if shown, the update time
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Labels are joined with a middle dot, so ["a", "b"] shows as "a · b", and an
                    // empty list shows an empty string.
                    TextKt.Text_Nvy7gAk(list.joinToString(" \u00b7 "),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, callComposable(composer, 0) { rowLines() }, 0,
                        null, composer, 0, 384, 241662)
                    // Both branches open a replace group with a different key, so the single
                    // endReplaceGroup below balances either path. The time text only exists when
                    // flag is true.
                    if (flag) {
                        composer.startReplaceGroup(109591075)
                        // Shows updatedAt through AgentOps.relativeTime in labelSmall style.
                        TextKt.Text_Nvy7gAk(AgentOps.relativeTime(info.updatedAt), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall,
                            composer, 0, 0, 131070)
                    } else {
                        composer.startReplaceGroup(-897568050)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val state = secondary as State<*>
                val function = primary as Function0<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The app bar's two slots are remembered lambdas with fixed keys. The first is
                    // built from flag and the state, and the second wraps the stored function.
                    AppBarKt.TopAppBar_GHTll3U(Expect_jvmKt.rememberComposableLambda(197271577,
                        ServersScreenLambda(flag, state), composer), null,
                        Expect_jvmKt.rememberComposableLambda(695828379,
                            ChatScreenLambda(function, 24.toByte()), composer), null, 0.0f,
                        null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                val state = primary as ScrollState
                val list = secondary as List<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The list always fills the whole size. Horizontal scrolling with the stored
                    // ScrollState is added only when flag is true.
                    val listModifier = SizeKt.FillWholeMaxSize.then(if (flag)
                        modifier.horizontalScroll(state) else modifier)
                    // The content has 16 dp of padding on every side.
                    val padding = PaddingValuesImpl(16.0f, 16.0f, 16.0f, 16.0f)
                    // The content lambda is rebuilt only when a different list instance is passed
                    // or flag changes. For example, the same list with the same flag keeps the
                    // remembered lambda.
                    val invalid = composer.changedInstance(list) or composer.changed(flag)
                    var content = composer.rememberedValue()
                    // Composer.Empty means nothing has been remembered at this slot yet, which
                    // happens on first composition.
                    if (invalid || content === Composer.Empty) {
                        content = ChatConfigLambda(list, flag, 1.toByte())
                        composer.updateRememberedValue(content)
                    }
                    // The remembered lambda is the LazyColumn's content builder, built from the
                    // list and flag.
                    LenientKt.LazyColumn(listModifier, null, padding, null, null, null, false, null,
                        content as Function1<*, *>, composer, 384, 506)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            11 -> {
                val modifier1 = primary as Modifier
                val impl = secondary as ComposableLambdaImpl
                val composer = p1 as Composer
                // flag becomes the default mask passed to SelectionContainer: 1 when set, 0
                // otherwise.
                SimpleLayoutKt.SelectionContainer(modifier1, impl, composer, Updater.updateChangedFlags(49),
                    if (flag) 1 else 0)
                return unit
            }
            12 -> {
                val defaults = primary as ExposedDropdownMenuDefaults
                val modifier1 = secondary as Modifier
                val composer = p1 as Composer
                // Forwards flag and the stored modifier to the dropdown's TrailingIcon.
                defaults.TrailingIcon(flag, modifier1, composer, Updater.updateChangedFlags(385))
                return unit
            }
            else -> {
                // Handles every classId outside 0..12, including negative bytes, by rendering the
                // segmented button icon with flag and the stored lambda.
                val defaults = primary as SegmentedButtonDefaults
                val function = secondary as Function2<*, *, *>
                val composer = p1 as Composer
                defaults.Icon(flag, function, composer, Updater.updateChangedFlags(3073))
                return unit
            }
        }
    }
}
