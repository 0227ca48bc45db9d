/*
 * Shows one of several short composable labels chosen by classId, each built from the single
 * string arg. invoke wraps the choice in a composable lambda, then casts it to a plain function of
 * receiver, Composer and changed flags so it can be called with the three arguments it received.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.KEY_TITLES
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CommonLambda0(private val arg: String, private val classId: Byte) : Function3<Any?, Any?, Any?, Any> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
    // The scope receiver is unused; the composer and changed flags are passed through to the content
    val content: @Composable Any?.() -> Unit = {
      when (classId.toInt()) {
        0 -> Text(arg, Modifier.padding(16.dp))
        1 -> GroupHeader((KEY_TITLES[arg] ?: arg))
        2 -> Text(arg)
        3 -> Text(arg)
        // Any arg other than "folder" or "rename" reads Delete, e.g. "move" shows Delete.
        4 -> Text(if (arg == "folder") "Create" else if (arg == "rename") "Rename" else "Delete")
        5 -> Text("Copy It from $arg…")
        6 -> CopyButton(arg)
        7 -> Text("Update to " + arg)
        else -> Text(arg)
      }
    }
    (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, p3 as Int)
    return Unit
  }
}
