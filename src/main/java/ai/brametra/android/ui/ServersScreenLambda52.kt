/*
 * Renders one account row as a composable lambda whose work depends on kind. Kind 0 composes a
 * padded QrCodes.BarPill whose content is a remembered new instance of this same class, with every
 * captured value passed through and kind set to 1. Kind 1 composes QrCodes.AccountButton, derives
 * the mute status and label from rememberMuteNow and muteUntil, and keeps two remembered booleans,
 * one for each menu. It then emits a top-start Box node holding the "more" IconButton,
 * QrCodes.MuteMenu and AgentOps.HewyMenu. The HewyMenu content, ServersScreenLambda81, receives
 * both booleans along with the remove and dismiss callbacks.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.Seams
import ai.brametra.android.model.UsageGlance
import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import java.time.ZoneId

// Kind 0 wraps the account row in a pill; any other kind draws the row with its mute and "more" menus.
class ServersScreenLambda52(
    val label: String,
    val enabled: Boolean,
    val onOpen: Function0<Any?>,
    val onSettings: Function0<Any?>,
    val glance: UsageGlance?,
    val muteUntil: Long,
    val onMute: Function1<Any?, Any?>,
    val onShare: Function0<Any?>,
    val onRemove: Function0<Any?>,
    val items: List<*>,
    val onDismiss: Function0<Any?>,
    val expanded: MutableState<*>,
    val kind: Byte,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val changed = p2 as Int
                // shouldRun is false only when the low two bits of changed are exactly 2, so
                // changed = 2 gives false while 0 or 3 gives true. composer.shouldExecute combines
                // this with bit 0 to decide whether to compose or skip.
                val shouldRun = (changed and 3) != 2
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldRun)) {
                    // The pill content is wrapped with rememberComposableLambda under a fixed key,
                    // which keeps it tied to this call site across recompositions.
                    QrCodes.BarPill(
                        OffsetKt.`padding_qDBjuR0$default`(`Modifier$Companion`, 8.0f, 0.0f, 0.0f, 0.0f, 14),
                        Expect_jvmKt.rememberComposableLambda(
                            -1696732899,
                            ServersScreenLambda52(
                                label, enabled, onOpen, onSettings, glance, muteUntil, onMute, onShare,
                                onRemove, items, onDismiss, expanded, 1
                            ),
                            composer
                        ),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, shouldRun)) {
                    QrCodes.AccountButton(label, enabled, onOpen, onSettings, glance, composer, 0)
                    val now = QrCodes.rememberMuteNow(muteUntil, composer)
                    // The comparison is strict: with muteUntil = 1000, now = 999 counts as muted,
                    // but now = 1000 does not; now also feeds the label, so both reflect the same
                    // instant.
                    val muted = now < muteUntil
                    val zone = ZoneId.systemDefault()
                    // The label depends on the device time zone and on the 24-hour setting of the
                    // Context from LocalContext, so it is recomputed on every run rather than
                    // remembered.
                    val muteLabel = Seams.label(
                        muteUntil,
                        now,
                        zone,
                        DateFormat.is24HourFormat(composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context)
                    )
                    val empty = `Composer$Companion`.Empty
                    // Remembered values are read by position from the composer's slots, so the
                    // rememberedValue calls must come in the same order on every run; reordering,
                    // adding or conditionally skipping one would hand a stored value to the wrong
                    // variable.
                    var muteMenuState = composer.rememberedValue()
                    // On first composition the slot holds the Empty sentinel, so a false state is
                    // created and stored; later runs reuse that MutableState, which keeps the
                    // menu's open flag across recompositions.
                    if (muteMenuState === empty) {
                        muteMenuState = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(muteMenuState)
                    }
                    val muteMenuOpen = muteMenuState as MutableState<Boolean>
                    var moreMenuState = composer.rememberedValue()
                    if (moreMenuState === empty) {
                        moreMenuState = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(moreMenuState)
                    }
                    val moreMenuOpen = moreMenuState as MutableState<Boolean>

                    // Emits the Box node that hosts the "more" button and both menus.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    // The node is set up in a fixed order: measure policy, locals and key hash,
                    // then reconcile, then the modifier. startReusableNode must be matched by the
                    // composer.endNode() after the menus.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val companion = `Modifier$Companion`
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    // inserting is true the first time this part of the tree is composed, so a new
                    // LayoutNode is created; otherwise the existing node is reused and only the
                    // setters below update it.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, `ComposeUiNode$Companion`.SetModifier)

                    // No key is needed here because the only capture, moreMenuOpen, is itself a
                    // remembered state that stays the same instance.
                    var openMoreMenu = composer.rememberedValue()
                    if (openMoreMenu === empty) {
                        openMoreMenu = SetupScreenLambda8(moreMenuOpen, 19)
                        composer.updateRememberedValue(openMoreMenu)
                    }
                    val moreTag = TestTagKt.testTag(companion, "more")
                    // The semantics lambda is rebuilt whenever muted flips, so the button's
                    // semantics follow the current mute status; changed is called on every run so
                    // its slot stays aligned.
                    val mutedChanged = composer.changed(muted)
                    var moreSemantics = composer.rememberedValue()
                    if (mutedChanged || moreSemantics === empty) {
                        moreSemantics = PaywallLambda27(2, muted)
                        composer.updateRememberedValue(moreSemantics)
                    }
                    CardKt.IconButton(
                        openMoreMenu as Function0<Unit>,
                        SemanticsModifierKt.semantics(moreTag, false, moreSemantics as Function1<Any?, Unit>),
                        false,
                        null,
                        null,
                        ComposableSingletonsCommonKt.moreButtonContent,
                        composer,
                        1572870,
                        60
                    )

                    // Reading .value during composition makes this scope recompose when the mute
                    // menu opens or closes.
                    val muteMenuValue = muteMenuOpen.value
                    var closeMuteMenu = composer.rememberedValue()
                    if (closeMuteMenu === empty) {
                        closeMuteMenu = SetupScreenLambda8(muteMenuOpen, 20)
                        composer.updateRememberedValue(closeMuteMenu)
                    }
                    // selectMute and share capture caller-supplied callbacks, so each is keyed on
                    // its callback and rebuilt when a new onMute or onShare instance arrives;
                    // without the key a stale callback would be invoked.
                    val muteChanged = composer.changed(onMute)
                    var selectMute = composer.rememberedValue()
                    if (muteChanged || selectMute === empty) {
                        selectMute = MuteViewsLambda2(onMute, muteMenuOpen, 1)
                        composer.updateRememberedValue(selectMute)
                    }
                    val shareChanged = composer.changed(onShare)
                    var share = composer.rememberedValue()
                    if (shareChanged || share === empty) {
                        share = ShareScreenLambda1(onShare, muteMenuOpen, 2)
                        composer.updateRememberedValue(share)
                    }
                    QrCodes.MuteMenu(
                        muteMenuValue,
                        muted,
                        closeMuteMenu as Function0<Unit>,
                        selectMute as Function1<Any?, Unit>,
                        share as Function0<Unit>,
                        muteLabel,
                        composer,
                        384,
                        0
                    )

                    val moreMenuValue = moreMenuOpen.value
                    var closeMoreMenu = composer.rememberedValue()
                    if (closeMoreMenu === empty) {
                        closeMoreMenu = SetupScreenLambda8(moreMenuOpen, 21)
                        composer.updateRememberedValue(closeMoreMenu)
                    }
                    // The menu content captures muted and muteLabel as well as both menu states,
                    // so its items see the same mute status and text that MuteMenu receives.
                    AgentOps.HewyMenu(
                        moreMenuValue,
                        closeMoreMenu as Function0<Unit>,
                        null,
                        0L,
                        Expect_jvmKt.rememberComposableLambda(
                            -1094498526,
                            ServersScreenLambda81(onRemove, items, onDismiss, moreMenuOpen, expanded, muted, muteLabel, muteMenuOpen),
                            composer
                        ),
                        composer,
                        24624
                    )
                    // endNode closes the Box opened by startReusableNode, and everything composed
                    // between the two calls, including both menus, becomes a child of that Box.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
