/*
 * Click handler that opens or closes a menu held in menuDelegate, with classId choosing both the
 * direction and the way the state is written.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * The casts are unchecked: nothing here verifies that the state holds a Boolean.
 */
@Suppress("UNCHECKED_CAST")
internal class MenuToggle(
    private val menuDelegate: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke() =
        when (classId) {
            0.toByte() -> {
                QrCodes.setMenuExpanded(menuDelegate as MutableState<Boolean>, true)
                Unit
            }
            1.toByte() -> {
                QrCodes.setMenuExpanded(menuDelegate as MutableState<Boolean>, false)
                Unit
            }
            2.toByte() -> {
                menuDelegate.value = true
                Unit
            }
            3.toByte() -> {
                menuDelegate.value = false
                Unit
            }
            4.toByte() -> {
                QrCodes.setMenuExpanded(menuDelegate as MutableState<Boolean>, true)
                Unit
            }
            5.toByte() -> {
                QrCodes.setMenuExpanded(menuDelegate as MutableState<Boolean>, false)
                Unit
            }
            6.toByte() -> {
                menuDelegate.value = true
                Unit
            }
            7.toByte() -> {
                menuDelegate.value = false
                Unit
            }
            8.toByte() -> {
                menuDelegate.value = true
                Unit
            }
            else -> {
                menuDelegate.value = false
                Unit
            }
        }
}
