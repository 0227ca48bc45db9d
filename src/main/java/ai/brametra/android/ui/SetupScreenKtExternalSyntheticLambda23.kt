/*
 * Defers a call to one of several composables. Each secondary constructor packs its arguments into
 * six untyped slots and fixes classId. invoke unpacks the slots by classId and calls the matching
 * composable with the composer and adjusted changed flags. Slot order is not argument order, so
 * the constructor mapping and the casts in invoke must change together.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import uniffi.hewy_core.SetupPlan

// Two-argument composable lambdas; classId selects the body.
@Suppress("UNCHECKED_CAST")
class SetupScreenKtExternalSyntheticLambda23 private constructor(val classId: Byte, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val sixth: Any?, val changed: Int) : Function2<Composer, Int, Unit> {
    /**
     * classId 1. The look goes in the second slot and the list in the third; GroupRow reads them
     * back swapped to restore its parameter order.
     */
    constructor(group: WrenDrawing.Group, list: ArrayList<Any?>, look: WrenLook, drawing: WrenDrawing, palette: ServerPalette, onEvent: Function1<Any?, Unit>, changed: Int) :
        this(1, group, look, list, drawing, palette, onEvent, changed)

    /**
     * classId 3. The content lambda goes in the fourth slot and the Boolean in the second.
     */
    constructor(content: ComposableLambdaImpl, arg0: Any?, flag: Boolean?, arg2: Any?, arg3: Any?, arg4: Any?, changed: Int) :
        this(3, arg0, flag, arg2, content, arg3, arg4, changed)

    /**
     * classId 2. The content goes in the fourth slot, ahead of the alignment and overflow, and
     * FlowRow reads the fourth slot last.
     */
    constructor(modifier: Modifier, horizontal: Arrangement.Horizontal, vertical: Arrangement.Vertical, verticalAlignment: BiasAlignment.Vertical, overflow: FlowRowOverflow, content: ComposableLambdaImpl, changed: Int) :
        this(2, modifier, horizontal, vertical, content, verticalAlignment, overflow, changed)

    /**
     * classId 0. The slots keep argument order.
     */
    constructor(list: List<Any?>, setupPlan: SetupPlan, arrayList: ArrayList<Any?>, composableLambdaImpl: ComposableLambdaImpl, function0: Function0<Unit>, function02: Function0<Unit>, changed: Int) :
        this(0, list, setupPlan, arrayList, composableLambdaImpl, function0, function02, changed)

    /**
     * The Composer calls this with its own flags, but every body passes the changed value stored
     * at construction, not the flags argument.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (this.classId.toInt()) {
            // For classIds 0 to 2, bit 1 is set on the stored flags before updateChangedFlags.
            0 -> QrCodes.SetupDone(this.first as List<Any?>, this.second as SetupPlan, this.third as ArrayList<Any?>, this.fourth as ComposableLambdaImpl, this.fifth as Function0<Unit>, this.sixth as Function0<Unit>, composer, Updater.updateChangedFlags(this.changed or 1))
            1 -> WebFiles.GroupRow(this.first as WrenDrawing.Group, this.third as ArrayList<Any?>, this.second as WrenLook, this.fourth as WrenDrawing, this.fifth as ServerPalette, this.sixth as Function1<Any?, Unit>, composer, Updater.updateChangedFlags(this.changed or 1))
            // classId 3 and any other value fall to the else branch. There the content lambda gets
            // the other five slots, and bit 1 is set after updateChangedFlags, not before.
            2 -> OffsetKt.FlowRow(this.first as Modifier, this.second as Arrangement.Horizontal, this.third as Arrangement.Vertical, this.fifth as BiasAlignment.Vertical, this.sixth as FlowRowOverflow, this.fourth as ComposableLambdaImpl, composer, Updater.updateChangedFlags(this.changed or 1))
            else -> (this.fourth as ComposableLambdaImpl).invoke(this.first, this.second as Boolean?, this.third, this.fifth, this.sixth, composer, Updater.updateChangedFlags(this.changed) or 1)
        }
    }
}
