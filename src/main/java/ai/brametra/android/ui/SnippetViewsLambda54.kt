/*
 * Dispatches a no-argument composable on classId. Values 0 to 7 forward the model and callback to
 * a screen or banner in WebFiles, AgentOps or QrCodes, passing the composer on with a constant
 * changed flag. Value 8 decides for itself whether to skip, then builds a padded column layout
 * node by hand and fills it with an explanation text and a button. The button's click handler is
 * an OldKeysLambda7 remembered in the composer and rebuilt only when the model instance or the
 * callback changes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

// classId picks which screen or banner this instance composes with the model and callback.
class SnippetViewsLambda54 : (Composer, Int) -> Unit {
    /**
     * Set to 8 by the two-argument constructor or to any byte by the other one. Values above 8 or
     * below 0 fall to the else branch, which composes the same banner as 7.
     */
    @JvmField val classId: Byte
    @JvmField val model: AppModel
    @JvmField val function: () -> Unit

    constructor(model: AppModel, function: () -> Unit) {
        this.classId = 8
        this.model = model
        this.function = function
    }

    /**
     * dummy is never read. It only separates this overload from the two-argument one so that
     * callers can choose classId.
     */
    constructor(model: AppModel, function: () -> Unit, dummy: Int, classId: Byte) {
        this.classId = classId
        this.model = model
        this.function = function
    }

    /**
     * Only branch 8 reads dirty. The other branches ignore it and hand their callee a value from
     * updateChangedFlags built from a constant.
     */
    override fun invoke(composer: Composer, dirty: Int) {
        val model = model
        val function = function
        when (classId) {
            0.toByte() -> {
                WebFiles.SnippetsScreen(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            1.toByte() -> {
                AgentOps.AccessGridScreen(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            2.toByte() -> {
                AgentOps.CreateAccount(model, function, composer, Updater.updateChangedFlags(0x39))
            }
            3.toByte() -> {
                AgentOps.AccountScreen(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            4.toByte() -> {
                AgentOps.AddThisDevice(model, function, composer, Updater.updateChangedFlags(0x39))
            }
            5.toByte() -> {
                AgentOps.ApiKeysScreen(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            6.toByte() -> {
                QrCodes.PasswordsScreen(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            7.toByte() -> {
                QrCodes.SecretsLostBanner(model, function, composer, Updater.updateChangedFlags(0x9))
            }
            8.toByte() -> {
                // active is false only when the low two bits of dirty equal 0x2. For example,
                // dirty 0x2 gives active false and changedFlag 0, so shouldExecute may skip, while
                // dirty 0 or 0x3 makes it run.
                val active = (dirty and 0x3) != 0x2
                val changedFlag = dirty and 0x1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changedFlag, active)) {
                    val modifier = OffsetKt.padding_3ABfNKs(Modifier, 16.0f)
                    val verticalArrangement = Arrangement.spacedBy(Dp(8.0f))
                    val horizontalAlignment = Alignment.Start
                    val measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer1, 0x6)
                    // The key hash, the local map and the materialized modifier are gathered
                    // before the node opens, because they are written into it right after.
                    val compositeKeyHash = composer1.compositeKeyHashCode.hashCode()
                    val localMap = composer1.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    // startReusableNode pairs with the endNode below the button. A new LayoutNode
                    // is created only while the composer is inserting, and otherwise the existing
                    // one is reused.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(LayoutNode.Constructor)
                    } else {
                        composer1.useNode();
                    }
                    // The setters run in this order: measure policy, composition locals, key hash,
                    // reconcile, then modifier. The text and button that follow become this
                    // column's children.
                    Updater.set_impl(composer1, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    Updater.set_impl(composer1, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(composer1, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialized, ComposeUiNode.Companion.SetModifier);
                    val text = "Hewy can't read what it saved on this phone. Sign in again to bring back your passwords and API keys from your account. Keys made on this phone may need making again."
                    // The text colour is the onErrorContainer of whatever color scheme is current,
                    // so it follows the active theme.
                    val color = (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onErrorContainer
                    TextKt.Text_Nvy7gAk(text, null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer1, 0x6, 0x0, 0x3FFFa)
                    // Bitwise or keeps both change checks running on every pass, so the composer
                    // slots stay aligned.
                    val shouldExecute = composer1.changedInstance(model) or composer1.changed(function)
                    val remembered = composer1.rememberedValue()
                    // Composer.Empty marks a slot with nothing stored yet. Either that or a change
                    // builds a new handler, otherwise the stored one is reused.
                    val onClick = if (shouldExecute || remembered === Composer.Empty) {
                        val created = OldKeysLambda7(model, function, 16.toByte())
                        composer1.updateRememberedValue(created)
                        created
                    } else remembered
                    // The Button gets the remembered handler. Its content is the lambda held in
                    // ComposableSingletonsCommonKt rather than anything built here.
                    CardKt.Button(onClick as () -> Unit, null, false, null, null, null, null, null, ComposableSingletonsCommonKt.`lambda$88011454`, composer1, 0x30000000, 0x1FE)
                    composer1.endNode()
                } else {
                    // Skipping leaves the previously built column and button untouched.
                    composer1.skipToGroupEnd();
                }
            }
            else -> {
                // Reached for classId values outside 0 to 8, and composes exactly what branch 7
                // does.
                QrCodes.SecretsLostBanner(model, function, composer, Updater.updateChangedFlags(0x9))
            }
        }
    }

}
