/*
 * Replays a composable call with arguments captured at construction. invoke takes the Composer
 * from its first parameter and picks the target by classId. It casts first, second and function to
 * that target's parameter types. Ids 0 to 3 call SnippetEditor, RequestCard, ConnectionsScreen and
 * ScheduleEditor, and any other id calls BoxWithConstraints. The captured values must match what
 * the chosen branch casts to, or invoke throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.LinkRequest
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.serialization.json.JsonObject

/**
 * Restart lambda that re-runs one of several composables with its captured arguments;
 * [classId] selects which one.
 */
@Suppress("UNCHECKED_CAST")
class SnippetViewsComposeLambda(
    first: Any?,
    second: Any?,
    function: Function<*>,
    flags: Int,
    classId: Byte,
) : (Any?, Any?) -> Any? {
    @JvmField val classId: Byte = classId
    @JvmField val first: Any? = first
    @JvmField val second: Any? = second
    @JvmField val function: Function<*> = function
    /**
     * Narrowed to Short, so a flags Int outside the Short range wraps, and invoke widens it back
     * with toInt before use.
     */
    @JvmField val flags: Short = flags.toShort()

    /**
     * Every branch returns Unit and needs p1 to be a Composer; p2 is never read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val model = first as AppModel
                val snippet = second as Snippet
                val onDone = function as () -> Unit
                val composer = p1 as Composer
                // The captured flags are ORed with 1 before updateChangedFlags, so the low bit is
                // set on each replay: flags 6 becomes 7 and flags 7 stays 7. Every branch repeats
                // this step.
                WebFiles.SnippetEditor(model, snippet, onDone, composer, updateChangedFlags(flags.toInt() or 1))
                return Unit
            }
            1 -> {
                val model = first as AppModel
                val request = second as LinkRequest
                val onResult = function as Function2<Any?, Any?, Any?>
                val composer = p1 as Composer
                AgentOps.RequestCard(model, request, onResult, composer, updateChangedFlags(flags.toInt() or 1))
                return Unit
            }
            2 -> {
                val model = first as AppModel
                val pair = second as Pair<*, *>
                val onDone = function as () -> Unit
                val composer = p1 as Composer
                // Here second is passed on as an untyped Pair, not unpacked.
                ConnectionsScreen(model, pair, onDone, composer, updateChangedFlags(flags.toInt() or 1))
                return Unit
            }
            3 -> {
                val connection = first as ServerConnection
                val schedule = second as JsonObject
                val onDone = function as () -> Unit
                val composer = p1 as Composer
                QrCodes.ScheduleEditor(connection, schedule, onDone, composer, updateChangedFlags(flags.toInt() or 1))
                return Unit
            }
            else -> {
                // Any classId other than 0 to 3, including negative bytes, lands here.
                val modifier = first as Modifier
                val alignment = second as Alignment
                val content = function as ComposableLambdaImpl
                val composer = p1 as Composer
                BoxWithConstraints(modifier, alignment, content, composer, updateChangedFlags(flags.toInt() or 1))
                return Unit
            }
        }
    }
}
