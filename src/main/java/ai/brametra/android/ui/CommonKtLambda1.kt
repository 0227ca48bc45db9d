/*
 * Holds one nullable string and a byte tag, and when invoked as a composable picks, by that tag,
 * which UI to emit for the string. Most branches force-unwrap the text and so throw on null.
 * Branches 2, 7 and 21 and the fallback accept null: 2 and 7 interpolate it as "null", 21 skips
 * its second line, and the fallback shows "All Servers". Branch 16 nests a new instance tagged 17,
 * so selectable text reuses the scrollable markdown rendering.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Shared string-based content; classId selects which piece of UI is shown for the captured text.
class CommonKtLambda1(private val text: String?, private val classId: Byte) {

  /**
   * Ignores its Int argument and delegates to the primary constructor with the same text and tag.
   */
  constructor(text: String?, unused: Int, classId: Byte) : this(text, classId)

  @Composable
  operator fun invoke() {
    // Tags outside 0 to 28 fall through to the last branch.
    when (classId) {
      0.toByte() -> ErrorBanner(text!!)
      1.toByte() -> Text(text!!)
      2.toByte() -> Text("Remove $text?")
      3.toByte() -> Text(text!!)
      4.toByte() -> {
        // The unwrapped code is passed both to the monospace Text and to CopyButton, so the shown
        // string and the one handed to CopyButton always match.
        val code = text!!
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
          Text(text = "If you forget your master password, this code gets you back in. Keep it somewhere safe, away from your devices. It's shown only once.")
          Text(text = code, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.titleMedium)
          CopyButton(code)
        }
      }
      5.toByte() -> Text(text!!)
      6.toByte() -> Text("Signed in as ${text!!}")
      7.toByte() -> Text("Sign out of $text?")
      8.toByte() -> Text(text!!)
      9.toByte() -> {
        val code = text!!
        // These two composables have no wrapping container, so the caller's layout scope decides
        // how they are arranged.
        Text(text = code, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
        CopyButton(code)
      }
      10.toByte() -> Text(text!!)
      11.toByte() -> Text(text!!)
      12.toByte() -> Text(text!!)
      13.toByte() -> Text(text!!)
      14.toByte() -> MenuHeader(text!!)
      15.toByte() -> Text(text!!)
      16.toByte() -> {
        val content = text
        SelectionContainer {
          // A null text passes through here but then fails the force-unwrap in branch 17.
          CommonKtLambda1(content, 17.toByte())()
        }
      }
      // rememberScrollState keeps the scroll position across recompositions of this branch.
      17.toByte() -> Text(text = markdownPlainText(text!!), modifier = Modifier.verticalScroll(state = rememberScrollState()))
      18.toByte() -> Text(text!!)
      19.toByte() -> Note(text!!)
      20.toByte() -> Text(text!!)
      21.toByte() -> {
        val alias = text
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(text = "Connections")
          // With a null alias only the title shows; a long alias is cut to one line with an
          // ellipsis.
          if (alias != null) {
            Text(text = alias, color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall)
          }
        }
      }
      22.toByte() -> Text(text!!)
      23.toByte() -> Text(text!!)
      24.toByte() -> Text(text = text!!, maxLines = 1)
      25.toByte() -> Text(text!!)
      26.toByte() -> {
        val user = text!!
        // An empty name reads "your user", so "" gives "includes your user", while "admin" gives
        // "includes admin".
        val self = if (user.isEmpty()) "your user" else user
        Text(text = "Allow access for: All users, or a list that includes $self. If it's only Administrators, the login fails later.", style = MaterialTheme.typography.bodySmall)
        SharingRow("Allow full disk access for remote users")
        Text(text = "Recommended, so agents and Hewy can open Desktop, Documents and Downloads. macOS blocks those over SSH otherwise.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
      }
      27.toByte() -> Text(text = text!!, style = MaterialTheme.typography.bodyMedium)
      28.toByte() -> Text(text!!)
      else -> Text(text ?: "All Servers")
    }
  }
}
