/*
 * Renders one of several Compose screens or screen parts from one two-argument function object, so
 * a single class can stand wherever a composable content lambda is expected. Each constructor
 * fixes a kind byte and packs its arguments into four untyped slots plus a flag. invoke later
 * casts those slots back according to kind, so the slot order a constructor picks must match the
 * casts in that kind's branch. invoke takes the Composer as its first argument and the
 * changed-flags Int as its second. Each branch either draws through callComposable or drives the
 * composer directly, remembering callbacks and opening nodes and groups, and then returns Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityLambda106
import ai.brametra.android.MainActivityLambda34
import ai.brametra.android.MainActivityLambda48
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.UsageGlance

import androidx.compose.foundation.interaction.MutableInteractionSource as MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily as SystemFontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.navigation.NavHostController

import uniffi.hewy_core.SetupPlan
import uniffi.hewy_core.SetupStep

/**
 * Composable content lambdas of several screens, chosen by [kind].
 */
class PaywallLambda29 private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
    val fourth: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 1, the chats screen, stores key in first and the model in second, the reverse of the
     * parameter order; branch 1 reads them back that way.
     */
    constructor(model: AppModel, key: String, controller: NavHostController, flag: Boolean, state: MutableState<*>) :
        this(1, key, model, controller, flag, state)

    /**
     * Kind 6 puts text, secondText and the callback in the first three slots and stores the model
     * last, in fourth.
     */
    constructor(model: AppModel, text: String, secondText: String, callback: Function0<*>, flag: Boolean, mask: Int) :
        this(6, text, secondText, callback, flag, model)

    /**
     * Kind 2 may get a null plan, and branch 2 then shows neither the password field nor the
     * no-sudo message.
     */
    constructor(server: Server, step: SetupStep, flag: Boolean, plan: SetupPlan?, state: MutableState<*>) :
        this(2, server, step, plan, flag, state)

    /**
     * Kind 7 is drawn by the final else branch, where flag becomes the container's enabled value
     * and the shape is read from fourth.
     */
    constructor(
        defaults: TextFieldDefaults,
        flag: Boolean,
        interactionSource: MutableInteractionSourceImpl,
        colors: TextFieldColors,
        shape: Shape,
        mask: Int
    ) : this(7, defaults, interactionSource, colors, flag, shape)

    /**
     * This is the only constructor that takes the kind as an argument; with kind 0, branch 0 reads
     * two strings, the callback in third and extra as a Modifier to build a PlanCard.
     */
    constructor(text: String, secondText: String, flag: Boolean, callback: Function0<*>, extra: Any?, mask: Int, kind: Byte) :
        this(kind, text, secondText, callback, flag, extra)

    /**
     * Kind 3 keeps the callback in third and the list in fourth.
     */
    constructor(text: String, callback: Function0<*>, secondText: String, flag: Boolean, items: List<*>) :
        this(3, text, secondText, callback, flag, items)

    /**
     * Kind 5 swaps the two callbacks: secondCallback goes to second and callback to third, with
     * the usage glance in fourth.
     */
    constructor(text: String, flag: Boolean, callback: Function0<*>, secondCallback: Function0<*>, glance: UsageGlance, mask: Int) :
        this(5, text, secondCallback, callback, flag, glance)

    /**
     * Every cast is unchecked, so p1 must be the Composer and, for kinds 1 and 2, p2 must be the
     * Int flags, or a ClassCastException is thrown.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot that has not been filled yet,
        // so comparing against it detects the first composition.
        val policy = Composer.Empty
        when (kind.toInt()) {
            0 -> {
                // Kind 0 gives PlanCard fresh flags from updateChangedFlags instead of forwarding
                // p2, so PlanCard works out for itself what to recompose.
                callComposable(p1 as Composer, Updater.updateChangedFlags(1)) { PlanCard(
                    first as String,
                    second as String,
                    flag,
                    third as () -> Unit,
                    fourth as Modifier,
                ) }
                return Unit
            }
            1 -> {
                val model = second as AppModel
                val key = first as String
                val controller = third as NavHostController
                val state = fourth as MutableState<*>
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                // The body runs only when shouldExecute allows it; it gets bit 0 of the flags and
                // whether the low two bits differ from 2. On a skip, skipToGroupEnd keeps the
                // earlier output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Each callback is remembered until the values it captures change
                    val controllerChanged = composer.changedInstance(controller)
                    // Remembered slots are read in call order, so the ten remember blocks below
                    // must keep the same count and order on every composition, or a block would
                    // read another block's callback.
                    var controllerAction = composer.rememberedValue()
                    if (controllerChanged || controllerAction === policy) {
                        controllerAction = MainActivityLambda34(controller, 1.toByte())
                        composer.updateRememberedValue(controllerAction)
                    }
                    // Using or instead of || makes every changed call run, so each compared value
                    // is recorded even when an earlier one already reports a change.
                    val action1Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction1 = composer.rememberedValue()
                    if (action1Changed || chatAction1 === policy) {
                        // The eight chat callbacks share controller and key and differ only in the
                        // trailing byte, so each needs its own remembered slot.
                        chatAction1 = MainActivityLambda48(controller, key, 1.toByte())
                        composer.updateRememberedValue(chatAction1)
                    }
                    // The select callback depends on four values, so a change to flag or state
                    // also replaces it, while the chat callbacks track only controller and key.
                    val selectChanged = composer.changed(flag) or composer.changed(state) or
                        composer.changedInstance(controller) or composer.changed(key)
                    var selectAction = composer.rememberedValue()
                    if (selectChanged || selectAction === policy) {
                        selectAction = MainActivityLambda106(flag, controller, key, state, 0.toByte())
                        composer.updateRememberedValue(selectAction)
                    }
                    val action2Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction2 = composer.rememberedValue()
                    if (action2Changed || chatAction2 === policy) {
                        chatAction2 = MainActivityLambda48(controller, key, 2.toByte())
                        composer.updateRememberedValue(chatAction2)
                    }
                    val action3Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction3 = composer.rememberedValue()
                    if (action3Changed || chatAction3 === policy) {
                        chatAction3 = MainActivityLambda48(controller, key, 3.toByte())
                        composer.updateRememberedValue(chatAction3)
                    }
                    val action4Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction4 = composer.rememberedValue()
                    if (action4Changed || chatAction4 === policy) {
                        chatAction4 = MainActivityLambda48(controller, key, 4.toByte())
                        composer.updateRememberedValue(chatAction4)
                    }
                    val action5Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction5 = composer.rememberedValue()
                    if (action5Changed || chatAction5 === policy) {
                        chatAction5 = MainActivityLambda48(controller, key, 5.toByte())
                        composer.updateRememberedValue(chatAction5)
                    }
                    val action6Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction6 = composer.rememberedValue()
                    if (action6Changed || chatAction6 === policy) {
                        chatAction6 = MainActivityLambda48(controller, key, 6.toByte())
                        composer.updateRememberedValue(chatAction6)
                    }
                    val action7Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction7 = composer.rememberedValue()
                    if (action7Changed || chatAction7 === policy) {
                        chatAction7 = MainActivityLambda48(controller, key, 7.toByte())
                        composer.updateRememberedValue(chatAction7)
                    }
                    val action8Changed = composer.changedInstance(controller) or composer.changed(key)
                    var chatAction8 = composer.rememberedValue()
                    if (action8Changed || chatAction8 === policy) {
                        chatAction8 = MainActivityLambda48(controller, key, 8.toByte())
                        composer.updateRememberedValue(chatAction8)
                    }
                    // The last argument exposes state only while flag is set: with flag false,
                    // ChatsScreen gets null whatever state holds; with flag true, the value must
                    // be a String or null or the cast throws.
                    callComposable(composer, 8) { AgentOps.ChatsScreen(
                        model,
                        key,
                        controllerAction as () -> Unit,
                        chatAction1 as () -> Unit,
                        selectAction as (Any?) -> Unit,
                        chatAction2 as () -> Unit,
                        chatAction3 as () -> Unit,
                        chatAction4 as () -> Unit,
                        chatAction5 as () -> Unit,
                        chatAction6 as () -> Unit,
                        chatAction7 as () -> Unit,
                        chatAction8 as () -> Unit,
                        if (flag) state.value as String? else null,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val server = first as Server
                val step = second as SetupStep
                val plan = third as SetupPlan?
                val state = fourth as MutableState<*>
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                // This uses the same run-or-skip rule as branch 1.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Column with a spacing of 8, built node by node
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.spacedBy(Dp(8.0f)),
                        Alignment.Start,
                        composer,
                        6
                    )
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node opens, and then written into it through the ComposeUiNode
                    // setters.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // A new LayoutNode is created only while inserting; on recomposition useNode
                    // reuses the existing one. The endNode at the close must pair with this start.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // For example, a server whose displayName is alpha gives the caption "This
                    // runs on alpha:".
                    val runsOn = "This runs on " + server.displayName + ":"
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        runsOn, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).bodySmall, composer, 0, 0, 131070
                    )
                    val command = step.command
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    // The command is shown in a monospace font, with the same bodySmall style read
                    // again from the typography local.
                    TextKt.Text_Nvy7gAk(
                        command, null, 0L, 0L, null, SystemFontFamily.Monospace, 0L, null, null, 0L,
                        0, false, 0, 0, bodySmall, composer, 0, 0, 130942
                    )
                    // The password field appears only when flag is set and the plan's admin value
                    // is exactly password. A null plan makes plan?.admin null, so both tests fail
                    // and the empty group is used.
                    if (flag && plan?.admin == "password") {
                        // Each branch opens a replace group under its own key, so switching
                        // between field, message and nothing replaces the earlier content instead
                        // of reusing its slots.
                        composer.startReplaceGroup(1414213384)
                        // state must hold a String here; PasswordVisualTransformation masks only
                        // what is shown, and the real text stays in state.
                        val value = state.value as String
                        val transformation = PasswordVisualTransformation()
                        val options = KeyboardOptions(keyboardType = KeyboardType.Password)
                        val fillWidth = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        // The change handler is rebuilt only on first composition or when the
                        // state object itself changes.
                        val stateChanged = composer.changed(state)
                        var onValueChange = composer.rememberedValue()
                        if (stateChanged || onValueChange === policy) {
                            onValueChange = FilesScreenLambda7(state, 25.toByte())
                            composer.updateRememberedValue(onValueChange)
                        }
                        CardKt.OutlinedTextField(
                            value, onValueChange as (String) -> Unit, fillWidth, false, false, null,
                            ComposableSingletonsCommonKt.`lambda$2074254425`, null, null, null, null, false,
                            transformation, options, null, true, 0, 0, null, null, composer, 1573248, 12779520,
                            8208312
                        )
                        composer.endReplaceGroup()
                    } else if (flag && plan?.admin == "none") {
                        composer.startReplaceGroup(-508555269)
                        TextKt.Text_Nvy7gAk(
                            "This login can't use sudo: an administrator needs to run it.", null,
                            0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(typographyLocal) as Typography).bodySmall, composer, 6, 0, 131070
                        )
                        composer.endReplaceGroup()
                    } else {
                        // The empty group keeps a group at this position even when nothing is
                        // shown.
                        composer.startReplaceGroup(1414785303)
                        composer.endReplaceGroup()
                    }
                    // This closes the column node opened by startReusableNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kinds 3 to 5 (a sheet with its top bar and list, a sign-in sheet, the account
            // button) call MarkdownLambda2, ChatScreenLambda127, PageScreensKt.SignInSheet and
            // QrCodes.AccountButton, written nowhere, and nothing builds them: those branches stand
            // in PaywallLambda29.2.kt, out of the build.
            6 -> {
                // The model comes from fourth, not first.
                // TerminalScreen takes no flag here; the screen shows the terminal either way.
                callComposable(p1 as Composer, Updater.updateChangedFlags(9)) { TerminalScreen(
                    fourth as AppModel,
                    first as String,
                    second as String,
                    third as () -> Unit,
                ) }
                return Unit
            }
            else -> {
                // Kind 7 and any kind without a branch of its own land here; the container takes
                // flag as enabled and is never drawn in the error state.
                callComposable(p1 as Composer, Updater.updateChangedFlags(114822145)) { (first as TextFieldDefaults).Container(
                    enabled = flag,
                    isError = false,
                    interactionSource = second as MutableInteractionSourceImpl,
                    colors = third as TextFieldColors,
                    shape = fourth as Shape,
                ) }
                return Unit
            }
        }
    }
}
