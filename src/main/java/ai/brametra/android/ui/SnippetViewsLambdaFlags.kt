/*
 * Holds a boolean flag and two captured objects, and runs one of five actions chosen by classId.
 * The snackbar constructor always uses id 3, while the other constructors take the id from the
 * caller. Ids 0 and 1 remove an id from a SnapshotStateList when flag is true and add it when
 * false. Id 2 places a Placeable at the origin. Id 3 writes snackbar semantics, and any other id
 * registers a lifecycle observer on a back-stack entry.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.SnackbarHostState.SnackbarDataImpl
import androidx.compose.material3.`SnackbarKt$Snackbar$actionComposable$1$$ExternalSyntheticLambda0`
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.`DialogHostKt$$ExternalSyntheticLambda4`

/**
 * One-argument lambda driven by a captured [flag]; [classId] selects the behaviour
 * (toggling list membership, placing with a raised z-index, snackbar semantics or a
 * back-stack lifecycle observer).
 */
@Suppress("UNCHECKED_CAST")
class SnippetViewsLambdaFlags private constructor(
    @JvmField val classId: Byte,
    @JvmField val flag: Boolean,
    @JvmField val target: Any?,
    @JvmField val value: Any?,
) : (Any?) -> Any? {

    /**
     * In the snackbar form, data becomes target and title becomes value, which matches the casts
     * in branch 3.
     */
    constructor(flag: Boolean, title: String, data: SnackbarDataImpl) :
        this(3, flag, data, title)

    constructor(flag: Boolean, list: SnapshotStateList<*>, value: Any?, classId: Byte) :
        this(classId, flag, list, value)

    constructor(classId: Byte, target: Any?, value: Any?, flag: Boolean) :
        this(classId, flag, target, value)

    override fun invoke(arg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val list = target as SnapshotStateList<String>
                val id = value as String
                if (flag) {
                    // Removes every entry that the predicate built from id accepts, not just the
                    // first match as in branch 1.
                    list.removeAll(`CommonKt$$ExternalSyntheticLambda4`(id, 18.toByte()) as (String) -> Boolean)
                } else {
                    list.add(id)
                }
                return Unit
            }
            1 -> {
                val list = target as SnapshotStateList<String>
                val server = value as Server
                val id = server.id
                if (flag) {
                    // remove drops only the first matching id, and add appends without checking
                    // whether the id is already present.
                    list.remove(id)
                } else {
                    list.add(id)
                }
                return Unit
            }
            2 -> {
                val state = target as State<*>
                val placeable = value as Placeable
                with(arg as Placeable.PlacementScope) {
                    // The z-index is the state's number plus 5 when flag is set, so a state of 2
                    // gives 7.0f, or 2.0f without the flag; state.value must be a Number.
                    placeable.place(0, 0, (state.value as Number).toFloat() + (if (flag) 5.0f else 0.0f))
                }
                return Unit
            }
            3 -> {
                val title = value as String
                val data = target as SnackbarDataImpl
                val receiver = arg as SemanticsPropertyReceiver
                if (flag) {
                    // Only a flagged snackbar is marked as a polite live region; the dismiss
                    // action and pane title are set either way.
                    receiver.liveRegion = LiveRegionMode.Polite
                }
                val dismiss = `SnackbarKt$Snackbar$actionComposable$1$$ExternalSyntheticLambda0`(data, 1.toByte())
                receiver[SemanticsActions.Dismiss] = AccessibilityAction(null, dismiss)
                receiver.paneTitle = title
                return Unit
            }
            else -> {
                val entry = target as NavBackStackEntry
                val list = value as List<*>
                val observer = `DialogHostKt$$ExternalSyntheticLambda4`(flag, list, entry)
                // The observer is registered before returning, and the returned value wraps the
                // same entry and observer.
                entry.lifecycle.addObserver(observer)
                return `PageScreensKt$WebPage$lambda$49$0$$inlined$onDispose$1`(entry, observer, 12.toByte())
            }
        }
    }
}
