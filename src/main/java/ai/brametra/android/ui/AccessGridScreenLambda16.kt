@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies two composable bodies through one function that takes a Composer and change flags. The
 * first constructor's body keeps a click handler built from the model, server, states, text, scope
 * and enabled flag, and rebuilds it only when one of the plain inputs changes. It hands that
 * handler (AccountExtrasAction kind 1) to a TextButton whose label comes from a PaywallLambda21. The second constructor's body
 * passes its stored list settings straight to LazyRow. Each constructor fills only its own fields,
 * so invoke may read only the fields of the body that classId picks.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LazyRow
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

// Two composable lambdas share this class; classId selects which body runs.
@Suppress("UNCHECKED_CAST")
class AccessGridScreenLambda16 : Function2<Any?, Any?, Unit> {
    /**
     * Set once: 0 by the first constructor and 1 by the second.
     */
    private val classId: Byte
    private var model: AppModel? = null
    private var server: Server? = null
    /**
     * Shared by both bodies. In body 0 it helps decide when the click handler is rebuilt and is
     * passed to the label. In body 1 it goes to LazyRow.
     */
    private var enabled: Boolean = false
    private var scope: CoroutineScope? = null
    private var text: String? = null
    private var state: MutableState<*>? = null
    private var state1: MutableState<*>? = null
    private var intState: ParcelableSnapshotMutableIntState? = null
    private var state2: MutableState<*>? = null

    /**
     * Fields from here down are set only by the second constructor and stay null for body 0.
     */
    private var modifier: Modifier? = null
    private var lazyState: LazyListState? = null
    private var paddingValues: PaddingValues? = null
    private var horizontal: Arrangement.Horizontal? = null
    private var vertical: BiasAlignment.Vertical? = null
    private var fling: FlingBehavior? = null
    private var effect: OverscrollEffect? = null
    private var content: Function1<*, *>? = null

    /**
     * The int state arrives as state3 and is kept in intState. It is passed on after the three
     * plain states, in the same order as the parameters here.
     */
    constructor (
        model: AppModel,
        server: Server,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: ParcelableSnapshotMutableIntState,
        text: String,
        scope: CoroutineScope,
        enabled: Boolean
    ) : super() {
        classId = 0
        this.model = model
        this.server = server
        this.enabled = enabled
        this.scope = scope
        this.text = text
        this.state = state
        this.state1 = state1
        this.intState = state3
        this.state2 = state2
    }

    constructor (
        modifier: Modifier,
        lazyState: LazyListState,
        paddingValues: PaddingValues,
        horizontal: Arrangement.Horizontal,
        vertical: BiasAlignment.Vertical,
        fling: FlingBehavior,
        enabled: Boolean,
        effect: OverscrollEffect,
        content: Function1<*, *>,
        i: Int
    ) : super() {
        classId = 1
        this.modifier = modifier
        this.lazyState = lazyState
        this.paddingValues = paddingValues
        this.horizontal = horizontal
        this.vertical = vertical
        this.fling = fling
        this.enabled = enabled
        this.effect = effect
        this.content = content
    }

    override fun invoke(p1: Any?, p2: Any?) {
        if (classId.toInt() == 0) {
            // These casts throw if the instance came from the second constructor, because these
            // fields would still be null.
            val model = this.model as AppModel
            val server = this.server as Server
            val scope = this.scope as CoroutineScope
            val text = this.text as String
            val state = this.state as MutableState<*>
            val state1 = this.state1 as MutableState<*>
            val intState = this.intState as ParcelableSnapshotMutableIntState
            val state2 = this.state2 as MutableState<*>
            val composer = p1 as Composer
            val changed = p2 as Int
            // Only the low two bits matter. They equal 2 when the caller reports no change, which
            // allows a skip. For example, changed = 2 gives false and changed = 3 gives true.
            val parametersChanged = (changed and 3) != 2
            val gapComposer = composer as GapComposer
            // When this is false, the whole group is skipped and the button emitted earlier stays
            // in place.
            if (gapComposer.shouldExecute(changed and 1, parametersChanged)) {
                val enabled = this.enabled
                // The non-short-circuit or makes every comparison run and record its value, so the
                // composer's slots stay in step even after one input reports a change.
                val inputsChanged = gapComposer.changedInstance(model) or gapComposer.changedInstance(server) or
                    gapComposer.changed(enabled) or gapComposer.changedInstance(scope) or gapComposer.changed(text)
                // On first composition the slot holds Composer.Empty, which forces the handler to
                // be built.
                var onClick = gapComposer.rememberedValue()
                // The state objects are not compared. Only the listed plain inputs, or an empty
                // slot, cause a new handler.
                if (inputsChanged || onClick === Composer.Empty) {
                    onClick = AccountExtrasAction(
                        model,
                        server,
                        state as MutableState<Any?>,
                        state1 as MutableState<Any?>,
                        state2 as MutableState<Any?>,
                        intState,
                        text,
                        scope,
                        enabled
                    )
                    // Storing the handler lets later recompositions with unchanged inputs reuse
                    // the same instance.
                    gapComposer.updateRememberedValue(onClick)
                }
                // The label is a remembered composable lambda built around the enabled flag. The
                // null and false arguments leave the other button settings at their defaults.
                CardKt.TextButton(
                    onClick as () -> Unit, null, false, null, null, null,
                    rememberComposableLambda(1111133620, PaywallLambda21(1.toByte(), enabled), gapComposer),
                    gapComposer, 805306368, 510
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
        } else {
            val modifier = this.modifier as Modifier
            val lazyState = this.lazyState as LazyListState
            val paddingValues = this.paddingValues as PaddingValues
            val horizontal = this.horizontal as Arrangement.Horizontal
            val vertical = this.vertical as BiasAlignment.Vertical
            val fling = this.fling as FlingBehavior
            val effect = this.effect as OverscrollEffect
            val content = this.content as Function1<*, *>
            val composer = p1 as Composer
            // The flags are computed from a fixed value. p2 is not read in this branch.
            val changedFlags = updateChangedFlags(385)
            // Every stored setting is passed unchanged, including the enabled field it shares with
            // the first body.
            callComposable(composer, changedFlags) {
                LazyRow(modifier, lazyState, paddingValues, horizontal, vertical, fling, enabled, effect, content as LazyListScope.() -> Unit)
            }
        }
    }

}
