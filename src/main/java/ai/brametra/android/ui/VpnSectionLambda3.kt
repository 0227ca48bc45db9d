/*
 * Implements a no-argument function over one MutableState, with classId choosing whether to write
 * a fixed value, flip a Boolean, or read and cast the stored value. Several ids do the same thing
 * (2, 4, 8 and others all store false), so each id only selects a behaviour and carries no meaning
 * of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Shared state handler; [classId] selects what is done with [state].
 */
class VpnSectionLambda3(
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : () -> Any? {
    /**
     * Write cases return Unit; cases 12, 19 to 25 and 28 return the read value instead.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> state.value = null
            1 -> state.value = true
            2 -> state.value = false
            3 -> state.value = null
            4 -> state.value = false
            5 -> state.value = null
            6 -> state.value = true
            // The state must already hold a non-null Boolean, or the cast fails.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = false
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = true
            12 -> return state.value as Boolean
            13 -> state.value = false
            14 -> state.value = true
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = !(state.value as Boolean)
            18 -> state.value = null
            // Wraps the stored list-building lambda in a new LazyListIntervalContent on every
            // call.
            19 -> return LazyListIntervalContent(state.value as LazyListScope.() -> Unit)
            // Calls the stored function and casts its result.
            20 -> return (state.value as () -> Any?).invoke() as LazyListItemProviderImpl
            21 -> return state.value as List<*>?
            22 -> return state.value as Boolean
            // Cases 23 to 25 throw IllegalStateException when the state is null; case 28 returns
            // the null instead.
            23 -> return state.value as LayoutCoordinates? ?: error("Required value was null.")
            24 -> return state.value as LayoutCoordinates? ?: error("Required value was null.")
            25 -> return state.value as LayoutCoordinates? ?: error("Required value was null.")
            // Stores Unit itself, not null.
            26 -> state.value = unit
            27 -> state.value = ExposedDropdownMenuAnchorType.PrimaryNotEditable
            28 -> return state.value as LayoutCoordinates?

            else -> state.value = !(state.value as Boolean)
        }
        return unit
    }
}
