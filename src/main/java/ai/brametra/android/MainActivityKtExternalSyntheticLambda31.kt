/*
 * Holds three composable bodies that share an AppModel and one MutableState, and classId selects
 * which one runs. Id 0 shows the open chat or an empty placeholder. Id 1 shows a recovery code
 * notice with renew and dismiss buttons. Any other id shows a switch bound to a Boolean state.
 * invoke receives the Composer and change flags and skips when the composer allows. It caches each
 * callback in remembered slots, so a callback is rebuilt only when the model, state or chat
 * changes.
 */
package ai.brametra.android

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelExternalSyntheticLambda1
import ai.brametra.android.ui.ChatPartsKtExternalSyntheticLambda27
import ai.brametra.android.ui.ChatScreen
import ai.brametra.android.ui.ComposableSingletonsCommonKt
import ai.brametra.android.ui.NothingOpen
import ai.brametra.android.ui.PaywallKtExternalSyntheticLambda21

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import kotlin.Unit

class MainActivityKtExternalSyntheticLambda31 : (Any?, Any?) -> Any? {
    val classId: Byte
    val model: AppModel
    /**
     * Its type depends on the id. For id 0 it is a "creator/chatId" String or null. For any id
     * other than 0 and 1 it is a Boolean. Id 1 only hands it to the renew callback.
     */
    val state: MutableState<Any?>

    @Suppress("UNCHECKED_CAST")
    constructor(
        model: AppModel,
        state: MutableState<*>,
        classId: Byte,
    ) {
        this.classId = classId
        this.model = model
        this.state = state as MutableState<Any?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Cast once before the when because every branch needs both.
        val composer = p1 as Composer
        val changedFlags = p2 as Int
        when (classId.toInt()) {
            0 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val chat = state.value as String?
                    if (chat == null) {
                        // Distinct replace group keys keep the placeholder and the chat screen in
                        // separate slot groups. Switching between them therefore never reuses the
                        // other's remembered values.
                        composer.startReplaceGroup(688332499)
                        NothingOpen()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(688477796)
                        // Keyed by the chat string, so opening a different chat starts fresh
                        // remembered state instead of reusing the previous chat's.
                        composer.startMovableGroup(992041725, chat)
                        // Example: "ann/42" gives creator "ann" and chatId "42". Without '/', both
                        // get the whole string.
                        val creator = chat.substringBefore('/')
                        val chatId = chat.substringAfter('/')
                        val changed = composer.changed(state)
                        var onBack = composer.rememberedValue()
                        if (changed || onBack === Composer.Empty) {
                            // Id 3 writes null to the state, so the next composition takes the
                            // NothingOpen branch.
                            onBack = MainActivityKtExternalSyntheticLambda30(state, 3)
                            composer.updateRememberedValue(onBack)
                        }
                        // Rebuilt when the state object or the chat string changes, so the
                        // callback always captures the current chat.
                        val changed2 = composer.changed(state) or composer.changed(chat)
                        var onOpenChat = composer.rememberedValue()
                        if (changed2 || onOpenChat === Composer.Empty) {
                            onOpenChat = PaywallKtExternalSyntheticLambda21(chat, state, 3)
                            composer.updateRememberedValue(onOpenChat)
                        }
                        ChatScreen(model, creator, chatId, onBack as () -> Unit, onOpenChat as (Any?) -> Unit)
                        composer.endMovableGroup()
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    Text(
                        "Your recovery code keeps working until you make a new one. If anyone else might have seen it, make a new one now and keep it somewhere safe.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    val renewChanged = composer.changedInstance(model)
                    var onRenew = composer.rememberedValue()
                    if (renewChanged || onRenew === Composer.Empty) {
                        // Keyed only on the model instance. The state captured on first build is
                        // kept until the model changes.
                        onRenew = ChatPartsKtExternalSyntheticLambda27(model, state, 2)
                        composer.updateRememberedValue(onRenew)
                    }
                    Button(
                        onClick = onRenew as () -> Unit,
                        modifier = Modifier.fillMaxWidth(1.0f),
                        content = ComposableSingletonsCommonKt.`lambda$1759177920`,
                    )
                    val dismissChanged = composer.changedInstance(model)
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === Composer.Empty) {
                        // Uses AppModelExternalSyntheticLambda1 with id 6, cached per model
                        // instance like the renew callback.
                        onDismiss = AppModelExternalSyntheticLambda1(model, 6)
                        composer.updateRememberedValue(onDismiss)
                    }
                    TextButton(
                        onClick = onDismiss as () -> Unit,
                        content = ComposableSingletonsCommonKt.`lambda$776698701`,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // The non-null cast throws if the state holds anything but a Boolean.
                    val checked = state.value as Boolean
                    val changedInstance = composer.changedInstance(model)
                    var onCheckedChange = composer.rememberedValue()
                    if (changedInstance || onCheckedChange === Composer.Empty) {
                        // Cached per model only, so a new state object alone does not rebuild this
                        // callback.
                        onCheckedChange = PaywallKtExternalSyntheticLambda21(model, state, 5)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    Switch(checked, onCheckedChange as (Boolean) -> Unit)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
