// PopupLayout is intern in Compose UI.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.daemon.getText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.ChatConnection
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** Klik-acties van het chatscherm en aanverwante schermen. `classId` kiest de actie, f0..f4 zijn de
 *  gevangen waarden; elke publieke constructor vult ze voor één actie. */
internal class ChatScreenActionLambda private constructor(private val classId: Byte, private val f0: Any?, private val f1: Any?, private val f2: Any?, private val f3: Any?, private val f4: Any?) : () -> kotlin.Unit {

    /**
     * Popup action (classId 10) puts the string in f0, the layout in f1, the properties in f2, the
     * direction in f3 and the optional callback in f4. The else branch of invoke reads them back
     * by those slots, so reordering here means changing that branch too.
     */
    constructor(layout: PopupLayout, function: (() -> kotlin.Unit)?, properties: PopupProperties, s: String, direction: LayoutDirection) :
        this(10, s, layout, properties, direction, function)

    /**
     * classId 1 keeps the first string in f0, the target state in f1, the nullable flag in f2, the
     * second string in f3 and the server in f4. Its click only writes a Triple and launches
     * nothing.
     */
    constructor(server: Server, s: String, b: Boolean?, s1: String, state: MutableState<*>) :
        this(1, s, state, b, s1, server)

    constructor(state: MutableState<*>, model: AppModel, connection: ChatConnection, scope: CoroutineScope, state1: MutableState<*>) :
        this(5, model, state, scope, connection, state1)

    constructor(model: AppModel, scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, context: Context) :
        this(3, model, state, scope, context, state1)

    constructor(s: String, state: MutableState<*>, scope: CoroutineScope, clipboard: Clipboard, state1: MutableState<*>) :
        this(0, s, state, scope, clipboard, state1)

    constructor(scope: CoroutineScope, state: MutableState<*>, model: AppModel, state1: MutableState<*>, state2: MutableState<*>) :
        this(4, model, state, scope, state2, state1)

    constructor(scope: CoroutineScope, state: MutableState<*>, connection: ServerConnection, server: Server, state1: MutableState<*>) :
        this(2, connection, state, scope, server, state1)

    constructor(scope: CoroutineScope, state: MutableState<*>, connection: ServerConnection, s: String, state1: MutableState<*>) :
        this(9, s, state, scope, connection, state1)

    constructor(scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) :
        this(6, state2, state, scope, state3, state1)

    constructor(scope: CoroutineScope, state: MutableState<*>, function: () -> kotlin.Unit, connection: ServerConnection, s: String) :
        this(8, s, state, scope, connection, function)

    constructor(obj: JsonObject, state: MutableState<*>, connection: ServerConnection, scope: CoroutineScope, state1: MutableState<*>) :
        this(7, obj, state, scope, connection, state1)

