/*
 * Stores the arguments of a single composable call in untyped slots, so the call can be made again
 * later through a Function2 whose first argument is the Composer. The general constructor takes
 * classId directly. The other two constructors fix it to 2 for BasicAlertDialog or 4 for Popup and
 * fill the same slots. Every slot is cast back inside invoke, so the slot order has to match the
 * branch that reads it.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ServerConnection
import android.content.Context
import android.view.View
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.viewinterop.AndroidView

// Re-runs one of several composables with the arguments it was first called with; classId picks which.
internal class ApiKeysScreenLambda6 : Function2<Any?, Any?, Any?> {
    /**
     * The value 0 selects AddApiKeyDialog, 1 ConnectAgentCard, 2 BasicAlertDialog and 3
     * AndroidView; any other value selects Popup.
     */
    private val classId: Byte
    /**
     * A value placed in the wrong slot fails only when invoke runs, with a ClassCastException.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val flags: Int
    private val extra: Byte

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        flags: Int,
        extra: Int,
        classId: Byte,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.flags = flags
        this.extra = extra.toByte()
    }

    constructor(
        function: () -> Unit,
        modifier: Modifier,
        dialogProperties: DialogProperties,
        function2: Any,
        i: Int,
        i2: Int,
    ) {
        // The dismiss callback goes in fourth because branch 2 reads fourth as BasicAlertDialog's
        // first argument, onDismissRequest.
        classId = 2
        fourth = function
        first = modifier
        second = dialogProperties
        third = function2
        flags = i
        extra = i2.toByte()
    }

    constructor(
        popupPositionProvider: PopupPositionProvider,
        function: () -> Unit,
        popupProperties: PopupProperties,
        function2: Any,
        i: Int,
        i2: Int,
    ) {
        // This uses the same layout as the dialog constructor: the dismiss callback sits in
        // fourth, properties in second and content in third.
        classId = 4
        first = popupPositionProvider
        fourth = function
        second = popupProperties
        third = function2
        flags = i
        extra = i2.toByte()
    }

    /**
     * flags or 1 sets the lowest bit before the value goes to updateChangedFlags; p2 is never
     * read.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(p1: Any?, p2: Any?) = callComposable(p1 as Composer, Updater.updateChangedFlags(flags or 1)) { when (classId.toInt()) {
        0 -> Unit.run { AddApiKeyDialog(first as AppModel, second as String, third as (String, String?) -> Unit, fourth as () -> Unit) }
        1 -> Unit.run { ConnectAgentCard(first as AppModel, second as ServerConnection, third as AgentInfo, fourth as Modifier) }
        2 -> Unit.run { BasicAlertDialog(fourth as () -> Unit, first as Modifier, second as DialogProperties, third as @Composable () -> Unit) }
        3 -> Unit.run { AndroidView(first as (Context) -> View, second as Modifier, third as (View) -> Unit, fourth as (View) -> Unit) }
        else -> Unit.run { Popup(first as PopupPositionProvider, fourth as () -> Unit, second as PopupProperties, third as @Composable () -> Unit) }
    } }
}
