/*
 * Writes values into one shared MutableState when invoked with a single argument, with classId
 * choosing how. Most ids cast the argument and store it as is. Ids 9 and 10 store the element's
 * bounds in root coordinates, 11 reads a stored Offset back as an IntOffset, 12 tracks resumed
 * versus paused, and 14 delivers a picked-file result to a waiting callback. Ids 20 to 22 and 25
 * to 27 replace one component of a Repeat already in the state. Only 11 and 12 return something
 * other than Unit.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey
import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class MarkdownStateCallback(
    private val state: MutableState<Any?>,
    classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? { when (classId.toInt()) {
    0 -> state.value = it as TextLayoutResult
    1 -> state.value = it as String
    2 -> state.value = it as String
    3 -> state.value = it as String
    4 -> state.value = it as List<*>
    5 -> state.value = it as ManagedKey
    6 -> state.value = it as ManagedKey
    7 -> state.value = it as String
    8 -> state.value = it as Boolean
    9 -> {
        val coordinates = it as LayoutCoordinates
        // With clipBounds true, the root's localBoundingBoxOf gives the element's box clipped to
        // its ancestors' bounds, in root coordinates.
        state.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
    }
    10 -> {
        val coordinates = it as LayoutCoordinates
        state.value = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
    }
    11 -> {
        it as Density
        // The state must already hold an Offset. toInt truncates toward zero, so Offset(12.7,
        // -3.9) becomes IntOffset(12, -3). The density argument is not used.
        return IntOffset((state.value as Offset).x.toInt(), (state.value as Offset).y.toInt())
    }
    12 -> {
        val scope = it as LifecycleResumePauseEffectScope
        state.value = true
        // True is set on resume, and the returned result resets it to false on pause or dispose.
        return scope.onPauseOrDispose { state.value = false }
    }
    13 -> state.value = it as TextFieldValue
    14 -> {
        val result = it as ActivityResult
        @Suppress("UNCHECKED_CAST")
        val callback = state.value as ValueCallback<Array<Uri>>?
        // Hands the picked files, if any, to the waiting file chooser callback.
        if (callback != null) {
            val data = result.data
            // A cancelled pick, or a result without data, hands null to the callback.
            val uris = if (result.resultCode == Activity.RESULT_OK && data != null) {
                val clipData = data.clipData
                // Multiple picks arrive in clipData, where items without a uri are dropped. A
                // single pick falls back to data.data.
                val list = if (clipData != null && clipData.itemCount > 0) {
                    (0 until clipData.itemCount).mapNotNull { index -> clipData.getItemAt(index).uri }
                } else {
                    listOfNotNull(data.data)
                }
                // An empty list becomes null rather than an empty array.
                list.takeIf { uriList -> uriList.isNotEmpty() }?.toTypedArray()
            } else {
                null
            }
            callback.onReceiveValue(uris)
        }
        // The state is cleared even when there is no callback, so no callback gets a second result
        // from here.
        state.value = null
    }
    15 -> state.value = it as String
    16 -> state.value = it as String
    17 -> state.value = it as String
    18 -> state.value = it as String
    19 -> state.value = it as String
    20 -> {
        val value = it as String
        // The state must already hold a Repeat, and only its first component changes.
        val repeat = state.value as Repeat
        state.value = repeat.copy(value, repeat.component2(), repeat.component3())
    }
    21 -> {
        val value = it as String
        val repeat = state.value as Repeat
        state.value = repeat.copy(repeat.component1(), repeat.component2(), value)
    }
    22 -> {
        val value = it as String
        val repeat = state.value as Repeat
        state.value = repeat.copy(repeat.component1(), value, repeat.component3())
    }
    23 -> state.value = it as String
    24 -> state.value = it as String
    25 -> {
        val value = it as String
        val repeat = state.value as Repeat
        state.value = repeat.copy(value, repeat.component2(), repeat.component3())
    }
    26 -> {
        val value = it as String
        val repeat = state.value as Repeat
        state.value = repeat.copy(repeat.component1(), repeat.component2(), value)
    }
    27 -> {
        val value = it as String
        val repeat = state.value as Repeat
        state.value = repeat.copy(repeat.component1(), value, repeat.component3())
    }
    28 -> state.value = it as Boolean
    else -> state.value = it as Boolean
}
    return Unit }
    private val classId: Byte = classId
}