    /**
     * Each branch casts f0..f4 back to what its constructor stored. In every branch except 1 and
     * 10, f1 is a MutableState that is written before anything is launched and f2 is the scope, so
     * the state change lands on the click itself even if the coroutine runs later or fails.
     */
    override operator fun invoke() {
        // Ids 0 to 9 have their own branch. The primary constructor is private and the public ones
        // pass only 0 to 10, so only the popup action reaches else.
        when (classId.toInt()) {
            0 -> {
                (f1 as MutableState<Any?>).value = false
                (f2 as CoroutineScope).launch(block = (`PaywallKt$Gated$2$1`(f3 as Clipboard, f0 as String, f4 as MutableState<Any?>, null, 13) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            // A null flag counts as false. With s = "a" and s1 = "x", b == true stores
            // Triple(server, "a", "remove:x"), while b false or null stores Triple(server, "a",
            // "install:x").
            1 -> {
                (f1 as MutableState<Any?>).value = Triple(f4 as Server, f0 as String, (if ((f2 as Boolean?) == true) "remove:" else "install:") + (f3 as String))
            }

            // f1 is cleared first and the same state is also handed to the coroutine, together
            // with the server and f4.
            2 -> {
                (f1 as MutableState<Any?>).value = null
                (f2 as CoroutineScope).launch(block = (`NewChatViewModel$start$2`(f0 as ServerConnection, f3 as Server, f1 as MutableState<Any?>, f4 as MutableState<Any?>, null, 6) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            // f1 becomes true and f4 is cleared before launching, so any earlier value in f4 is
            // gone while the coroutine, which receives both states and the context, runs.
            3 -> {
                val update = `AppStatusViewsKt$update$2`(f0 as AppModel, null, 1)
                (f1 as MutableState<Any?>).value = true
                (f4 as MutableState<Any?>).value = null
                (f2 as CoroutineScope).launch(block = (`ChatScreenKt$Transcript$7$1`(f3 as Context, update, f4 as MutableState<Any?>, f1 as MutableState<Any?>, null, 3) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            4 -> {
                (f1 as MutableState<Any?>).value = true
                (f2 as CoroutineScope).launch(block = (`ServerSectionsKt$AgentRow$1$1`(f0 as AppModel, f4 as MutableState<Any?>, f1 as MutableState<Any?>, f3 as MutableState<Any?>, null, 3) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            5 -> {
                (f1 as MutableState<Any?>).value = null
                // The action is built from the model and connection only after f1 is cleared. The
                // same runner block wraps it in case 7, where the last argument is 0 instead of 1.
                val action = `ConnectionsScreenKt$ConnectionsScreen$1$3$1$1`(f0 as AppModel, f3 as ChatConnection, null, 1)
                (f2 as CoroutineScope).launch(block = (`SchedulesScreenKt$SchedulesScreen$act$1`(action, f4 as MutableState<Any?>, null, 1) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            6 -> {
                // Eén map omhoog; de root blijft "/".
                val path = f1 as MutableState<Any?>
                // substringBeforeLast drops the last segment, so "/a/b" becomes "/a". A value
                // containing no slash comes back unchanged, and null stays null.
                val value = path.value as String?
                path.value = if (value != null) value.substringBeforeLast("/").ifEmpty { "/" } else null
                (f2 as CoroutineScope).launch(block = (`FilesScreenKt$FilesScreen$6$1$2`(f4 as MutableState<Any?>, path, f0 as MutableState<Any?>, f3 as MutableState<Any?>, null, 0) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            7 -> {
                (f1 as MutableState<Any?>).value = null
                // When getText yields no id, f1 has already been cleared but no coroutine starts,
                // so the click only resets the state.
                val id = getText((f0 as JsonObject)["id"])
                if (id != null) {
                    val action = `AccessSectionKt$AccessSection$3$3$1$1$1$1`(f3 as ServerConnection, id, null, 1)
                    (f2 as CoroutineScope).launch(block = (`SchedulesScreenKt$SchedulesScreen$act$1`(action, f4 as MutableState<Any?>, null, 0) as suspend CoroutineScope.() -> kotlin.Unit))
                }
            }

            // Cases 8 and 9 both reset f1 to false and reuse one coroutine class with different
            // arguments. Case 8 passes the callback, case 9 passes the state f4.
            8 -> {
                (f1 as MutableState<Any?>).value = false
                (f2 as CoroutineScope).launch(block = (`NewChatViewModel$start$2`(f4 as () -> kotlin.Unit, f3 as ServerConnection, f0 as String, null, 15) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            9 -> {
                (f1 as MutableState<Any?>).value = false
                (f2 as CoroutineScope).launch(block = (`NewChatViewModel$start$2`(f3 as ServerConnection, f0 as String, f4 as MutableState<Any?>, null, 14) as suspend CoroutineScope.() -> kotlin.Unit))
            }

            else -> {
                (f1 as PopupLayout).updateParameters(f4 as (() -> kotlin.Unit)?, f2 as PopupProperties, f0 as String, f3 as LayoutDirection)
            }
        }
    }
}
