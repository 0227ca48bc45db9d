/*
 * Writes a question field's new value into the shared string map under the field's name, so a
 * later edit of the same field replaces the earlier one.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.QuestionField

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Stores a question field's new value in [map]; [r8ClassId] selects the input kind.
 */
internal class ChatPartsLambda72(
    private val map: SnapshotStateMap<String, String>,
    private val it: QuestionField,
    private val r8ClassId: Byte,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (r8ClassId.toInt()) {
            0 -> {
                val selected = p1 as Boolean
                // The map holds only strings, so a checkbox value is stored as "true" or "false".
                map[it.name] = selected.toString()
            }
            1 -> {
                val text = p1 as String
                map[it.name] = text
            }
            else -> {
                val newValue = p1 as String
                map[it.name] = newValue
            }
        }
    }
}
