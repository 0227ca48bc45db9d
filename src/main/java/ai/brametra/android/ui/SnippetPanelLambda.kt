/*
 * Shows one of four screens by kind, giving it the app model, a text value and two callbacks: one
 * with no argument and one taking a string. The two constructors take these callbacks in opposite
 * orders and store each by its type, so either order fills the same fields. Kind 2 needs the
 * callbacks as plain function types, with the string one widened to take and return Any?.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** Screen content — snippet picker, schedules, archived chats or terminals. */
internal class SnippetPanelLambda : (@Composable () -> Unit) {
    private val model: ai.brametra.android.model.AppModel
    private val text: String
    private val function: () -> Unit
    private val function1: (String) -> Unit
    private val kind: Byte
    constructor(model: ai.brametra.android.model.AppModel, s: String, function: () -> Unit, function1: (String) -> Unit, i: Int, kind: Byte) {
        this.kind = kind
        this.model = model
        text = s
        this.function = function
        this.function1 = function1
    }
    constructor(model: ai.brametra.android.model.AppModel, s: String, function: (String) -> Unit, function1: () -> Unit, i: Int, kind: Byte) {
        this.kind = kind
        this.model = model
        text = s
        this.function1 = function
        this.function = function1
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Kinds 0 and 3 both show the snippet picker (its run callback first), 1 shows schedules, 2
        // archived chats (in the route table's compiled-level form), and anything else terminals.
        when (kind.toInt()) {
            // The picker takes the string callback before the no-argument one, the reverse of the
            // order the schedules and terminals screens receive.
            0, 3 -> SnippetPicker(
                model,
                text,
                function1,
                function
            )
            1 -> SchedulesScreen(
                model,
                text,
                function,
                function1
            )
            2 -> ArchivedChatsScreen(
                8,
                model,
                currentComposer,
                text,
                function as kotlin.jvm.functions.Function0<Unit>,
                function1 as kotlin.jvm.functions.Function1<Any?, Any?>
            )
            else -> TerminalsScreen(
                model,
                text,
                function,
                function1
            )
        }
    }
}
