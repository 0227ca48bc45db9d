/*
 * Runs one of three composable bodies picked by classId, taking the composer and change flags as
 * its two arguments. Body 0 resolves dark mode, remembers the callbacks for chat wrens and QR
 * lookup, and wraps its content in ThemeKt.HewyTheme. Body 1 shows HewyNavigation. Body 2 wraps a
 * new instance with classId 1 inside PaywallKt.Gated and then draws the banners and prompts. Each
 * body calls skipToGroupEnd when shouldExecute declines. Remembered slots are read in a fixed
 * order, so adding or moving a remember step shifts the slots that later steps read.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.`DraftChat$1`
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Appearance
import ai.brametra.android.model.OtaLooks
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.ChatWrens
import ai.brametra.android.ui.PaywallKt
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.ThemeKt
import ai.brametra.android.ui.WrenDrawing

import android.content.res.Configuration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import kotlin.uuid.UuidKt

// Composable bodies for MainActivity; classId selects which one runs.
class MainActivityLambda3(
    val model: AppModel,
    val activity: MainActivity,
    val classId: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a GapComposer and p2 an Int; any other types fail here with
        // ClassCastException.
        val composer = p1 as GapComposer
        val changed = p2 as Int
        when (classId.toInt()) {
            0 -> {
                val appearance = model.appearance
                // Passes the low bit of changed and whether its low two bits differ from 2. For
                // example, changed = 2 passes 0 and false, which lets the composer take the
                // skipToGroupEnd path below.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The mode flow is collected as lifecycle-aware state, and only its ordinal
                    // picks the branch below.
                    val ordinal = (UuidKt.collectAsStateWithLifecycle(appearance.mode, composer).value as Appearance.Mode).ordinal
                    // Resolve the dark theme from the appearance mode; the first mode follows the system.
                    val isDark: Boolean
                    // Each branch opens its own replace group with a distinct key, even when it
                    // consumes nothing. Switching modes then replaces that group instead of
                    // misaligning the slots after it.
                    when (ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-317236441)
                            // Masking uiMode with 0x30 keeps the night bits, and 32 means night:
                            // uiMode 0x21 gives dark and 0x11 gives light.
                            isDark = ((composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration).uiMode
                                and 0x30) == 32
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(-1244558018)
                            composer.endReplaceGroup()
                            isDark = false
                        }
                        2 -> {
                            composer.startReplaceGroup(-1244490599)
                            composer.endReplaceGroup()
                            isDark = true
                        }
                        else -> throw MainActivityOutline1.endGroupAndFail(composer, -317243929, false)
                    }
                    // Composer.Empty marks a slot that was never written, so each remembered value
                    // below is built on the first composition.
                    val empty = Composer.Empty
                    // The effect block is rebuilt when the activity instance or isDark changes.
                    // LaunchedEffect is keyed on isDark, so it cancels the old run and starts the
                    // new block when dark mode flips.
                    val effectChanged = composer.changedInstance(activity) or composer.changed(isDark)
                    var effect = composer.rememberedValue()
                    if (effectChanged || effect === empty) {
                        effect = `DraftChat$1`(activity, isDark, null)
                        composer.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(composer, isDark, effect as Function2<*, *, *>)
                    val plainIcons = UuidKt.collectAsStateWithLifecycle(appearance.plainChatIcons, composer)
                    val looks = UuidKt.collectAsStateWithLifecycle(model.chatLooks.looks, composer)
                    val drawing = UuidKt.collectAsStateWithLifecycle(
                        (model.`looks$delegate`.value as OtaLooks).drawing,
                        composer,
                    )
                    // wrens stays null when plain chat icons are on; otherwise it carries the
                    // drawing plus three remembered callbacks.
                    val wrens: ChatWrens?
                    if (plainIcons.value as Boolean) {
                        composer.startReplaceGroup(-1243319285)
                        composer.endReplaceGroup()
                        wrens = null
                    } else {
                        composer.startReplaceGroup(-317200318)
                        val drawingValue = drawing.value as WrenDrawing?
                        val looksChanged = composer.changed(looks) or composer.changed(drawing)
                        var lookFor = composer.rememberedValue()
                        if (looksChanged || lookFor === empty) {
                            lookFor = MainActivityLambda4(looks, drawing, 0)
                            composer.updateRememberedValue(lookFor)
                        }
                        // saveLook stores a WrenLook in chatLooks under key(first, second), and
                        // gatedAction launches PaywallKtGated111 on model.scope. Both are rebuilt
                        // only when the model instance changes.
                        val saveChanged = composer.changedInstance(model)
                        var saveLook = composer.rememberedValue()
                        if (saveChanged || saveLook === empty) {
                            saveLook = MainActivityLambda5(model, 0)
                            composer.updateRememberedValue(saveLook)
                        }
                        val actionChanged = composer.changedInstance(model)
                        var gatedAction = composer.rememberedValue()
                        if (actionChanged || gatedAction === empty) {
                            gatedAction = MainActivityLambda6(model, 0)
                            composer.updateRememberedValue(gatedAction)
                        }
                        wrens = ChatWrens(
                            drawingValue,
                            lookFor as Function2<*, *, *>,
                            saveLook as Function3<*, *, *, *>,
                            gatedAction as Function0<*>,
                        )
                        composer.endReplaceGroup()
                    }
                    // qrFor reads the saved connection and store lists each time it is called, not
                    // when it is remembered, so it sees later saves without being rebuilt.
                    val qrChanged = composer.changed(model)
                    var qrFor = composer.rememberedValue()
                    if (qrChanged || qrFor === empty) {
                        qrFor = MainActivityLambda5(model, 1)
                        composer.updateRememberedValue(qrFor)
                    }
                    // The theme content is a remembered composable lambda built from model, wrens,
                    // qrFor and activity; its fixed key keeps its slot stable across
                    // recompositions.
                    ThemeKt.HewyTheme(
                        isDark,
                        Expect_jvmKt.rememberComposableLambda(
                            -413174124,
                            MainActivityLambda8(model, wrens, qrFor as Function3<*, *, *, *>, activity, 0),
                            composer,
                        ),
                        composer,
                        48,
                    )
                } else {
                    // Skipping leaves the previous output and remembered slots in place.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Body 1 is the content that body 2 hands to Gated.
                    MainActivityKt.HewyNavigation(model, activity.opening, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Body 2 also runs for any classId other than 0 or 1. It puts navigation, as a
                    // classId 1 instance, under PaywallKt.Gated, then composes the four prompts
                    // after it in this order.
                    composer.startReplaceGroup(1338001791)
                    PaywallKt.Gated(
                        model,
                        Expect_jvmKt.rememberComposableLambda(1451152348, MainActivityLambda3(model, activity, 1), composer),
                        composer,
                        56,
                    )
                    composer.endReplaceGroup()
                    QrCodes.KeyRequestBanner(model, composer, 8)
                    AgentOps.AddToAccountPrompt(model, composer, 8)
                    AgentOps.CrashReportPrompt(composer, 0)
                    AgentOps.RequiredUpdate(model, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Always Unit, because each body emits UI rather than returning a value.
        return Unit
    }
}
