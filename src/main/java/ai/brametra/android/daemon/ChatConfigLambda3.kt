/*
 * Packs five unrelated one-argument bodies into one Function1, with classId choosing the body and
 * captured and flag supplying that body's state. The bodies update a SessionInfo from a
 * PendingPick, add indexed list items to a lazy list, switch back handling on a lifecycle start,
 * fill slider accessibility semantics, and switch a nav host's back handling. Each body casts
 * captured and arg to its own types, so a classId paired with the wrong captured object throws
 * ClassCastException.
 */
package ai.brametra.android.daemon

import ai.brametra.android.ui.`ChatScreenKt$Transcript$lambda$51$0$0$$inlined$itemsIndexed$2`
import ai.brametra.android.ui.`LongTextViewerKt$LongTextViewer$lambda$1$1$0$0$0$$inlined$itemsIndexed$default$3`
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`
import androidx.activity.compose.ComposeBackHandler
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.SliderState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.compose.NavHostEventHandler
import androidx.navigationevent.NavigationEventHandler
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.roundToInt

// Shared Function1 for several lambdas; classId selects which body runs.
class ChatConfigLambda3(
    val captured: Any?,
    val flag: Boolean,
    val classId: Byte,
) : Function1<Any?, Any?> {

    /**
     * Takes the same three values with flag first and passes them to the primary constructor.
     */
    constructor(flag: Boolean, captured: Any?, classId: Byte) : this(captured, flag, classId)

    override fun invoke(arg: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val pick: PendingPick = captured as PendingPick
                val info: SessionInfo = arg as SessionInfo
                // With flag true the agent is replaced and the option list is reduced to the
                // picked option alone, its value set to the choice. With flag false the agent and
                // other options are left to withOption, keyed by the option id.
                if (flag) {
                    info.copy(
                        agent = pick.agent,
                        options = listOf(
                            pick.option.copy(value = JsonPrimitive(pick.choice.value))
                        ),
                    )
                } else {
                    info.withOption(pick.option.id, pick.choice.value)
                }
            }

            1 -> {
                val items: List<*> = captured as List<*>
                val content: LazyListIntervalContent = arg as LazyListIntervalContent
                val size: Int = items.size
                val contentType = `ChatScreenKt$Transcript$lambda$51$0$0$$inlined$itemsIndexed$2`(items, 6.toByte())
                val itemContent = `LongTextViewerKt$LongTextViewer$lambda$1$1$0$0$0$$inlined$itemsIndexed$default$3`(items, flag)
                // One entry per captured item with null keys, so the list has exactly items.size
                // entries and an empty list adds none.
                content.items(size, null, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
                Unit
            }

            2 -> {
                val handler: ComposeBackHandler = captured as ComposeBackHandler
                val scope: LifecycleStartStopEffectScope = arg as LifecycleStartStopEffectScope
                // Both back paths get the same flag, so the callback and the navigation handler
                // never disagree about being enabled.
                handler.onBackPressedCallback.isEnabled = flag
                handler.navigationEventHandler.isBackEnabled = flag
                // The object built from scope and handler is this body's return value.
                `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`(scope, handler, 0.toByte())
            }

            3 -> {
                val state: SliderState = captured as SliderState
                val receiver: SemanticsPropertyReceiver = arg as SemanticsPropertyReceiver
                // Disabled is set only when flag is false, and it is never cleared here.
                if (!flag) {
                    receiver.set(SemanticsProperties.Disabled, Unit)
                }

                // Rounds to two decimals: a value of 0.4567 becomes 45.67, rounds to 46, and
                // divides back to 0.46, giving "0.46".
                val description: String = ((state.value * 100.0F).roundToInt() / 100.0F).toString()
                receiver.set(SemanticsProperties.StateDescription, description)
                receiver.set(
                    SemanticsActions.SetProgress,
                    AccessibilityAction(null, `SliderKt$$ExternalSyntheticLambda3`(state, 1.toByte()))
                )
                Unit
            }

            else -> {
                // Every classId other than 0 to 3 lands here, negative bytes included.
                val handler: NavigationEventHandler = captured as NavHostEventHandler
                val scope: LifecycleStartStopEffectScope = arg as LifecycleStartStopEffectScope
                handler.isBackEnabled = flag
                `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`(scope, handler, 1.toByte())
            }
        }
    }
}
