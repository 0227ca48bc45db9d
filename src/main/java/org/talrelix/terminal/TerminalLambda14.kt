/*
 * Merges eleven unrelated single-argument callbacks into one function object. The constructor
 * stores up to three captured values and a selector byte, and each invoke casts those captures and
 * its argument to the types its branch expects. The captures must match the selector, because a
 * wrong type fails at the cast. Selectors above ten all reach the final inline-image consent
 * branch. Results differ by branch: Unit, null, a Boolean or a dispose effect.
 */
package org.talrelix.terminal

import ai.brametra.android.ui.PageScreensKt
import android.view.View
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.internal.DraggableAnchorsNode
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MultiSubscriptionSnapshotFlowManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.`LifecycleEffectKt$$ExternalSyntheticLambda0`
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import com.sun.jna.`Union$$ExternalSyntheticBUOutline0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlin.io.getOrDefault
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/** Several merged single-argument lambda bodies, selected by [classId]. */
class TerminalLambda14(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val classId: Byte
) : (Any?) -> Any? {

    /**
     * Builds the heartbeat-recording variant. The storage argument is not kept. The date, user
     * agent and key fill the three captures in that order with selector 10, and the
     * preference-update branch reads them back in the same order.
     */
    constructor(
        storage: HeartBeatInfoStorage,
        dateString: String,
        userAgent: String,
        key: Preferences.Key<*>
    ) : this(dateString, userAgent, key, 10.toByte())

    /**
     * Dispatches on classId, so a caller must know which selector it built in order to interpret
     * the returned value.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        var result = false
        when (classId.toInt()) {
            0 -> {
                val state = captured0 as MutableState<*>
                val state1 = captured1 as MutableState<*>
                val state2 = captured2 as MutableState<*>
                val scope = p1 as ReusableGraphicsLayerScope
                // Offset packs x into the high 32 bits and y into the low 32 bits as float bits.
                // Each component is multiplied by the current scale, so an offset of (10, 20) with
                // scale 2 gives a translation of (20, 40), and both scale factors become 2.
                val intBitsToFloat: Float =
                    Float.fromBits(((state.value as Offset).packedValue shr 32).toInt())
                scope.translationX = (state1.value as Number).toFloat() * intBitsToFloat
                val intBitsToFloat1: Float =
                    Float.fromBits(((state.value as Offset).packedValue and 4294967295L).toInt())
                scope.translationY = (state1.value as Number).toFloat() * intBitsToFloat1
                scope.scaleX = (state1.value as Number).toFloat()
                scope.scaleY = (state1.value as Number).toFloat()
                // Scaling and translation pivot around the transform origin held in the third
                // state.
                scope.transformOrigin = state2.value as TransformOrigin
                return unit
            }

            1 -> {
                val str = captured0 as String
                val coroutineScope = captured1 as CoroutineScope
                val state = captured2 as TooltipStateImpl?
                val semanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
                // The long-click action is built from the coroutine scope and the possibly null
                // tooltip state. It is exposed to accessibility services under the captured label.
                val onLongClick =
                    `Recomposer$$ExternalSyntheticLambda6`(coroutineScope, state, 16.toByte())
                semanticsPropertyReceiver.set(
                    SemanticsActions.OnLongClick,
                    AccessibilityAction(str, onLongClick)
                )
                return unit
            }

            2 -> {
                val measureScope = captured0 as MeasureScope
                val draggableAnchorsNode = captured1 as DraggableAnchorsNode
                val placeable = captured2 as Placeable
                val placementScope = p1 as Placeable.PlacementScope
                val isLookingAhead = measureScope.isLookingAhead
                val anchoredDraggableState = draggableAnchorsNode.state
                // During lookahead the content is placed at the anchor position of the target
                // value, so the lookahead pass sees where the drag will settle. Otherwise it uses
                // the live offset, which requireOffset demands already be set.
                val offset =
                    if (isLookingAhead)
                        anchoredDraggableState.anchors.positionOf(draggableAnchorsNode.state.targetValue)
                    else
                        anchoredDraggableState.requireOffset()
                val orientation = draggableAnchorsNode.orientation
                val orientation1 =
                    Orientation.Horizontal
                // The offset moves content only along the node's orientation axis and the other
                // coordinate stays 0. For example, a horizontal offset of 12.6 places the content
                // at (13, 0).
                val x = if (orientation == orientation1) offset else 0f
                val orientation2 = draggableAnchorsNode.orientation
                val orientation3 =
                    Orientation.Vertical
                // The flag is on only for this one place call and is reset afterward, so later
                // placements in the same scope are unaffected.
                placementScope.motionFrameOfReferencePlacement = true
                placementScope.place(
                    placeable,
                    x.roundToInt(),
                    (if (orientation2 == orientation3) offset else 0f).roundToInt()
                )
                placementScope.motionFrameOfReferencePlacement = false
                return unit
            }

            3 -> {
                val set = captured0 as Set<*>
                val multiSubscriptionSnapshotFlowManager =
                    captured1 as MultiSubscriptionSnapshotFlowManager
                val objectRef = captured2 as Ref.ObjectRef<Any?>
                // Only keys in the changed set are looked up. A subscription entry is either a
                // single SendChannel or a MutableScatterSet of them. Every channel found is
                // appended to a list that is created lazily in the shared ref, so the ref stays
                // null if nothing matches.
                if (set.contains(p1)) {
                    val any =
                        multiSubscriptionSnapshotFlowManager.subscriptions.get(p1)
                    if (any != null) {
                        if (any is MutableScatterSet<*>) {
                            val elements = any.elements
                            val metadata = any.metadata
                            val length = metadata.size - 2
                            // Walk the metadata groups of eight slots and collect every occupied slot's channel
                            if (length >= 0) {
                                var i = 0
                                while (true) {
                                    var j = metadata[i]
                                    // Groups that fail this test are skipped without visiting
                                    // their slots.
                                    if (((((j.inv() shl 7) and j) and (-9187201950435737472L)) == -9187201950435737472L).not()) {
                                        val min =
                                            (8 - (((i - length).inv()) ushr 31))
                                        for (i2 in 0..<min) {
                                            // A slot is taken when the low byte of the metadata
                                            // word is below 128. Shifting the word right by 8 then
                                            // brings the next slot's byte into place.
                                            if (((j and 255).compareTo(128) < 0)) {
                                                val channel = (elements[(i shl 3) + i2] as SendChannel<*>)
                                                var element = objectRef.element
                                                if (element == null) {
                                                    element = ArrayList<Any?>()
                                                    objectRef.element = element
                                                }
                                                (element as MutableList<Any?>).add(channel)
                                            }
                                            j = j shr 8
                                        }
                                        // A group with fewer than 8 slots is the last one, so the
                                        // walk stops there.
                                        if (min != 8) {
                                            break
                                        }
                                    }
                                    if (i == length) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            val channel = (any as SendChannel<*>)
                            var element = objectRef.element
                            if (element == null) {
                                element = ArrayList<Any?>()
                                objectRef.element = element
                            }
                            (element as MutableList<Any?>).add(channel)
                        }
                    }
                }
                return unit
            }

            4 -> {
                val saveableStateHolderImpl = captured0 as SaveableStateHolderImpl
                val saveableStateRegistryWrapper =
                    captured2 as SaveableStateRegistryWrapper
                val effectScope = p1 as DisposableEffectScope
                val mutableScatterMap = saveableStateHolderImpl.registries
                val onDisposeEffect: PageScreensKt.OnDisposeEffect?
                if (!mutableScatterMap.contains(captured1)) {
                    saveableStateHolderImpl.savedStates.remove(captured1)
                    mutableScatterMap.set(
                        captured1,
                        saveableStateRegistryWrapper
                    )
                    onDisposeEffect = PageScreensKt.OnDisposeEffect(
                        saveableStateHolderImpl,
                        captured1,
                        saveableStateRegistryWrapper,
                        4.toByte()
                    )
                } else {
                    // For a key that is already registered, a message naming the duplicate key
                    // goes to the helper and no dispose effect is returned.
                    `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.m(
                        "Key ",
                        captured1,
                        " was used multiple times "
                    )
                    onDisposeEffect = null
                }
                return onDisposeEffect
            }

            5 -> {
                val focusTargetNode = captured0 as FocusTargetNode
                val focusOwnerImpl = captured1 as FocusOwnerImpl
                val predicate = captured2 as (Any?) -> Any?
                val focusTargetNode2 = p1 as FocusTargetNode
                // The search's own starting node yields false without consulting the predicate.
                // Landing on the root node passes a message to the helper and returns null. Any
                // other node yields the predicate's Boolean.
                if (focusTargetNode2 != focusTargetNode) {
                    if (focusTargetNode2 == focusOwnerImpl.rootFocusNode) {
                        `Union$$ExternalSyntheticBUOutline0`.`m$2`("Focus search landed at the root.")
                        return null
                    }
                    result = predicate.invoke(focusTargetNode2) as Boolean
                }
                return result
            }

            6 -> {
                val androidViewHolder: AndroidViewHolder = captured0 as ViewFactoryHolder<*>
                val layoutNode = captured1 as LayoutNode
                val view: View = captured2 as ViewFactoryHolder<*>
                val canvas: Canvas =
                    (p1 as DrawScope).drawContext.canvas
                // A view marked GONE is not drawn. isDrawing stays true only while view.draw runs.
                // Drawing happens only when the layout node's owner is an AndroidComposeView, and
                // it goes onto the native canvas behind the Compose canvas.
                if (androidViewHolder.view.visibility != View.GONE) {
                    androidViewHolder.isDrawing = true
                    val androidComposeView: AndroidComposeView? =
                        layoutNode.owner as? AndroidComposeView
                    if (androidComposeView != null) {
                        val nativeCanvas = canvas.nativeCanvas
                        androidComposeView.androidViewsHandler
                        view.draw(nativeCanvas)
                    }
                    androidViewHolder.isDrawing = false
                }
                return unit
            }

            7 -> {
                val lifecycleOwner = captured0 as LifecycleOwner
                val lifecycleResumePauseEffectScope =
                    captured1 as LifecycleResumePauseEffectScope
                val effects = captured2 as (Any?) -> Any?
                val effectScope = p1 as DisposableEffectScope
                // The ref is shared between the observer and the returned dispose effect, so
                // whatever the observer stores there is reachable at disposal. The observer is
                // registered before the effect is returned. Selector byte 1 here, versus 0 in the
                // next branch, picks the observer's variant.
                val objectRef = Ref.ObjectRef<Any?>()
                val observer =
                    `LifecycleEffectKt$$ExternalSyntheticLambda0`(
                        lifecycleResumePauseEffectScope,
                        objectRef,
                        effects,
                        1.toByte()
                    )
                lifecycleOwner.lifecycle.addObserver(observer)
                return PageScreensKt.OnDisposeEffect(
                    lifecycleOwner,
                    observer,
                    objectRef,
                    5.toByte()
                )
            }

            8 -> {
                val lifecycleOwner2 = captured0 as LifecycleOwner
                val lifecycleStartStopEffectScope =
                    captured1 as LifecycleStartStopEffectScope
                val effects = captured2 as (Any?) -> Any?
                val effectScope = p1 as DisposableEffectScope
                // Follows the same pattern as the resume-pause branch, using the start-stop scope
                // and different selectors for the observer and the dispose effect.
                val objectRef2 = Ref.ObjectRef<Any?>()
                val observer2 =
                    `LifecycleEffectKt$$ExternalSyntheticLambda0`(
                        lifecycleStartStopEffectScope,
                        objectRef2,
                        effects,
                        0.toByte()
                    )
                lifecycleOwner2.lifecycle.addObserver(observer2)
                return PageScreensKt.OnDisposeEffect(
                    lifecycleOwner2,
                    observer2,
                    objectRef2,
                    6.toByte()
                )
            }

            9 -> {
                val mutableList = captured0 as SnapshotStateList<Any?>
                val navBackStackEntry = captured1 as NavBackStackEntry?
                val dialogNavigator = captured2 as DialogNavigator?
                val effectScope = p1 as DisposableEffectScope
                // The entry, which may be null, is added as soon as the effect runs. The returned
                // dispose effect receives the navigator, the entry and the same list.
                mutableList.add(navBackStackEntry)
                return PageScreensKt.OnDisposeEffect(
                    dialogNavigator,
                    navBackStackEntry,
                    mutableList,
                    7.toByte()
                )
            }

            10 -> {
                val dateString = captured0 as String
                val userAgent = captured1 as String
                val key = captured2 as Preferences.Key<Set<String>>
                val mutablePreferences = p1 as MutablePreferences
                val heartBeatCountTag = HeartBeatInfoStorage.HEART_BEAT_COUNT_TAG
                val lastStoredDate =
                    HeartBeatInfoStorage.LAST_STORED_DATE
                var oldestKeyName = ""
                // A date equal to the last stored one adds nothing to the count; only a changed
                // user agent matters. In that case the date is removed from its old entry and
                // added to this key's set, which is copied into a new HashSet before writing.
                if (mutablePreferences.getOrDefault(lastStoredDate, "") == dateString) {
                    val storedUserAgentString =
                        HeartBeatInfoStorage.getStoredUserAgentString(mutablePreferences, dateString)
                    if (storedUserAgentString != null && storedUserAgentString.name != userAgent) {
                        HeartBeatInfoStorage.removeStoredDate(mutablePreferences, dateString)
                        val mutableSet = HashSet(mutablePreferences.getOrDefault(key, HashSet()))
                        mutableSet.add(dateString)
                        mutablePreferences.setUnchecked(key, mutableSet)
                    }
                } else {
                    var longValue = mutablePreferences.getOrDefault(heartBeatCountTag, 0L)
                    // The count is capped. When adding one would reach 30, the oldest date is
                    // evicted first, so a count of 29 becomes 28 and then 29 again once the new
                    // date is added. A count of 5 simply becomes 6.
                    if (longValue + 1 == 30L) {
                        val longValue2 = mutablePreferences.getOrDefault(heartBeatCountTag, 0L)
                        var oldestDates: Set<String> = HashSet()
                        var oldestDate: String? = null
                        // Find the earliest stored date and the key that holds it
                        for (entry in mutablePreferences.asMap().entries) {
                            if (entry.value is Set<*>) {
                                val set = entry.value as Set<String>
                                for (date in set) {
                                    // Dates are compared as strings, so the oldest is the smallest
                                    // in string order across every set-valued preference. On a
                                    // tie, the first one found is kept.
                                    if (oldestDate != null && oldestDate.compareTo(date) <= 0) {
                                        continue
                                    }
                                    oldestKeyName = entry.key.name
                                    oldestDate = date
                                    oldestDates = set
                                }
                            }
                        }
                        // The set that held the oldest date is copied without that date and
                        // written back under the same key name.
                        val mutableSet = HashSet<String?>(oldestDates)
                        mutableSet.remove(oldestDate)
                        mutablePreferences.setUnchecked(
                            Preferences.Key<Set<String>>(oldestKeyName),
                            mutableSet
                        )
                        longValue = longValue2 - 1
                        mutablePreferences.setUnchecked(
                            heartBeatCountTag,
                            longValue
                        )
                    }
                    // The new date joins this key's set, and the count rises by one from its
                    // possibly reduced value. The date is then recorded as last stored, so a
                    // second call with the same date takes the first branch.
                    val mutableSet2 = HashSet(mutablePreferences.getOrDefault(key, HashSet()))
                    mutableSet2.add(dateString)
                    mutablePreferences.setUnchecked(key, mutableSet2)
                    mutablePreferences.setUnchecked(
                        heartBeatCountTag,
                        longValue + 1L
                    )
                    mutablePreferences.setUnchecked(lastStoredDate, dateString)
                }
                return null
            }

            else -> {
                val channel = captured0 as ImageConsent
                val inlineImageProtocol = captured1 as InlineImageProtocol
                val map = captured2 as MutableMap<Int, ByteArray>?
                val booleanValue = p1 as Boolean
                // The reply is sent only while the consent has not been cancelled, and the map
                // must be non-null at that point. The answer is OK when the user accepted and the
                // denial string otherwise.
                if (channel.cancelled.not()) {
                    inlineImageProtocol.reply(if (booleanValue) "OK" else "EPERM:user denied inline image", map!!)
                }
                return unit
            }
        }
    }
}
