/*
 * Routes many small callbacks through one Function1. The classId picked at construction selects a
 * branch, and nearly every branch casts the argument to a fixed type and writes it into the shared
 * MutableState. Two branches instead register disposal cleanup for a FileBrowser held in that
 * state, and two others strip non-digits before storing.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.FileBrowser

/**
 * Each instance serves one purpose, fixed by classId. The same state field acts as a text, flag,
 * connection, key or browser holder depending on which branch that id selects.
 */
class KeysScreenLambda1(
    val state: MutableState<Any?>,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * A wrong argument type for the chosen branch throws ClassCastException before the state is
     * written, so the state keeps its previous value.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.classId) {
            0.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            1.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            2.toByte() -> {
                val it = p1 as ChatConnection
                this.state.value = it
            }

            3.toByte() -> {
                val it = p1 as ChatConnection
                this.state.value = it
            }

            4.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            5.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            6.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            7.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            8.toByte() -> {
                // Only this branch accepts null, so passing null clears the stored string; the
                // other text branches cast to non-null String and fail on null.
                val it = p1 as String?
                this.state.value = it
            }

            9.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            10.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            11.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            12.toByte() -> {
                val scope = p1 as DisposableEffectScope
                // The browser is read once when the effect runs, not when it is disposed, so
                // disposal closes the instance present at that moment even if the state has since
                // been replaced.
                val browser = this.state.value as FileBrowser?

                return scope.onDispose {
                    // The safe call makes disposal do nothing when no browser was stored.
                    browser?.close()
                }
            }

            13.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            14.toByte() -> {
                val scope = p1 as DisposableEffectScope
                val browser = this.state.value as FileBrowser?

                return scope.onDispose {
                    browser?.close()
                }
            }

            15.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            16.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            17.toByte() -> {
                val it = p1 as String
                // Only digits survive, e.g. input "4a-2 7" is stored as "427", so this path never
                // puts other characters into the state.
                this.state.value = it.filter { c -> c.isDigit() }
            }

            18.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            19.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            20.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            21.toByte() -> {
                val it = p1 as String
                this.state.value = it.filter { c -> c.isDigit() }
            }

            22.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            23.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            24.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            25.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            26.toByte() -> {
                val it = p1 as Boolean
                this.state.value = it
            }

            27.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            28.toByte() -> {
                val it = p1 as String
                this.state.value = it
            }

            else -> {
                // Any id not matched above lands here and must receive a ManagedKey.
                val it = p1 as ManagedKey
                this.state.value = it
            }
        }
        // Setter branches return Unit; only the two disposal branches return early, with the
        // result of onDispose.
        return Unit
    }
}
