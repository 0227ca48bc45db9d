/*
 * Holds up to seven captured values and a selector byte. When invoked with a composer, it casts
 * the values back and calls GroupRow, DaemonTerminalLink, FlowRow or a stored ComposableLambdaImpl
 * again. Each constructor fixes the selector: the first always uses 1, the second always uses 3,
 * and the third takes it from its caller. The cast types in invoke must therefore match what that
 * constructor stored. The changed mask saved at construction is reused on every call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import org.talrelix.terminal.TerminalEmulator

// Shared recompose lambda; $r8$classId selects which composable is invoked again.
class WrenLookSheetKtExternalSyntheticLambda5 : Function2<Any?, Any?, Any?> {
    val `$r8$classId`: Byte
    val `f$0`: Any?
    val `f$1`: Any?
    val `f$2`: Any?
    val `f$3`: Any?
    val `f$5`: Any?
    val `f$4`: Any?
    val `f$6`: Int

    constructor(
        connection: ServerConnection,
        text: String,
        emulator: TerminalEmulator,
        action: Function0<Unit>,
        firstHandler: Function1<String, Unit>,
        secondHandler: Function1<String, Unit>,
        changed: Int
    ) {
        // Case 1 of invoke expects this layout. firstHandler goes to f$5 and secondHandler goes to
        // f$4, and invoke passes f$5 before f$4, so both handlers reach DaemonTerminalLink in
        // their constructor order.
        this.`$r8$classId` = 1
        this.`f$0` = connection
        this.`f$1` = text
        this.`f$2` = emulator
        this.`f$3` = action
        this.`f$5` = firstHandler
        this.`f$4` = secondHandler
        this.`f$6` = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val unit = Unit
        when (`$r8$classId`.toInt()) {
            0 -> {
                // Setting the lowest bit of the saved mask marks the call as forced for Compose.
                // For example, a saved mask of 6 becomes 7 before updateChangedFlags adjusts it.
                GroupRow(
                    `f$0` as WrenDrawing.Group,
                    `f$1` as ArrayList<String?>,
                    `f$2` as WrenLook,
                    `f$3` as WrenDrawing,
                    `f$4` as ServerPalette,
                    `f$5` as Function1<WrenLook, Unit>,
                    composer as Composer,
                    updateChangedFlags(`f$6` or 1)
                )
                return unit
            }
            1 -> {
                DaemonTerminalLink(
                    `f$0` as ServerConnection,
                    `f$1` as String,
                    `f$2` as TerminalEmulator,
                    `f$3` as Function0<Unit>,
                    `f$5` as Function1<String, Unit>,
                    `f$4` as Function1<String, Unit>,
                    composer as Composer,
                    updateChangedFlags(`f$6` or 1)
                )
                return unit
            }
            2 -> {
                FlowRow(
                    `f$0` as Modifier,
                    `f$1` as Arrangement.Horizontal,
                    `f$2` as Arrangement.Vertical,
                    `f$3` as BiasAlignment.Vertical,
                    `f$4` as FlowRowOverflow,
                    `f$5` as ComposableLambdaImpl,
                    composer as Composer,
                    updateChangedFlags(`f$6` or 1)
                )
                return unit
            }
            else -> {
                // This branch serves selector 3 and any selector other than 0, 1 or 2. It passes
                // f$1 through f$5 on as the lambda's five arguments, with f$2 cast to a nullable
                // Boolean.
                val lambda = `f$0` as ComposableLambdaImpl
                val flag = `f$2` as Boolean?
                val flags = updateChangedFlags(`f$6`) or 1
                lambda.invoke(`f$1`, flag, `f$3`, `f$4`, `f$5`, composer as Composer, flags)
                return unit
            }
        }
    }

    constructor(
        lambda: ComposableLambdaImpl,
        first: Any?,
        flag: Boolean?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        changed: Int
    ) {
        this.`$r8$classId` = 3
        this.`f$0` = lambda
        this.`f$1` = first
        this.`f$2` = flag
        this.`f$3` = second
        this.`f$4` = third
        this.`f$5` = fourth
        this.`f$6` = changed
    }

    /**
     * Used for selectors 0 and 2. function lands in f$5, which invoke casts to Function1<WrenLook,
     * Unit> for GroupRow or to ComposableLambdaImpl for FlowRow. A classId that does not match the
     * stored types makes those casts throw ClassCastException.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        function: Function<*>,
        changed: Int,
        classId: Byte
    ) {
        this.`$r8$classId` = classId
        this.`f$0` = first
        this.`f$1` = second
        this.`f$2` = third
        this.`f$3` = fourth
        this.`f$4` = fifth
        this.`f$5` = function
        this.`f$6` = changed
    }
}
